/*
 * A multi-line text editing screen. It shows the title and initial content from its intent, with
 * 详情 as the title when none is given. The 完成 button puts the current text under "content" in a
 * RESULT_OK result and closes the screen. The back icon closes it without setting a result.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.StringUtil;
import com.news.today.R;

/**
 * 多行输入编辑
 * 
 */
public class SourcesDetailEditActivity extends BaseWorkerFragmentActivity {
	private TextView tv_title;
	private EditText et_edit;
	private ImageView iv_back;
	private Button btn_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sources_detail_edit);
		initView();
		initData();
	}

	/**
	 * 跳转至本页面
	 * 
	 * @param context
	 */
	public static void actionStart(Context context, String title, String content) {
		Intent it = new Intent(context, SourcesDetailEditActivity.class);
		it.putExtra("title", title);
		it.putExtra("content", content);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_edit = (EditText) findViewById(R.id.et_edit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setVisibility(View.VISIBLE);
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		btn_send.setText("完成");
		// A null or empty title falls back to the default heading rather than leaving the bar
		// blank.
		if (!StringUtil.isEmpty(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText("详情");
		}
		String content = getIntent().getStringExtra("content");
		// Without content the editor starts empty, and the layout's own hint or text is kept.
		if (!StringUtil.isEmpty(content)) {
			et_edit.setText(content);
		}
		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			// 数据回传
			Intent it = new Intent();
			// The full text is returned as it stands, including an empty string if the user
			// cleared it.
			it.putExtra("content", et_edit.getText().toString());
			setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
}
