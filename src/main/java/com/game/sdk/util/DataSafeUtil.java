/*
 * Keeps a shared integer code and builds strings with Md5Util.md5: an API token from the client
 * type, code and game sign, and a device key from the hashed Android ID joined with the IMEI.
 */
package com.game.sdk.util;

import com.game.sdk.YTAppService;

import java.util.Random;

public class DataSafeUtil {
	public static int code = 0;
	public static int defultCode = 0;
	public static final int SEED = 10000;

	/**
	 * Zero or negative input leaves code as it was.
	 */
	public static void ititCode(int defaultInt) {
		if (defaultInt > 0) {
			code = defaultInt;
		}
	}

	public static void radomCode() {
		// A fixed seed makes nextInt return the same value on every call.
		code = new Random(SEED).nextInt();
	}

	public static String getApiToken(String clientType, long timestamp,
			String gameSign) {
		return Md5Util.md5(clientType + code + gameSign);
	}

	public static String getIdentifyKey(String android_id, String imei) {
		return Md5Util.md5(Md5Util.md5(android_id) + imei);
	}

	public static String getClientId() {
		return null;
	}

	public static String getClientKey() {
		return YTAppService.noticeUrl;
	}

}
