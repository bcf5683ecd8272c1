/*
 * Adds app_id, action and a time in whole seconds to a ParamJson, then signs the resulting JSON
 * with the app key; the second method does the hashing and works on any JSONObject.
 */
package com.game.sdk.cmsnet;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.util.Md5Util;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * 请求签名：加入应用id、接口名和时间，签名为按键名排序的全部参数与应用密钥的MD5。必须在所有参数设置之后调用。
 */
public class ParamSigner {
	public static void sign(ParamJson param, String action) {
		param.put("app_id", YTAppService.appId);
		param.put("action", action);
		param.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		param.put("sign", sign(param.buildParams(), new String(YTAppService.desKeyChars)));
	}

	/**
	 * 按键名排序的 key=value& 串加上密钥的MD5，不含sign本身
	 */
	public static String sign(JSONObject params, String appKey) {
		TreeSet<String> keys = new TreeSet<String>();
		for (Iterator<String> it = params.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		// Dropping sign lets a params object that already carries a signature be signed again with
		// the same result.
		keys.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// Example: {b:"2", a:"1"} with key K hashes "a=1&b=2&K"; values are not URL-encoded,
			// and the last & stays in front of the key.
			sb.append(key).append('=').append(params.optString(key)).append('&');
		}
		return Md5Util.md5(sb.append(appKey).toString());
	}
}
