package com.game.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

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

	/**
	 * 金额保留两位小数(四舍五入)，如 3.0500000000000003 得 "3.05"
	 */
	public static String calculateProfit(double money) {
		// valueOf goes through Double.toString, so 2.675 rounds to "2.68", not "2.67".
		return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
