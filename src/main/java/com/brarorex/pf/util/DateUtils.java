/*
 * Integer division truncates: start 1000 and end 3500 give 2.
 */
package com.brarorex.pf.util;

public class DateUtils {

	/** 两个毫秒时间之间相差的秒数 (end - start) */
	public static int dateDiffSecond(long start, long end) {
		return (int) ((end - start) / 1000);
	}
}
