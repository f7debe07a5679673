/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves as a jar. It hands
 * out an IWXAPI that answers "WeChat not installed": nothing is sent and nothing is paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "WeChat is not installed; request not sent");
				return false;
			}
		};
	}
}
