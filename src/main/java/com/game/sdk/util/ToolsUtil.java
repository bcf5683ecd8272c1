package com.game.sdk.util;

/**
 * 常用工具方法
 */
public class ToolsUtil {
	/**
	 * 字符串不为null且不为空
	 */
	public static boolean isNotNull(String str) {
		return str != null && str.length() > 0;
	}
}
