/*
 * Loads the address passed in the "url" intent extra into a WebView inside this screen, under a
 * title bar reading 详情 with a back button. The activity registers itself as the back button's
 * click listener, and onClick closes the screen through the base activity's animated finish.
 */
package com.news.today.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;
import com.news.today.R;

/**
 * 活动/广告详情：在WebView中打开传入的url
 */
public class BroadcastDetailActivity extends BaseFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private WebView wb_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_broadcast_detail);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wb_detail = (WebView) findViewById(R.id.wb_detail);
		iv_back.setOnClickListener(this);
		tv_title.setText("详情");
		// 链接在本页内打开
		wb_detail.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// When StringUtil.isEmpty rejects the extra, nothing is loaded and the page stays blank
		// under the title bar.
		if (!StringUtil.isEmpty(url)) {
			wb_detail.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		}
	}
}
