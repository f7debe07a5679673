/*
 * A screen with only a title bar reading 新闻 and a back button that closes it through the base
 * activity's animated finish. The activity itself is the back button's click listener.
 */
package com.news.today.ui.activity.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.news.today.R;

/**
 * 发布新闻（PublishActivity 的"新闻"项，只有标题栏和返回）
 */
public class AddNewsActivity extends BaseFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_news);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("新闻");
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view wired to this listener.
		if (v.getId() == R.id.iv_back) {
			finishAnimationActivity();
		}
	}
}
