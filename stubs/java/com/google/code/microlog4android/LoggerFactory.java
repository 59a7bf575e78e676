// Stand-in for microlog4android's LoggerFactory (not served by any registry): gives a Logger that
// writes to android.util.Log under the class's simple name.
package com.google.code.microlog4android;

public class LoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}
}
