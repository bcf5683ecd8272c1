package com.game.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态
 */
public class NetworkImpl {
	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetWorkConneted(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null; that case counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 地址能否打开(响应200)；会阻塞，须在工作线程调用
	 */
	public static boolean checkURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 5 s, so a dead host can block for about 10 s in
			// all.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Malformed URLs and I/O errors both just give false.
			Logger.msg("地址无法打开 " + url + " " + e);
			return false;
		}
	}
}
