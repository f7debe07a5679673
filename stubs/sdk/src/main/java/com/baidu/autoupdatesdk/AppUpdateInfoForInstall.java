/*
 * Stand-in for Baidu's app update SDK (com.baidu.autoupdatesdk): an update already downloaded
 * for install. The stand-in SDK never has one; the app reads no member of it.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
