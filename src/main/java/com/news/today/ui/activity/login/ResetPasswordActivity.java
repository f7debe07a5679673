/*
 * Sets a new password for a phone number using a verification code; both arrive in the launching
 * Intent. onClick validates the two password entries and posts a background message, and
 * resetPassword sends the request. Its callback posts a success or failure UI message, which
 * handleUiMessage turns into a toast and, on success, a move to LoginActivity. onClick sets the
 * password field, and resetPassword reads it later.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class ResetPasswordActivity extends BaseWorkerFragmentActivity {
	
	private static final int MSG_BACK_RESET_PASSWORD  = 1;
	private static final int MSG_UI_RESET_PASSWORD_SUCCESS = 2;
	private static final int MSG_UI_RESET_PASSWORD_FAILED = 3;
	private String mPhone;
	private String mCode;
	private String password;
	private String password_sure;
	
	private ImageView  iv_back;
	private TextView tv_title;
	private TextView tv_phone;
	private EditText et_password;
	private EditText et_password_sure;
	private Button btn_finish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_password);
		initView();
		initData();
	}
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_sure = (EditText) findViewById(R.id.et_password_sure);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}
	public void initData() {
		tv_title.setText("重置密码");
		// Neither extra is checked here; both are shown or used directly in the request.
		mCode = getIntent().getStringExtra("code");
		mPhone = getIntent().getStringExtra("phone");
		tv_phone.setText("用户  "+mPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			// Each check stops at the first failure with a toast. For example, the pair
			// "12345"/"12345" passes the match check but fails the length rule, so only matching
			// passwords of at least 6 characters are sent.
			password = et_password.getText().toString();
			if(StringUtil.isEmpty(password)) {
				showToast("请先输入密码");
				break;
			}
			password_sure = et_password_sure.getText().toString();
			if(StringUtil.isEmpty(password_sure)) {
				showToast("请再次输入密码");
				break;
			}
			if(!password.equals(password_sure)) {
				showToast("两次输入的密码不一致");
				break;
			}
			if(password.length()<6) {
				showToast("密码长度不能少于6位");
				break;
			}
			sendEmptyBackgroundMessage(MSG_BACK_RESET_PASSWORD);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_RESET_PASSWORD:
			resetPassword();
			break;
		default:
			break;
		}
	}
	
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_RESET_PASSWORD_SUCCESS:
			showToast("更改成功");
			Intent it = new Intent(this,LoginActivity.class);
			super.startAnimationActivity(it);
			// Finishing after starting LoginActivity means going back will not return to this
			// reset form.
			finish();
			break;
		case MSG_UI_RESET_PASSWORD_FAILED:
			// msg.obj holds either the server's "message" text or the generic network-error
			// string.
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	
	public void resetPassword() {
		// The phone, code and new password are each URL-encoded into the GET query.
		String url ="http://203.0.113.10:9001/api/auth/pwd/change?phone="+Uri.encode(mPhone)+"&code="+Uri.encode(mCode)+"&password="+Uri.encode(password);
		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
			
			@Override
			public void onFinish(String content, HttpError error) {
				// An empty error body is parsed as "{}", and text that is not valid JSON goes to
				// the catch; both then show the generic network-error string in place of a missing
				// "message" field.
				if (HttpErrorHelper.isRequestError(content, error)) {
					try {
						JSONObject jsonObject = new JSONObject(StringUtil.isEmpty(content) ? "{}" : content);
						Message msg = new Message();
						msg.obj = jsonObject.optString("message", getString(R.string.common_text_error_net));
						msg.what = MSG_UI_RESET_PASSWORD_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_RESET_PASSWORD_FAILED;
						sendUiMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.obj = content;
					msg.what = MSG_UI_RESET_PASSWORD_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

}
