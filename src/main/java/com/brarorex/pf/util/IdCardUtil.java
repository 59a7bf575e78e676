/*
 * Checks the digits only; no date or region part of the number is examined.
 */
package com.brarorex.pf.util;

/**
 * 身份证号校验: 15 位全数字的旧号, 或 18 位新号 (前 17 位数字, 末位按 GB 11643 校验码为数字或 X)。
 */
public class IdCardUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isIDCard(String id) {
		// Old 15-digit numbers are accepted without any checksum.
		if (id.matches("^\\d{15}$")) {
			return true;
		}
		if (!id.matches("^\\d{17}[\\dX]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 indexes CHECK_CODES, e.g. a remainder of 2 requires 'X'; a lowercase x is
		// already rejected by the pattern.
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}
}
