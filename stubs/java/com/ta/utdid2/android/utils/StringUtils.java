// Stand-in for UTDID's StringUtils (ships only inside the Alipay SDK jar, not served by any registry).
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
