/*
 * Counts display width, e.g. "ab中" gives 1 + 1 + 2 = 4; an empty string gives 0.
 */
package com.brarorex.pf.util;

public class CharacterUtils {

	/** 字符长度: 中文(及其他非 ASCII 字符)算 2 个, 其余算 1 个 */
	public static int length(String value) {
		int length = 0;
		for (int i = 0; i < value.length(); i++) {
			length += value.charAt(i) > 0x7f ? 2 : 1;
		}
		return length;
	}
}
