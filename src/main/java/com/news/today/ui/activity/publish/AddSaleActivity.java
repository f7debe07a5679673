/*
 * A screen with only a title bar reading 营销 and a back button that closes it through the base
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
 * 发布营销（PublishActivity 的"营销"项，只有标题栏和返回）
 */
public class AddSaleActivity extends BaseFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sale);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("营销");
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view wired to this listener.
		if (v.getId() == R.id.iv_back) {
			finishAnimationActivity();
		}
	}
}
