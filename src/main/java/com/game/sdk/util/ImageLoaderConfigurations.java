package com.game.sdk.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 图片加载的配置：首次取用时初始化ImageLoader，图片和SDK请求一样从设置的服务器（gamesdk.server）下载
 */
public class ImageLoaderConfigurations {

	/**
	 * 广告图片的显示选项
	 */
	public static DisplayImageOptions getbaseAdavertOptions(Context context) {
		initImageLoader(context);
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	private static synchronized void initImageLoader(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		Context appContext = context.getApplicationContext();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(appContext)
				.imageDownloader(new BaseImageDownloader(appContext) {
					@Override
					protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
						return super.createConnection(GetDataImpl.serverUrl(url), extra);
					}
				}).build());
	}
}
