/*
 * Builds requests to the remote API and launches them. Most static fetch methods first check
 * connectivity through NetworkImpl and assemble a NameValuePair list, often from
 * YTAppService.appGameId or appId. They then start a matching NetTask subclass on
 * YTAppService.threadPool, and that task later passes the reply to the caller's
 * InitResultListener. Pay records work differently: the fields go into a ParamJson and are signed
 * by ParamSigner, then fetchPayRecord sends them through GetDataImpl and returns the decoded body
 * directly. A lazily created singleton and a static context are shared with PayRecordClient.
 */
package com.game.sdk.cmsnet;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.Encrypt;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.NetworkImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CmsApi {
	/**
	 * Both statics are public and are also written by PayRecordClient, so either class may create
	 * the singleton or set the context.
	 */
	public static CmsApi instance;
	public static Context appContext;

	public CmsApi(Context context) {
		appContext = context;
	}

	/**
	 * Creates the instance on the first call only. appContext is replaced only while it is null,
	 * so the earliest non-null context is kept and later ones are ignored.
	 */
	public static CmsApi getInstance(Context context) {
		if (instance == null) {
			instance = new CmsApi(context);
		}
		if (appContext == null) {
			appContext = context;
		}
		return instance;
	}

	/**
	 * Leaves appContext untouched, unlike the one-argument constructor.
	 */
	public CmsApi() {
	}

	/**
	 * Blocks until GetDataImpl.doRequest returns. A null stream yields an empty string rather than
	 * null, so callers can test isEmpty(). The page number becomes text, e.g. 2 becomes "2".
	 */
	public String fetchPayRecord(Context context,String userid, String paystatus, String appid,int page, String access_token) {
		ParamJson pjson = new ParamJson();
		pjson.setAppid(appid);
		pjson.setPage(page + "");
		pjson.setPaystatus(paystatus);
		pjson.setUser_token(access_token);
		pjson.setUserid(userid);

		ParamSigner.sign(pjson, "payRecord");
		String params = pjson.buildParams().toString();
		InputStream in= GetDataImpl.getInstance(context).doRequest( "https://sdk.gamesite.example/sdk/payRecord.php",params, true, true);
		if (in!=null) {
			return Encrypt.readNetStream(in, true, true);
		}else {
			return "";
		}		
	}
	/**
	 * Produces the same signed parameter string as fetchPayRecord but sends nothing.
	 */
	public static String buildPayRecordParams(String userid,String paystatus, String appid,int page,String access_token){
		ParamJson pjson = new ParamJson();
		pjson.setAppid(appid);
		pjson.setPage(page + "");
		pjson.setPaystatus(paystatus);
		pjson.setUser_token(access_token);
		pjson.setUserid(userid);

		ParamSigner.sign(pjson, "payRecord");
		return pjson.buildParams().toString();
	}

	// 参数
	// huoshuid=
	// &siteid=
	public static void fetchCommonInfo(Context context, InitResultListener callback) {
		// When offline, only a short toast is shown and no task starts, so the callback is never
		// invoked; callers must not wait on it.
		if (NetworkImpl.isNetWorkConneted(context)) {
			String sessionId = GetDataImpl.PHPSESSID;
			// A fixed site id, sent alongside the PHPSESSID value read from GetDataImpl at call
			// time.
			String siteId = "124";
			List<NameValuePair> postParams = buildCommonInfoParams(sessionId,
					siteId);
			new CommonInfoTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/app/common_info", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parameters are added in the order huoshuid, then siteid. Each value is stored as given, null
	 * included.
	 */
	private static List<NameValuePair> buildCommonInfoParams(String sessionId,
			String siteId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("huoshuid", sessionId));
		params.add(new BasicNameValuePair("siteid", siteId));
		return params;
	}

	// 参数
	// appid=
	public static void fetchUnreadTidings(Context context, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> postParams = buildAppIdParams();
			new UnreadTidingsTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/app/unreadtidings", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * appGameId is read when the list is built, so it must be set before the fetch; a null id is
	 * sent as a null value.
	 */
	private static List<NameValuePair> buildAppIdParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The appid parameter is filled from YTAppService.appGameId.
		params.add(new BasicNameValuePair("appid", YTAppService.appGameId));
		return params;
	}

	// 参数
	// appid=
	// &pagesize=
	// &pageindex=
	public static void fetchGifts(Context context, String pageIndex,
			InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> postParams = buildGiftParams(pageIndex);
			new GiftListTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/app/giftdata", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The page size is fixed at 10. pageIndex is sent as given, with no check that it is numeric.
	 */
	private static List<NameValuePair> buildGiftParams(String pageIndex) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", YTAppService.appGameId));
		params.add(new BasicNameValuePair("pagesize", "10"));
		params.add(new BasicNameValuePair("pageindex", pageIndex));
		return params;
	}

	// 参数
	// giftid=
	public static void receiveGift(Context context, String giftId,
			InitResultListener callback) {
		// Only giftid is sent; no app id goes with it, unlike the list requests.
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("giftid", giftId));
			new GiftReceiveTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/appgift/receive", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 参数
	// appid=
	// &pagesize=
	// &pageindex=
	public static void fetchReceivedGifts(Context context, String pageIndex,
			InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> postParams = buildReceivedGiftParams(pageIndex);
			new ReceivedGiftListTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/appgift/received_data", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private static List<NameValuePair> buildReceivedGiftParams(String pageIndex) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", YTAppService.appGameId));
		// Received gifts use a page size of 100, ten times the gift list's 10, so the same index
		// covers different ranges in the two lists.
		params.add(new BasicNameValuePair("pagesize", "100"));
		params.add(new BasicNameValuePair("pageindex", pageIndex));
		return params;
	}

	// 参数
	// sdkappid
	public static void fetchSdkAppIdToGameId(Context context,
			InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The sdkappid parameter is filled from YTAppService.appId.
			postParams.add(new BasicNameValuePair("sdkappid",
					YTAppService.appId));
			new SdkAppIdGameIdTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context,
					"https://app.gamesite.example/api/app/sdkappid2gameid", postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public static void fetchAdData(Context context, InitResultListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// The position code rides in the query string, so the parameter list stays empty.
			String adUrl = "https://app.gamesite.example/api/adv/data?positioncode=app_adtest";
			new AdDataTask(context, callback).executeOnExecutor(
					YTAppService.threadPool, context, adUrl, postParams);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
