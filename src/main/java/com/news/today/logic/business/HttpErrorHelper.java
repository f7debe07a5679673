/*
 * Turns a response body and an optional HttpError into a failure flag and a message for the user,
 * taking fixed texts from the app's string resources through the application context. Both methods
 * treat a non-null error as a network failure. Both also treat empty content or content that is
 * not valid JSON as a network failure.
 */
package com.news.today.logic.business;

import android.app.Activity;
import android.content.Context;

import com.framework.network.HttpError;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.TodayApplication;

import org.json.JSONObject;

/**
 * 请求错误信息提示帮助类
 * 
 */
public class HttpErrorHelper {

	/**
	 * Returns false only when error is null and "status" reads as the string "2000000". Empty
	 * content, a missing status or JSON that will not parse all leave the result true.
	 */
	public static boolean isRequestError(String content, HttpError error) {
		boolean result = true;
		if (error != null) {
			result = true;
		} else {
			if (StringUtil.isEmpty(content)) {
			} else {
				try {
					JSONObject jsonObj = new JSONObject(content);
					if (jsonObj != null) {
						String staus = jsonObj.getString("status");
						
						if(staus.equals("2000000")){
							result =false;
						}else{
							result =true;
						}
						
					}
				} catch (Exception e) {
					result = true;
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String getRequestErrorReason(Activity activity,
			String content, HttpError error) {
		Context context = TodayApplication.getInstance();
		String errorReason = context
				.getString(R.string.common_text_error_net);
		if (error != null) {
			errorReason = context
					.getString(R.string.common_text_error_net);
		} else {
			if (StringUtil.isEmpty(content)) {

			} else {
				try {
					JSONObject jsonObj = new JSONObject(content);
					if (jsonObj != null) {
						
						// Here status is read as an int, so the cases below compare numeric codes.
						// Any other code, including the success code, shows the server's "msg". If
						// "msg" is absent, getString throws and the network text set above is
						// kept.
						int staus = jsonObj.getInt("status");
						switch(staus){
						case 403: //禁行
						case 404:
						case 400: //参数错误
							errorReason = context.getString(R.string.common_text_client_error);
							break;
						case 500: //服务器错误
						case 503:
							errorReason = context.getString(R.string.common_text_server_error);
							break;
							
						default:
							errorReason = jsonObj.getString("msg");
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return errorReason;
	}

}
