/*
 * Turns an AMap location result into multi-line text for logging.
 */
package com.framework.util;

import com.amap.api.location.AMapLocation;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 定位结果的文字说明（用于日志）
	 */
	public static String getLocationStr(AMapLocation location) {
		// A null location gives null, not an empty string.
		if (location == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Error code 0 marks a successful fix; otherwise only the error code and message are
		// written out.
		if (location.getErrorCode() == 0) {
			sb.append("定位成功\n");
			sb.append("定位类型: ").append(location.getLocationType()).append("\n");
			sb.append("经    度: ").append(location.getLongitude()).append("\n");
			sb.append("纬    度: ").append(location.getLatitude()).append("\n");
			sb.append("精    度: ").append(location.getAccuracy()).append("米\n");
			sb.append("地    址: ").append(location.getAddress()).append("\n");
		} else {
			sb.append("定位失败\n");
			sb.append("错误码: ").append(location.getErrorCode()).append("\n");
			sb.append("错误信息: ").append(location.getErrorInfo()).append("\n");
		}
		return sb.toString();
	}
}
