/*
 * Stand-in for Baidu's app update SDK (com.baidu.autoupdatesdk): the newer version's name, code
 * and download address. The stand-in SDK never finds an update, so none is made.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

	private String appVersionName;
	private int appVersionCode;
	private String appUrl;

	public String getAppVersionName() {
		return appVersionName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
