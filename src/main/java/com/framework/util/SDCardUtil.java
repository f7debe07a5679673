/*
 * Reports whether external storage is mounted writable; a read-only mount counts as absent.
 */
package com.framework.util;

import android.os.Environment;

/**
 * SD卡工具
 */
public class SDCardUtil {

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
