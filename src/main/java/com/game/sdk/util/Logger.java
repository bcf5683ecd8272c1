package com.game.sdk.util;

import android.util.Log;

/**
 * SDK日志输出
 */
public class Logger {
	private static final String TAG = "gamesdk";

	public static void msg(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
