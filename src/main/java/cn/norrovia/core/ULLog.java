/*
 * Forwards info and error messages to Android's Log under the given tag.
 */
package cn.norrovia.core;

import android.util.Log;

/**
 * [日志]
 */
public class ULLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
