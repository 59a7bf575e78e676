/*
 * Each call builds a new SimpleDateFormat, so the methods share no formatter state between calls
 * or threads.
 */
package com.brarorex.pf.wm.overall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the takeaway screens. A format is given by its length: the first n characters of
 * "yyyy-MM-dd HH:mm:ss", so 10 is "yyyy-MM-dd" and 16 is "yyyy-MM-dd HH:mm". The server sends
 * times as Unix timestamps in seconds.
 */
public class DateUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date curDate() {
		return new Date();
	}

	/** 时间戳(秒) 转为日期 */
	public static Date stampToDate(String stamp) {
		// Seconds are multiplied by 1000 as a long to give milliseconds, so "1000" becomes
		// 1,000,000 ms. Non-numeric text throws NumberFormatException, and null fails at trim.
		return new Date(Long.parseLong(stamp.trim()) * 1000L);
	}

	public static String formatDate(Date date, int length) {
		// A length above 19 or below 0 makes substring throw.
		return new SimpleDateFormat(PATTERN.substring(0, length), Locale.CHINA).format(date);
	}

	/** 按格式长度解析, 解析不了返回 null */
	public static Date formatStr(String str, int length) {
		try {
			return new SimpleDateFormat(PATTERN.substring(0, length), Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 购物车中某天的标题, 如 "08月03日 星期一" */
	public static String getShowDate(String stamp) {
		return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(stampToDate(stamp));
	}
}
