/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves with this
 * pay(String) form. It answers unpaid: pay returns at once with resultStatus 6001 (the payer
 * cancelled), which the app reads as "支付失败". Nothing here sets it to paid; a test may change
 * sResultStatus by reflection.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String sResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + sResultStatus + "};memo={};result={}";
	}
}
