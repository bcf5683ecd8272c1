/*
 * Fetches pay records the same way CmsApi does. The fields go into a ParamJson, are signed with
 * "payRecord", serialized, and sent through GetDataImpl, and the decoded body is returned. Its
 * accessor and constructor read and write CmsApi's static fields, so both classes share one
 * instance and one context.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.domain.ParamJson;
import com.game.sdk.util.Encrypt;
import com.game.sdk.util.GetDataImpl;

import java.io.InputStream;

/**
 * 获取充值记录的接口请求类
 * */
public final class PayRecordClient {
	private static CmsApi instance;
	private static Context appContext;

	/**
	 * Overwrites CmsApi.appContext every time, whereas getInstance fills it only while it is null.
	 */
	public PayRecordClient(Context context) {
		CmsApi.appContext = context;
	}

	// shares the CmsApi singleton
	public static CmsApi getInstance(Context context) {
		if (CmsApi.instance == null) {
			CmsApi.instance = new CmsApi(context);
		}
		if (CmsApi.appContext == null) {
			CmsApi.appContext = context;
		}
		return CmsApi.instance;
	}

	// 请求充值记录interface
	public String fetchPayRecord(Context context, String userid,
			String paystatus, String appid, int page, String access_token) {
		ParamJson pjson = new ParamJson();
		pjson.setAppid(appid);
		pjson.setPage("" + page);
		pjson.setPaystatus(paystatus);
		pjson.setUser_token(access_token);
		pjson.setUserid(userid);

		// Sign after all fields are set, because the signature covers them.
		ParamSigner.sign(pjson, "payRecord");
		String params = pjson.buildParams().toString();
		InputStream in = GetDataImpl.getInstance(context).doRequest(
				"https://sdk.gamesite.example/sdk/payRecord.php", params, true, true);
		// A null stream returns "" rather than null, so callers see an empty body on failure.
		if (in != null) {
			return Encrypt.readNetStream(in, true, true);
		} else {
			return "";
		}
	}

	/**
	 * Returns the same signed string as fetchPayRecord without sending it; page 5 becomes "5".
	 */
	public static String buildPayRecordParams(String userid, String paystatus,
			String appid, int page, String access_token) {
		ParamJson pjson = new ParamJson();
		pjson.setAppid(appid);
		pjson.setPage(page + "");
		pjson.setPaystatus(paystatus);
		pjson.setUser_token(access_token);
		pjson.setUserid(userid);

		ParamSigner.sign(pjson, "payRecord");
		return pjson.buildParams().toString();
	}

};
