// Stand-in for microlog4android's Logger (not served by any registry): hands on to android.util.Log,
// tagged with the name given to LoggerFactory.getLogger.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {

	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	public void warn(Object message) {
		Log.w(tag, String.valueOf(message));
	}

	public void error(Object message) {
		Log.e(tag, String.valueOf(message));
	}
}
