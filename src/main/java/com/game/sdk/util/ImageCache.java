package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片的缓存：内存里按图片地址存软引用，另存一份到存储卡的缓存目录(文件名为地址的md5)
 */
public class ImageCache {
	public static Map<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * 网络图片取到后的回调，在主线程
	 */
	public interface ImageCallBack {
		void LoadImageFromIntenet(Bitmap bitmap);
	}

	/**
	 * 图片存到存储卡的缓存目录，存储卡不可用时存到应用的缓存目录
	 */
	public static void write2sdcard(String url, Bitmap bitmap, Context context) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(FilesUtil.getDiskCacheDir(context, Md5Util.md5(url)));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.msg("图片保存失败 " + url);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 解码的缩小倍数(2的幂)：缩小到像素数不超过maxNumOfPixels，短边不小于minSideLength；-1表示不限，不知道图片尺寸时为1
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int size = 1;
		while (maxNumOfPixels != -1
				&& (long) (options.outWidth / size) * (options.outHeight / size) > maxNumOfPixels
				&& (minSideLength == -1 || Math.min(options.outWidth, options.outHeight) / (size * 2) >= minSideLength)) {
			size *= 2;
		}
		return size;
	}
}
