/*
 * Reads display metrics through BaseApplication, so it works only after BaseApplication.onCreate
 * has run.
 */
package com.framework.util;

import android.util.DisplayMetrics;

import com.framework.base.BaseApplication;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	private static DisplayMetrics getDisplayMetrics() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics();
	}

	/**
	 * dp转px
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5
		// and becomes 5.
		return (int) (dpValue * getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}
}
