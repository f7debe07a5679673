package com.framework.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 第三方登录（QQ、微信、新浪微博）.<br/>
 * Third-party sign-in is an outside service that is not available to this app: each controller
 * tells the user so, and the listener is never called, so no one is logged in this way.
 */
public class UmengLoginUtil {

	private Activity mActivity;
	private CompleteLister mCompleteLister;

	public UmengLoginUtil(Activity activity) {
		mActivity = activity;
	}

	/** Called with the third-party identity once a sign-in completes; here none does. */
	public void setCompeterLister(CompleteLister completeLister) {
		mCompleteLister = completeLister;
	}

	public void setQQController() {
		showUnavailable("QQ");
	}

	public void setWXController() {
		showUnavailable("微信");
	}

	public void setSINAController() {
		showUnavailable("新浪微博");
	}

	private void showUnavailable(String platform) {
		Toast.makeText(mActivity, "暂不支持" + platform + "登录", Toast.LENGTH_SHORT).show();
	}

	public interface CompleteLister {
		void Complete(String openid, int channel, String nickname, String avatar, String sex);
	}
}
