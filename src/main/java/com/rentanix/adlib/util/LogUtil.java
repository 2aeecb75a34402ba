/*
 * Singleton that writes the library's messages to the Android log under a class-specific tag.
 */
package com.rentanix.adlib.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "ADLIBr";

	private static LogUtil instance;

	public static LogUtil getInstance() {
		if(instance == null) {
			instance = new LogUtil();
		}
		return instance;
	}

	private String tag(Class<?> clazz) {
		// Example: AdlibConfig gives "ADLIBr/AdlibConfig"; a null class gives just "ADLIBr".
		return clazz == null ? TAG : TAG + "/" + clazz.getSimpleName();
	}

	public void privateLog(Class<?> clazz, String msg) {
		// String.valueOf makes a null message print as "null".
		Log.d(tag(clazz), String.valueOf(msg));
	}

	public void privateInfoLog(Class<?> clazz, String msg) {
		Log.i(tag(clazz), String.valueOf(msg));
	}

	public void privateErrorLog(Class<?> clazz, String msg) {
		Log.e(tag(clazz), String.valueOf(msg));
	}

	public void privateErrorLog(Class<?> clazz, Exception e) {
		// The message is the exception's toString(), and the stack trace is attached.
		Log.e(tag(clazz), String.valueOf(e), e);
	}

	public void printError(Class<?> clazz, Exception e) {
		Log.e(tag(clazz), "error", e);
	}
}
