package com.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 毫秒时间转为yyyy-MM-dd
	 */
	public static String getTime(long time) {
		// A new formatter on each call, using the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 距现在的时间：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
	 */
	public static String getTimeDifference(long time) {
		// Integer division floors each unit, e.g. 119 minutes gives "1小时前"; a future time gives a
		// negative diff and so "刚刚".
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return getTime(time);
	}
}
