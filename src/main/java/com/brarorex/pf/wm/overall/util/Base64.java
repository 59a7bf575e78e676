/*
 * NO_WRAP leaves out the line breaks the default flag inserts every 76 characters.
 */
package com.brarorex.pf.wm.overall.util;

/**
 * Base64 text of bytes (one line, no breaks), for pictures sent in a form field.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
