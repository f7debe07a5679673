/*
 * Signs a user in, either with an account and password or through a third-party account authorized
 * by UmengLoginUtil. On success it stores the user and opens MainActivity. Password login checks
 * the inputs, shows a loading dialog and posts a background message whose handler calls login.
 * Third-party login starts from the UmengLoginUtil completion callback, which calls otherLogin
 * directly. Both requests report through the same success and failure UI messages, and
 * handleUiMessage parses the user, caches it, dismisses the dialog, broadcasts
 * action.login.success and finishes.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.framework.util.UmengLoginUtil;
import com.news.today.R;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.MainActivity;
import com.news.today.ui.widget.dialog.LoadingDialog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：登录
 */
public class LoginActivity extends BaseWorkerFragmentActivity{
	
	/**
	 * MSG_BACK_LOGIN is handled in handleBackgroundMessage; the success and failure codes are
	 * handled in handleUiMessage.
	 */
	private static final int MSG_BACK_LOGIN = 1;
	private static final int MSG_UI_LOGIN_SUCCESS = 2;
	private static final int MSG_UI_LOGIN_FAILED = 3;
	
	private static final int MSG_BACK_OTHERLOGIN = 4;
	private static final int MSG_UI_OTHERLOGIN_SUCCESS = 5;
	private static final int MSG_UI_OTHERLOGIN_FAILED = 6;
	
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_account;
	private EditText et_password;//密码
	private TextView tv_forget;//忘记密码
	private Button btn_login;//登录
	private Button btn_register;//注册
	private ImageView iv_qq,iv_sina,iv_weixin;//第三方登录
	
	/**
	 * Created on the first login click and reused afterward; both UI outcomes dismiss it if it is
	 * showing.
	 */
	private LoadingDialog mLoadingDialog;
	private UserEnitity mUserEnitity;
	
	private UmengLoginUtil mUmengLoginUtil;//第三方授权
	
	/**
	 * Set on each login click. login reads both for the query, and the success handler copies
	 * password into the stored user.
	 */
	private String account,password;//登录账号,密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
		initData();
	}

	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		tv_forget.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
	}
	
	private void initData(){
		tv_title.setText("登录");
		// The listener passes the authorized profile straight to otherLogin, so third-party
		// sign-in skips the background message that password login uses.
		mUmengLoginUtil = new UmengLoginUtil(LoginActivity.this);
		mUmengLoginUtil.setCompeterLister(new UmengLoginUtil.CompleteLister() {
			@Override
			public void Complete(String openid,int channel, String nickname, String avatar, String sex) {
				otherLogin(openid,channel, nickname, avatar, sex);
			}
		});
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_register:
			startAnimationActivity(new Intent(this,RegisterActivity1.class));
			break;
		case R.id.tv_forget:
			Intent it= new Intent(this, ForgetPasswordActivity.class);
			super.startAnimationActivity(it);
			break;
		case R.id.btn_login:
			account = et_account.getText().toString();
			if(StringUtil.isEmpty(account)){
				showToast("请先输入账号");
				return;
			}
			password = et_password.getText().toString();
			if (StringUtil.isEmpty(password)) {
				showToast("请输入密码");
				return;
			}
			// The dialog is shown before the request is queued and stays up until a success or
			// failure UI message dismisses it.
			if(mLoadingDialog==null){
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("登录中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_LOGIN);
			break;
		// Each third-party icon only starts authorization; the result arrives through the listener
		// set in initData.
		case R.id.iv_qq:
			mUmengLoginUtil.setQQController();
			break;
		case R.id.iv_weixin:
			mUmengLoginUtil.setWXController();
			break;
		case R.id.iv_sina:
			mUmengLoginUtil.setSINAController();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 普通登录请求
	 */
	private void login(){
		// Both credentials are URL-encoded into the query string of a GET request.
		String url = "http://203.0.113.45:9001/api/auth/login" + "?phone=" +Uri.encode(account)+ "&password=" +Uri.encode(password);
		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// On an error, the body's JSON "message" becomes the toast text. Empty bodies
				// parse as {} and fall back to the network-error string, and so do bodies that are
				// not JSON.
				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(StringUtil.isEmpty(data) ? "{}" : data);
						Message msg = new Message();
						msg.obj = json.optString("message", getString(R.string.common_text_error_net));
						msg.what = MSG_UI_LOGIN_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_LOGIN_FAILED;
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_LOGIN_SUCCESS;
					Log.i("login", msg.obj.toString());
					sendUiMessage(msg);
				}
			}
		},false,false,true);
	}
	
	
	public int channel;
	public String openid;
	public String nickname;
	public String avatar;
	public String sex;
	private int loginType;
	
	/**
	 * 第三方登录请求
	 */
	private void otherLogin(String openid,int channel,String nickname,String avatar,String sex){
		String url = "http://203.0.113.45:9001/api/auth/extLogin";
		
		// The profile goes as a form map in a POST. Hashtable.put throws NullPointerException on a
		// null value, so every field from the callback must be non-null here.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("extId", openid);
		request.put("channel", channel);
		request.put("nickname", nickname);
		request.put("avatar", avatar);
		request.put("sex", sex);
		
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(StringUtil.isEmpty(data) ? "{}" : data);
						Message msg = new Message();
						msg.obj = json.optString("message", getString(R.string.common_text_error_net));
						// Third-party results reuse the password-login UI codes, so a single
						// handler covers both sign-in paths.
						msg.what = MSG_UI_LOGIN_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.obj = getString(R.string.common_text_error_net);
						msg.what = MSG_UI_LOGIN_FAILED;
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_LOGIN_SUCCESS;
					Log.i("login", msg.obj.toString());
					sendUiMessage(msg);
				}
			}
		},false,false,true);
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_LOGIN:
			login();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_LOGIN_SUCCESS:
			// password holds the value from the last password-login click, or null if there was
			// none, and that value is what gets stored with the user.
			mUserEnitity = HttpParseHelper.getInstance().parseUser(msg.obj.toString());
			mUserEnitity.setPassword(password);
			AppDataCache.getInstance().setUserEnitity(mUserEnitity);//保存数据
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			//登录成功后
			sendBroadcast(new Intent("action.login.success"));
			// After the broadcast, MainActivity opens and finish removes this screen, so pressing
			// back does not return to login.
			Intent it = new Intent(this,MainActivity.class);
			startAnimationActivity(it);
			finish();
			break;
		case MSG_UI_LOGIN_FAILED:
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// obj carries either the server message or the network-error fallback chosen in the
			// request callback.
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	
}
