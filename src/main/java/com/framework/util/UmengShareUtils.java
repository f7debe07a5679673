package com.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享.<br/>
 * Hands the title, text and link on to Android's share chooser (ACTION_SEND, text/plain); the
 * image is not shared.
 */
public class UmengShareUtils {

	private Activity mActivity;
	private String mTitle;
	private String mContent;
	private String mTargetUrl;

	public UmengShareUtils(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		mActivity = activity;
		mTitle = title;
		mContent = content;
		mTargetUrl = targetUrl;
	}

	public void share() {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(mContent)) {
			text.append(mContent);
		}
		if (!TextUtils.isEmpty(mTargetUrl)) {
			if (text.length() > 0) {
				text.append("\n");
			}
			text.append(mTargetUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		mActivity.startActivity(Intent.createChooser(send, mTitle));
	}

	/** The share chooser needs no sign-in, so no activity result is waited for. */
	public void authSSO(int requestCode, int resultCode, Intent data) {
	}
}
