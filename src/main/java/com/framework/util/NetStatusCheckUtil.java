/*
 * Reads the ConnectivityManager system service to report the connection type and whether any
 * network is up. Both methods query Wi-Fi and mobile state afresh on every call and keep no state
 * of their own.
 */
package com.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

/**
 * 网络状态检查工具类
 */
public class NetStatusCheckUtil {

	public static final int WIFI = 0;
	public static final int G3 = 1;

	/**
	 * 检查网络状态
	 * 
	 * @param context
	 * @return WIFI 或 G3
	 */
	public static int checkNetworkInfo(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// mobile 3G Data Network
		State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null
				: conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

		// wifi
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		// 如果是3G网络和wifi网络，默认是wifi
		if (wifi == State.CONNECTED) {
			// A connected Wi-Fi wins even when mobile data is also connected.
			return WIFI;
		} else {
			// G3 is returned in every other case, including when no network is connected at all,
			// so use isNetworkStatus to detect being offline.
			return G3;
		}

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device with no mobile network gives null here. The guard then leaves mobile as null,
		// which never equals CONNECTED.
		State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null
				: connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == State.CONNECTED || wifi == State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

}
