package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SDK的SharedPreferences存取，对象以序列化后的Base64文本保存
 */
public class PreferencesUtil {
	private static final String PREFS_NAME = "game_sdk_prefs";
	private SharedPreferences prefs;

	public PreferencesUtil(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getStringValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setStringValueAndCommit(String key, String value) {
		// commit writes synchronously and blocks the caller until the value is saved.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 保存可序列化的对象
	 */
	public void saveSharedPreferencesBean(Context context, Object bean, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// bean must be Serializable; otherwise the exception is logged and nothing is stored.
			out.writeObject(bean);
			out.close();
			// NO_WRAP is used on both save and read; the two flags must match.
			String text = android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
			// Same file as the prefs field, so getStringValue and the bean methods share one
			// store.
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, text).commit();
		} catch (Exception e) {
			Logger.msg("保存对象失败:" + e);
		}
	}

	/**
	 * 读取保存的对象，没有时为null
	 */
	public static Object readsharedPreferencesBean(Context context, String key) {
		String text = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					android.util.Base64.decode(text, android.util.Base64.NO_WRAP)));
			// Returns null if the stored bytes no longer match the class, instead of throwing.
			return in.readObject();
		} catch (Exception e) {
			Logger.msg("读取对象失败:" + e);
			return null;
		}
	}
}
