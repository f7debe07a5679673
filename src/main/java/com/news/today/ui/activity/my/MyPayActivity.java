/*
 * Pays for one task. The task id, title and price come from the launching Intent. Submitting posts
 * the task id and the chosen pay method to the server, and the reply arrives in handleUiMessage as
 * a UI message. For method 2 the raw reply goes to WXPay. Otherwise the "data" field is taken from
 * the JSON reply and handed to pay, which runs the Alipay PayTask on a new thread and returns its
 * result through mHandler, where a toast reports the outcome.
 */
package com.news.today.ui.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.pay.WXPay;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPayActivity extends BaseWorkerFragmentActivity {

	private ImageView iv_weixin_state, iv_alipay_state, iv_back;
	private TextView mTvtitle, tv_order_title, tv_order_price;
	private String title;
	private double price;
	private int taskId;
	private Button btn_submit;
	/**
	 * Only the values 1 and 2 are used; the two icon click cases flip between them.
	 */
	private int payWay = 1;// 1:支付宝 2:微信
	private static final int MSG_UI_ORDER_PAY_FAILED = 2;
	private static final int MSG_UI_ORDER_PAY_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_pay);
		initView();
		initData();

	}

	private void initData() {
		mTvtitle.setText("支付订单");
		// Missing extras leave taskId 0, title null and price 0.
		taskId = getIntent().getIntExtra("taskId", 0);
		title = getIntent().getStringExtra("title");
		price = getIntent().getDoubleExtra("price", 0);
		tv_order_title.setText(title);
		// The double prints in its Java form, so 12 shows as "12.0" and 12.5 as "12.5".
		tv_order_price.setText(price + "");
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mTvtitle = (TextView) findViewById(R.id.tv_title);
		iv_weixin_state = (ImageView) findViewById(R.id.iv_weixin_state);
		iv_alipay_state = (ImageView) findViewById(R.id.iv_alipay_state);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_alipay_state.setOnClickListener(this);
		iv_weixin_state.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.iv_alipay_state:
			// Only a change of method swaps the icons; tapping the method already chosen does
			// nothing.
			if (payWay == 2) {
				payWay = 1;
				iv_alipay_state.setImageResource(R.drawable.ic_payway_select);
				iv_weixin_state.setImageResource(R.drawable.ic_payway_normal);
			}
			break;
		case R.id.iv_weixin_state:
			if (payWay == 1) {
				payWay = 2;
				iv_alipay_state.setImageResource(R.drawable.ic_payway_normal);
				iv_weixin_state.setImageResource(R.drawable.ic_payway_select);
			}
			break;
		case R.id.btn_submit:
			orderPay();
			break;
		}
	}

	private static final int SDK_PAY_FLAG = 1;

	/**
	 * PayTask.pay is a blocking call, so it runs on its own thread. Its result string is sent to
	 * mHandler, never handled on the worker thread.
	 */
	public void pay(String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 
	 * 功能：向服务器取支付信息（支付宝或微信）
	 */
	private void orderPay() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("taskId", taskId);
		request.put("payWay", payWay);
		// The reply is posted as a UI message so handleUiMessage runs on the main thread. Failure
		// carries a fixed error text; success carries the raw body.
		AsyncHttpTask.post("http://203.0.113.10:9001/api/order/pay", request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_ORDER_PAY_FAILED;
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_ORDER_PAY_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and can show toasts and finish the activity. SDK_PAY_FLAG is handled only here, apart from
	 * the UI-message codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult;
			switch (msg.what) {
			case SDK_PAY_FLAG:
				payResult = new PayResult((String) msg.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MyPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					finishAnimationActivity();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(MyPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_ORDER_PAY_FAILED://获取支付信息失败
			showToast(msg.obj.toString());
			break;
		case MSG_UI_ORDER_PAY_SUCCESS://获取支付信息成功
			// payWay is read when the reply arrives, not when the request was sent.
			if (payWay == 2) {
				new WXPay(this).payWeixin(msg.obj.toString());// 调用微信的sdk
				break;
			}
			try {
				// If the reply is not JSON or has no "data" string, the exception is only printed
				// and no payment starts.
				JSONObject job = new JSONObject(msg.obj.toString());
				String payInfo = job.getString("data");
				pay(payInfo);// 调用支付宝的sdk
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}
}
