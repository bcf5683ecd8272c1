package com.game.sdk.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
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

	/**
	 * 头像的显示选项：圆形
	 */
	public static DisplayImageOptions getOptions(Context context) {
		initImageLoader(context);
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * 礼包图标等普通图片的显示选项，与广告图片相同
	 */
	public static DisplayImageOptions getbaseOptions(Context context) {
		return getbaseAdavertOptions(context);
	}

	/**
	 * 图片按宽高取缩略图的相对路径(接在图片服务器地址后)，没有图片时为空
	 */
	public static String getThumbnailPath(String file, int width, int height) {
		if (!ToolsUtil.isNotNull(file)) {
			return "";
		}
		return (file.startsWith("/") ? file.substring(1) : file) + "?width=" + width + "&height=" + height;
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
