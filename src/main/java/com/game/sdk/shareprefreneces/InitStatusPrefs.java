/*
 * Stores one boolean init flag in the app-private "game_pay_sdk" preferences file under the
 * INIT_STATUS key. writeInitStatus and readInitStatus are the public entry points. The private
 * Internal, Compat and Backup pairs use the same file, key and default, so a value written through
 * any writer is what every reader returns. Reads return false until some writer has stored a
 * value.
 */
package com.game.sdk.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

public final class InitStatusPrefs {
	/**
	 * Every method opens this same file name, so they all share one store.
	 */
	private static String prefName = "game_pay_sdk";

	/**
	 * Only this key is read or written by the methods below.
	 */
	private static String initStatusKey = "INIT_STATUS";
	private static String payStatusKey = "INIT_PAY_STATUS";
	private static String noticeStatusKey = "INIT_NOTICE_STATUS";
	private static String cityIdStatusKey = "INIT_CITYID_TATUS";

	/**
	 * 写入报平台状态
	 * @param status
	 * @param ctx
	 */
	public static void writeInitStatus(boolean status, Context ctx) {
		// The preferences object is fetched on each call rather than cached, so any Context from
		// the same app works.
		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// commit() writes to disk synchronously and returns whether it succeeded; that result is
		// dropped, so a failed write is silent.
		prefs.edit().putBoolean(initStatusKey, status).commit();
	}

	/**
	 * 读取平台状态
	 * @param ctx
	 * @return
	 */
	public static boolean readInitStatus(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Returns false both when false was stored and when nothing was ever written.
		return prefs.getBoolean(initStatusKey,false);
	}

	private static void writeInitStatusInternal(boolean status, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean(initStatusKey, status).commit();
	}

	/**
	 * 读取平台状态
	 * @param ctx
	 * @return
	 */
	private static boolean readInitStatusInternal(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(initStatusKey,false);
	}

	private static void writeInitStatusCompat(boolean status, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean(initStatusKey, status).commit();
	}

	/**
	 * 读取平台状态
	 * @param ctx
	 * @return
	 */
	private static boolean readInitStatusCompat(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(initStatusKey,false);
	}

	private static void writeInitStatusBackup(boolean status, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean(initStatusKey, status).commit();
	}

	/**
	 * 读取平台状态
	 * @param ctx
	 * @return
	 */
	private static boolean readInitStatusBackup(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(initStatusKey,false);
	}


}
