package com.game.sdk.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片工具
 */
public class BitmapUtil {
	/**
	 * 给ImageView设置图片资源
	 */
	public static void setViewDrawable(Context context, ImageView view, int drawableId) {
		view.setImageResource(drawableId);
	}
}
