/*
 * Static helpers for click throttling, money formatting and text checks; only isFastDoubleClick
 * keeps state, in one static time shared by every caller.
 */
package com.brarorex.pf.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyTimeUtils {
	private static long lastClickTime;

	/** 两次点击相隔不到 500 毫秒时为 true (这次点击不算) */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not move lastClickTime, so the 500 ms counts from the last
		// accepted click.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 金额保留两位小数 (四舍五入), 如 "12.5" -> "12.50" */
	public static String FormatNum2(String num) {
		// Text that is not a number throws NumberFormatException; "12.345" rounds up to "12.35".
		return new BigDecimal(num.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 价格(元)显示为两位小数, 到角分 */
	public static String FormatYtoJ(String price) {
		return FormatNum2(price);
	}

	/** 全是数字 (如短信接口返回的编号) */
	public static boolean isNum(String str) {
		// An empty string does not match.
		return str.matches("[0-9]+");
	}

	/** ASCII 字符原样保留, 其他字符 (中文) 写成 GBK 字节的 %XX 形式 */
	public static String toGBKString(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c <= 0x7f) {
				sb.append(c);
			} else {
				try {
					for (byte b : String.valueOf(c).getBytes("GBK")) {
						sb.append('%').append(Integer.toHexString(b & 0xff).toUpperCase());
					}
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
