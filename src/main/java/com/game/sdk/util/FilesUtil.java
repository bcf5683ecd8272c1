/*
 * Resolves a cache file location and stores or loads a single text file named username.txt.
 * saveFile and readFile build the same path, on external storage when it is mounted and in the
 * download cache directory otherwise, so text written by one is what the other reads back.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class FilesUtil {
	private static final String SDK_NAME = "QIFENGSDK";

	/**
	 * 获取缓存目录下的文件
	 * 
	 * @param context
	 * @param uniqueName 缓存目录下的文件名
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// If context is null while external storage is usable, cachePath stays empty and the
		// result is a path directly under the root, "/" + uniqueName.
		String cachePath = "";
		// 如果外部sd卡可用，则指定缓存目录为外部sd卡缓存目录，否则指定为data/data/packname/cache内部缓存目录
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			if (context != null) {
				// getExternalCacheDir can return null, in which case the internal cache directory
				// is used.
				if (context.getExternalCacheDir() != null) {
					cachePath = context.getExternalCacheDir().getPath();
				} else {
					cachePath = context.getCacheDir().getPath();
				}
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		return new File(cachePath + File.separator + uniqueName);
	}

	public static void saveFile(String str) {

		/* str：文件的内容 */

		String path = "";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString() + File.separator + "username.txt";
		} else {
			path = Environment.getDownloadCacheDirectory().toString() + File.separator + "username.txt";
		}
		try {
			File file = new File(path);

			// Creates the parent directories and the file on first use; any failure is only
			// printed.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs(); // 建立上一层文件夹
				file.createNewFile();// 建立文件
			}

			// FileOutputStream without append truncates, so each call replaces the previous
			// content.
			FileOutputStream outStream = new FileOutputStream(file);

			outStream.write(str.getBytes());

			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readFile() {
		String primary_sd = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			primary_sd = Environment.getExternalStorageDirectory().toString();

		} else {
			primary_sd = Environment.getDownloadCacheDirectory().toString();

		}
		String path = primary_sd + File.separator + "username.txt";
		String result = "";
		try {
			File file = new File(path);

			// A missing file is created empty, so a first call returns an empty string.
			if (!file.exists()) {
				file.createNewFile();// 建立文件
			}

			FileInputStream inStream = new FileInputStream(file);

			// Reads in one call sized by available() and decodes with the default charset; on any
			// exception the result stays empty.
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			inStream.close();
			result = new String(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
