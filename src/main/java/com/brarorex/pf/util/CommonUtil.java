/*
 * Each check tests the whole string against fixed rules, and each calls a method on its argument,
 * so a null input throws.
 */
package com.brarorex.pf.util;

/**
 * Checks of what the user types on the account screens.
 */
public class CommonUtil {

	/** 11 位手机号码, 以 1 开头 */
	public static boolean isValidMobiNumber(String mobile) {
		return mobile.matches("^1\\d{10}$");
	}

	public static boolean isValidEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 密码必须长度为8-16位，最少包含2个字符和2个数字 */
	public static boolean isValidPwd(String pwd) {
		if (pwd.length() < 8 || pwd.length() > 16) {
			return false;
		}
		int letters = 0, digits = 0;
		// Characters other than ASCII letters and digits are allowed but not counted, e.g.
		// "ab12!!!!" passes and "abcdefgh" fails for lacking digits.
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (c >= '0' && c <= '9') {
				digits++;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letters++;
			}
		}
		return letters >= 2 && digits >= 2;
	}

	/** 用户名由小写英文字母、数字、中文或下划线组成，不能以数字开头，在4-20字符之间 */
	public static boolean isValidUserName(String userName) {
		// The first character plus 3 to 19 more gives the 4 to 20 length; uppercase letters never
		// match.
		return userName.matches("^[a-z_\\u4e00-\\u9fa5][a-z0-9_\\u4e00-\\u9fa5]{3,19}$");
	}
}
