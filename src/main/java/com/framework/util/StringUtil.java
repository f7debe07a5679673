/*
 * Null-or-empty and null-or-whitespace checks; a string of spaces is blank but not empty.
 */
package com.framework.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null或""为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null或只含空白字符为空
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
