package com.game.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像选取：读图片、判断系统版本、把相册返回的Uri转成文件路径
 */
public class CameraUtil {
	/**
	 * 读出Uri指向的图片，读不到时为null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			Logger.msg("图片不存在 " + uri);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 是否4.4(KitKat)及以上：相册选图后另行裁剪
	 */
	public static boolean checkANdoridversion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 相册返回的Uri对应的文件路径：file直接取路径，content从媒体库查_data
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
