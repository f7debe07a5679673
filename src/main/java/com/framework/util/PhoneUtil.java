/*
 * Starts an immediate phone call to a given number.
 */
package com.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话工具
 */
public class PhoneUtil {

	/**
	 * 拨打电话
	 */
	public static void makePhoneCall(Context context, String number) {
		// ACTION_CALL dials without the dialer's confirmation and needs the CALL_PHONE permission;
		// NEW_TASK lets a non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
