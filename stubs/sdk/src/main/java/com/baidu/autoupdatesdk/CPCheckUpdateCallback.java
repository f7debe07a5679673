/*
 * Stand-in for Baidu's app update SDK (com.baidu.autoupdatesdk): the callback of
 * BDAutoUpdateSDK.cpUpdateCheck. A null info means the app is up to date.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
