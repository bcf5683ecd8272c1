/*
 * Reads two display sizes in pixels, one from system resources and one from the window manager.
 * Both methods are static and independent of each other, and each needs only a Context.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 虚拟按键(导航栏)和整屏尺寸，浮标贴右边时用来避开虚拟按键
 */
public class VirtualkeyboardHeight {
	/**
	 * 导航栏高度(px)，系统没有导航栏尺寸时为0
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		// getIdentifier returns 0 when the platform defines no such dimension, and the check turns
		// that into a height of 0.
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * 整屏宽度(px)，包括虚拟按键所占的部分
	 */
	public static int getScreenWidthPixels(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels;
	}
}
