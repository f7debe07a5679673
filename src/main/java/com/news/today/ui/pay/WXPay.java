/*
 * Turns a payment response from the server into a WeChat Pay request and sends it through the
 * WeChat SDK. Before sending, it saves the order number to the private "today" preferences. The
 * constructor registers the app ID with one API instance, while payWeixin creates its own
 * instance. payWeixin parses the nested JSON, calls setOrderNo, then calls sendReq.
 */
package com.news.today.ui.pay;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WXPay {
    private Activity mActivity;
    public static String WXAPPID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private SharedPreferences mSharedPreferences;

    public WXPay(Activity activity) {
        mActivity = activity;
        // setOrderNo reads and writes the same "today" file.
        mSharedPreferences=mActivity.getSharedPreferences("today", Activity.MODE_PRIVATE);
        api = WXAPIFactory.createWXAPI(mActivity, WXAPPID, false);
        api.registerApp(WXAPPID);
    }

    /**
     * commit writes synchronously before returning, and its boolean result is ignored.
     */
    public void setOrderNo(String orderNo){
        mSharedPreferences=mActivity.getSharedPreferences("today", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("orderNo", orderNo);
        editor.commit();
    }

    public void payWeixin(String str) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, WXAPPID);
        PayReq req = new PayReq();
        try {
            // The "data" value is itself a JSON string, so it is parsed a second time. A malformed
            // string or any missing key throws JSONException, which is only printed, so no request
            // is sent.
            JSONObject jo = new JSONObject(str);
           String res= jo.getString("data");
            JSONObject jo1 = new JSONObject(res);
            req.appId = jo1.getString("appid");
            req.partnerId = jo1.getString("partnerid");//微信支付的商户号
            req.prepayId = jo1.getString("prepayid");//预付款ID
            req.nonceStr = jo1.getString("noncestr");//随机字符串用做验证签名
            req.timeStamp = jo1.getString("timestamp");//时间戳
            req.packageValue = jo1.getString("package");
            req.sign = jo1.getString("sign");//签名值
            // The order number is committed before sendReq, so it is already stored when the
            // request leaves. If an earlier key is missing, it is not saved at all.
            setOrderNo(jo1.getString("orderNo"));
            msgApi.sendReq(req);//发送支付请求
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
