package com.game.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换：服务器的时间是秒数
 */
public class TimeUtill {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String gettedaydetial() {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe; it uses
		// the device time zone.
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss格式的时间转成秒数
	 */
	public static String getStringToDate(String time) {
		try {
			return String.valueOf(new SimpleDateFormat(DATE_TIME).parse(time).getTime() / 1000);
		} catch (ParseException e) {
			// Unparseable input gives "0" rather than an exception.
			return "0";
		}
	}

	/**
	 * 秒数(前10位)转成日期yyyy-MM-dd，没有时间时为空
	 */
	public static String getDAYforDATETIME(String seconds) {
		if (!ToolsUtil.isNotNull(seconds)) {
			return "";
		}
		String value = seconds.length() > 10 ? seconds.substring(0, 10) : seconds;
		// A 13-digit millisecond value is cut to its first 10 digits, e.g. "1500000000123" becomes
		// "1500000000".
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value) * 1000));
	}
}
