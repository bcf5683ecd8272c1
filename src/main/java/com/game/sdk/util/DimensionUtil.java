package com.game.sdk.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimensionUtil {
	/**
	 * dp换算成像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
