/*
 * Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log), which no
 * registry serves. It answers by writing to android.util.Log under the same tag.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
