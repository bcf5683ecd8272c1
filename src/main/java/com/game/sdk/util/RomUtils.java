package com.game.sdk.util;

import android.os.Build;

/**
 * 手机系统(ROM)判断
 */
public class RomUtils {
	/**
	 * 是否华为手机：厂商名为HUAWEI
	 */
	public static boolean checkIsHuaweiRom() {
		// Case-insensitive substring match; a null manufacturer gives false.
		return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
	}
}
