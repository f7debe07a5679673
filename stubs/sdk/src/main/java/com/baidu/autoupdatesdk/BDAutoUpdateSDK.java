/*
 * Stand-in for Baidu's app update SDK (com.baidu.autoupdatesdk), which no registry serves. It
 * answers "no update": the callback gets (null, null), posted to the main thread as a reply
 * from the update service would be.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckUpdateCallback(null, null);
			}
		});
	}
}
