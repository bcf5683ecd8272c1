package com.game.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源id，SDK的界面不依赖R类
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
