/*
 * Keeps the list of remembered accounts as a Gson JSON array in one file under the app's files
 * directory, behind a lazily created singleton. init must run before any save or delete so the
 * file path is set; until then reads return an empty list. Every change reads the whole list,
 * edits it in memory and rewrites the file, so the most recently saved account stays at index 0.
 */
package com.game.sdk.db.impl;

import android.content.Context;

import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存的登录账号(username, password)：以Gson写在应用的文件目录下，最近保存的在最前
 */
public class UserLoginInfoFile {
	private static UserLoginInfoFile instance;
	/**
	 * Static, so every instance uses the path from the last init call.
	 */
	private static File file;
	private final Gson gson = new Gson();

	/**
	 * 指定保存的文件，登录界面打开时调用
	 */
	public static void init(Context context) {
		// Fixed name and directory, so the list survives app restarts.
		file = new File(context.getFilesDir(), "userlogininfo");
	}

	public static synchronized UserLoginInfoFile getInstance() {
		if (instance == null) {
			instance = new UserLoginInfoFile();
		}
		return instance;
	}

	public synchronized List<UserInfo> getUserInfoList() {
		List<UserInfo> list = null;
		if (file != null && file.exists()) {
			try {
				Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				try {
					// UserInfoListToken supplies the generic List<UserInfo> type Gson needs; an
					// empty file makes fromJson return null, which becomes the empty list below.
					list = gson.fromJson(reader, new UserInfoListToken(this).getType());
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				Logger.msg("读取保存的账号失败:" + e);
			}
		}
		// Callers always get a list, never null.
		return list == null ? new ArrayList<UserInfo>() : list;
	}

	/**
	 * 保存账号，同名的旧记录被替换，新记录放在最前
	 */
	public synchronized void saveUserInfo(String username, String password) {
		// Example: stored [b, a]; saving a yields [a, b], then saving c yields [c, a, b].
		List<UserInfo> list = getUserInfoList();
		remove(list, username);
		UserInfo user = new UserInfo();
		user.username = username;
		user.password = password;
		list.add(0, user);
		write(list);
	}

	public synchronized void deleteUserInfo(String username) {
		List<UserInfo> list = getUserInfoList();
		remove(list, username);
		write(list);
	}

	/**
	 * Not synchronized itself, but it reads through getUserInfoList, which is.
	 */
	public boolean containsUser(String username) {
		return indexOf(getUserInfoList(), username) >= 0;
	}

	/**
	 * 最近保存的账号，没有时为null
	 */
	public UserInfo getLastUserInfo() {
		List<UserInfo> list = getUserInfoList();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 当前用户的账号：登录成功时保存的最近一个
	 */
	public UserInfo getUserInfo() {
		return getLastUserInfo();
	}

	private static int indexOf(List<UserInfo> list, String username) {
		for (int i = 0; i < list.size(); i++) {
			// Stored entries need a non-null username; the match is exact and case-sensitive.
			if (list.get(i).username.equals(username)) {
				return i;
			}
		}
		return -1;
	}

	private static void remove(List<UserInfo> list, String username) {
		int index = indexOf(list, username);
		if (index >= 0) {
			// Only the first match is removed; saveUserInfo never stores two entries with one
			// name, so one is enough.
			list.remove(index);
		}
	}

	private void write(List<UserInfo> list) {
		try {
			// Replaces the whole file's contents with the given list each time.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				gson.toJson(list, writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Logger.msg("保存账号失败:" + e);
		}
	}
}
