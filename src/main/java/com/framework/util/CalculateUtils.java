/*
 * Formats byte counts as megabytes with one decimal.
 */
package com.framework.util;

import java.util.Locale;

/**
 * 计算工具
 */
public class CalculateUtils {

	/**
	 * 字节数转为MB，保留一位小数，如"1.5MB"
	 */
	public static String convertByte2MB(long size) {
		// Locale.US keeps '.' as the separator; e.g. 1572864 bytes gives "1.5MB".
		return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
	}
}
