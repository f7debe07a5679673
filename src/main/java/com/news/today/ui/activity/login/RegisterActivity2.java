/*
 * Collects a verification code and password for a new account whose phone and nickname arrive in
 * the launching Intent, then registers that account over HTTP. Clicks on the code and finish
 * buttons post background messages, and handleBackgroundMessage runs getCode or registerUser.
 * Their HTTP callbacks post UI messages, which handleUiMessage turns into toasts, a 60-second
 * resend countdown, or a cached user followed by a switch to MainActivity. onClick fills the
 * fields code and password before the register message is sent, and registerUser reads them later,
 * so that order must hold.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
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
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.MainActivity;
import com.news.today.ui.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity2 extends BaseWorkerFragmentActivity {

	/**
	 * BACK codes are dispatched in handleBackgroundMessage and UI codes in handleUiMessage, so
	 * each value must stay distinct within its own switch.
	 */
	private static final int MSG_BACK_GET_CODE = 1;
	private static final int MSG_UI_GET_CODE_SUCCESS = 2;
	private static final int MSG_UI_GET_CODE_FAILED = 3;
	private static final int MSG_BACK_USER_REGISTER = 4;
	private static final int MSG_UI_USER_REGISTER_FAILED = 5;
	private static final int MSG_UI_USER_REGISTER_SUCCESS = 6;
	
	private LoadingDialog mLoadingDialog;
	private UserEnitity mUserEnitity;
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_code;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password_sure;
	private Button btn_finish;
	private  boolean mIsPersonal;
	private String userName;
	private String userPhone;
	private String password;
	private String password_sure;
	private String code;
	/**
	 * Created anew after each successful code request and kept here so onDestroy can cancel it.
	 */
	private CountDownTimer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        
        btn_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
	}
	
	private void initData() {
		tv_title.setText("注册");
		// A missing "type" extra defaults to true, so the account is sent as personal (accountType
		// 0) unless the caller passes false.
		mIsPersonal = getIntent().getBooleanExtra("type", true);
		 userPhone = getIntent().getStringExtra("userPhone");
		 userName = getIntent().getStringExtra("userName");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			// Disabling the button first blocks repeat requests while one is pending; it is
			// enabled again only by a failed request or when the countdown finishes.
			btn_code.setEnabled(false);
			sendEmptyBackgroundMessage(MSG_BACK_GET_CODE);
			break;
		case R.id.btn_finish:
			// The checks run in order and stop at the first failure with a toast, so nothing is
			// sent until the code, password and confirmation are all non-empty and the two
			// passwords are equal.
			code = et_code.getText().toString();
			if(StringUtil.isEmpty(code)) {
				showToast("请输入你的验证码");
				break;
			}
			password = et_password.getText().toString();
			if(StringUtil.isEmpty(password)) {
				showToast("请输入你的密码");
				break;
			}
			password_sure = et_password_sure.getText().toString();
			if(StringUtil.isEmpty(password_sure)) {
				showToast("请再次输入你的密码");
				break;
			}
			if(!password.equals(password_sure)) {
				showToast("两次密码输入不一致");
				break;
			}
			// The dialog is created on the first attempt and reused afterwards; both register
			// outcomes in handleUiMessage dismiss it.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("正在注册中...");
			mLoadingDialog.show();
			
			sendEmptyBackgroundMessage(MSG_BACK_USER_REGISTER);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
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
		case MSG_BACK_USER_REGISTER:
			registerUser();
		default:
			break;
		}
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_CODE_SUCCESS:
			// Counts 60 seconds in 1-second ticks; for example, millisUntilFinished 59000 shows 59
			// in the button text. onFinish restores the label and re-enables the button.
			mTimer = new CountDownTimer(60000,1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					btn_code.setText("还剩"+(millisUntilFinished/1000)+"秒");
				}
				
				@Override
				public void onFinish() {
					btn_code.setEnabled(true);
					btn_code.setText("获取验证码");
				}
			};
			mTimer.start();
			break;
		case MSG_UI_USER_REGISTER_SUCCESS:
			// Parses the response body into a user, attaches the password typed on this screen,
			// and stores the result in AppDataCache before opening MainActivity.
			mUserEnitity = HttpParseHelper.getInstance().parseUser(msg.obj.toString());
			mUserEnitity.setPassword(password);
			AppDataCache.getInstance().setUserEnitity(mUserEnitity);
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("注册成功");
			 startAnimationActivity(new Intent(this,MainActivity.class));
			break;
		case MSG_UI_GET_CODE_FAILED:
			btn_code.setEnabled(true);
			showToast(msg.obj.toString());
			break;
		case MSG_UI_USER_REGISTER_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing to btn_code after the activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
	public void getCode() {
		// The phone from the Intent is URL-encoded into the query; on success the response body is
		// passed along but only starts the countdown.
		String url = "http://203.0.113.10:9001/api/auth/register/genCode?phone=" + Uri.encode(userPhone);
		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
			
			@Override
			public void onFinish(String content, HttpError error) {
				// On a request error the body is read as JSON for a "message" field. An empty body
				// becomes "{}" and falls back to the generic network-error string, and text that
				// does not parse lands in the catch with the same fallback.
				if (HttpErrorHelper.isRequestError(content, error)) {
					try {
						JSONObject jsonObject = new JSONObject(StringUtil.isEmpty(content) ? "{}" : content);
						Message msg = new Message();
						msg.obj = jsonObject.optString("message", getString(R.string.common_text_error_net));
						msg.what = MSG_UI_GET_CODE_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_GET_CODE_FAILED;
						sendUiMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.obj = content;
					msg.what = MSG_UI_GET_CODE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	public void registerUser() {
		 int type ;
		// Maps mIsPersonal true to accountType 0 and false to 1.
		if(mIsPersonal) {
			type = 0;
		}else {
			type = 1;
		}
		// Every value is passed through Uri.encode so characters such as '&' or spaces cannot
		// break the query string.
		String url = "http://203.0.113.10:9001/api/auth/register?phone="+Uri.encode(userPhone)+"&accountType="+type+"&password="+Uri.encode(password)
				+"&code="+Uri.encode(code)+"&nickname="+Uri.encode(userName);
		AsyncHttpTask.get(url, null, new HttpHandler<String>("",String.class) {

			@Override
			public void onFinish(String content, HttpError error) {
				if (HttpErrorHelper.isRequestError(content, error)) {
					try {
						JSONObject jsonObject = new JSONObject(StringUtil.isEmpty(content) ? "{}" : content);
						Message msg = new Message();
						msg.obj = jsonObject.optString("message", getString(R.string.common_text_error_net));
						msg.what = MSG_UI_USER_REGISTER_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_USER_REGISTER_FAILED;
						sendUiMessage(msg);
					}
					
				} else {
					// The raw body is handed to handleUiMessage, which parses it into the cached
					// user.
					Message msg = new Message();
					msg.what = MSG_UI_USER_REGISTER_SUCCESS;
					msg.obj = content;
					sendUiMessage(msg);
				}
			}
			
		}, false, false, true);
	}

}
