/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a payment request, the fields WXPay fills in.
 * The stand-in IWXAPI sends none, so nothing is paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
