/*
 * Shows a contact screen whose header has a back arrow and a send button relabelled for feedback.
 * Both clicks go through this activity's onClick, which either closes the screen or starts
 * FeedbackActivity with the base class's animated transition.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;
import com.news.today.ui.activity.my.FeedbackActivity;

public class AboutUsActicity extends BaseWorkerFragmentActivity {

	private TextView mTvTitle;
	private ImageView iv_back;
	private Button btn_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText("意见反馈");
		btn_send.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		mTvTitle.setText("联系我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			Intent it = new Intent(this, FeedbackActivity.class);
			startAnimationActivity(it);
			break;
		default:
			break;
		}
	}
}
