/*
 * Lets a user request a password-reset verification code for a phone number, then opens
 * ResetPasswordActivity with that phone and the typed code. A code-button click checks the phone
 * and posts a background message, and handleBackgroundMessage turns that message into a getCode
 * call. The HTTP callback in getCode reports back through UI messages. On success, a 60-second
 * countdown keeps the code button disabled. The code itself is not checked here and is only
 * forwarded. getCode reads the phone stored by the most recent click.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：忘记密码
 */
public class ForgetPasswordActivity extends BaseWorkerFragmentActivity{
	
	/**
	 * The background code goes to handleBackgroundMessage and the UI codes go to handleUiMessage,
	 * so each code is matched only within its own switch.
	 */
	private static final int MSG_BACK_GET_CODE = 1;
	private static final int MSG_UI_GET_CODE_SUCCESS = 2;
	private static final int MSG_UI_GET_CODE_FAILED = 3;
	
	
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_code;
	private EditText et_phone,et_code;
	private Button btn_finish;
	
	/**
	 * Both are copied from the inputs on each click rather than read live, so later requests use
	 * the stored values.
	 */
	private String mPhone,mCode;//手机号码,验证码
	/**
	 * Kept so that a new success message or onDestroy can cancel the running countdown.
	 */
	private CountDownTimer mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		
		initView();
		initData();
	}

	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		
		btn_code = (Button) findViewById(R.id.btn_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_code.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	
	private void initData(){
		tv_title.setText("忘记密码");
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_code://获取验证码
			mPhone = et_phone.getText().toString();
			if(StringUtil.isEmpty(mPhone)){
				showToast("请先输入手机号码");
				return;
			}
			// An empty phone returns before anything is queued; the request itself is made from
			// handleBackgroundMessage.
			sendEmptyBackgroundMessage(MSG_BACK_GET_CODE);
			break;
			
		case R.id.btn_finish://完成
			mPhone = et_phone.getText().toString();
			if(StringUtil.isEmpty(mPhone)){
				showToast("请先输入手机号码");
				return;
			}
			mCode = et_code.getText().toString();
			if(StringUtil.isEmpty(mCode)){
				showToast("请输入验证码");
				return;
			}
			// Phone and code travel as the extras "phone" and "code" so the next screen can submit
			// them together.
			Intent it = new Intent(this,ResetPasswordActivity.class);
			it.putExtra("phone", mPhone);
			it.putExtra("code", mCode);
			super.startAnimationActivity(it);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_CODE:
			getCode();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_CODE_SUCCESS:
			// Cancelling any earlier timer first stops two countdowns from writing the button text
			// at once.
			if (mTimer != null) {
				mTimer.cancel();
			}
			btn_code.setEnabled(false);
			// The timer ticks every second for 60 seconds. For example, with 42,500 ms left,
			// integer division shows 还剩42秒.
			mTimer = new CountDownTimer(60 * 1000 ,1000){
				@Override
				public void onTick(long millisUntilFinished) {
					btn_code.setText("还剩" + millisUntilFinished/1000  + "秒");
				}
				@Override
				public void onFinish() {
					// Re-enabling happens only here, so the button stays disabled for the full
					// minute unless the activity is destroyed.
					btn_code.setEnabled(true);
					btn_code.setText("获取验证码");
				}
			}.start();
			break;
		case MSG_UI_GET_CODE_FAILED:
			// obj holds either the server's message text or the network-error string chosen in
			// getCode.
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the timer keeps ticks from updating the button after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 获取验证码请求
	 */
	public void getCode(){
		// Encoding the phone keeps characters such as + or spaces intact in the query string.
		String url = "http://203.0.113.45:9001/api/auth/pwd/genCode?phone=" + Uri.encode(mPhone);
		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// On an error, an empty body is parsed as {} so optString falls back to the
				// network-error text. A body that is not JSON ends in the catch with the same
				// fallback.
				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(StringUtil.isEmpty(data) ? "{}" : data);
						Message msg = new Message();
						msg.obj = json.optString("message", getString(R.string.common_text_error_net));
						msg.what = MSG_UI_GET_CODE_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_GET_CODE_FAILED;
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_GET_CODE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		},false,false,true);
	}
	
}
