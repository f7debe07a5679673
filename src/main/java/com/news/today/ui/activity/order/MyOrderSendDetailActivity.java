/*
 * Shows one sent order, read from the "orderEnitity" intent extra, and offers the actions on it:
 * reject with a comment, accept, call the customer, or browse its images. Every click on the
 * activity's views goes to onClick. Reject and accept post a background message, which sends a GET
 * request. The handler turns the outcome into a UI message: success returns RESULT_OK to the
 * caller and closes the screen, failure shows a toast. Every step after onCreate reads the order
 * object, so the extra must hold one.
 */
package com.news.today.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.MySendOrderEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.activity.image.BrowseImageViewActivity;
import com.news.today.ui.widget.dialog.EvaDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyOrderSendDetailActivity extends BaseWorkerFragmentActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_headimage;
	private ImageView iv_status;
	private TextView tv_order_title;
	private TextView tv_userName;
	private TextView tv_time;
	private ImageView iv_image;
	private TextView tv_content;
	private RelativeLayout ll_refuse;
	private RelativeLayout ll_complete;
	private RelativeLayout ll_phone;

	private MySendOrderEnitity mySendOrderEnitity;

	private EvaDialog mEvaDialog;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private TextView tv_num;
	private LinearLayout ll_allimg;
	private TextView tv_taskgrop;

	private static final int MSG_BACK_TASK_REJECTED = 0x01;
	private static final int MSG_UI_TASK_REJECTED_FAILED = MSG_BACK_TASK_REJECTED + 1;
	private static final int MSG_UI_TASK_REJECTED_SUCCESS = MSG_UI_TASK_REJECTED_FAILED + 1;
	private static final int MSG_BACK_TASK_ACCEPTANCE = MSG_UI_TASK_REJECTED_SUCCESS + 1;
	private static final int MSG_UI_TASK_ACCEPTANCE_FAILED = MSG_BACK_TASK_ACCEPTANCE + 1;
	private static final int MSG_UI_TASK_ACCEPTANCE_SUCCESS = MSG_UI_TASK_ACCEPTANCE_FAILED + 1;

	private String rejectedContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_send_order_detail);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Every later read of the order uses this object; if the extra is absent it is null.
		mySendOrderEnitity = (MySendOrderEnitity) getIntent().getSerializableExtra("orderEnitity");

		mImageLoader = ImageLoader.getInstance();

		// The same placeholder image is used while loading, for an empty URL, and on failure.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.friends_sends_pictures_no).showImageOnFail(R.drawable.friends_sends_pictures_no).showImageOnLoading(
				R.drawable.friends_sends_pictures_no).build();

		mImageLoader.displayImage(mySendOrderEnitity.getAvator(), iv_headimage, mOptions);

		// Statuses 1 to 11 each map to their own drawable; any other value leaves the image from
		// the layout.
		if (mySendOrderEnitity.getStatus() == 1) {
			iv_status.setImageResource(R.drawable.ic_order_status_1);
		} else if (mySendOrderEnitity.getStatus() == 2) {
			iv_status.setImageResource(R.drawable.ic_order_status_2);
		} else if (mySendOrderEnitity.getStatus() == 3) {
			iv_status.setImageResource(R.drawable.ic_order_status_3);
		} else if (mySendOrderEnitity.getStatus() == 4) {
			iv_status.setImageResource(R.drawable.ic_order_status_4);
		} else if (mySendOrderEnitity.getStatus() == 5) {
			iv_status.setImageResource(R.drawable.ic_order_status_5);
		} else if (mySendOrderEnitity.getStatus() == 6) {
			iv_status.setImageResource(R.drawable.ic_order_status_6);
		} else if (mySendOrderEnitity.getStatus() == 7) {
			iv_status.setImageResource(R.drawable.ic_order_status_7);
		} else if (mySendOrderEnitity.getStatus() == 8) {
			iv_status.setImageResource(R.drawable.ic_order_status_8);
		} else if (mySendOrderEnitity.getStatus() == 9) {
			iv_status.setImageResource(R.drawable.ic_order_status_9);
		} else if (mySendOrderEnitity.getStatus() == 10) {
			iv_status.setImageResource(R.drawable.ic_order_status_10);
		} else if (mySendOrderEnitity.getStatus() == 11) {
			iv_status.setImageResource(R.drawable.ic_order_status_11);
		}

		tv_order_title.setText(mySendOrderEnitity.getTaskTitle());
		tv_userName.setText(mySendOrderEnitity.getUserName());
		// createTime is parsed as a long, so a non-numeric value throws NumberFormatException.
		tv_time.setText(TimeUtil.getTimeDifference(Long.valueOf(mySendOrderEnitity.getCreateTime())));
		tv_content.setText(mySendOrderEnitity.getTaskContent());

		tv_taskgrop.setText(mySendOrderEnitity.getTaskgrop());

		// Only the first task image goes into iv_image; tv_num shows the total count, e.g. three
		// images give "3张".
		if (mySendOrderEnitity.getImg() != null && mySendOrderEnitity.getImg().size() >= 1) {
			mImageLoader.displayImage(mySendOrderEnitity.getImg().get(0), iv_image, mOptions);
		}

		if (mySendOrderEnitity.getImg() != null && mySendOrderEnitity.getImg().size() > 0) {
			tv_num.setText(mySendOrderEnitity.getImg().size() + "张");
		}

		// One LayoutParams object is shared by all thumbnails: 80dp squares with a 10dp right
		// margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(80), ScreenUtil.dip2px(80));
		lp.setMargins(0, 0, ScreenUtil.dip2px(10), 0);

		// A null endpath list adds no thumbnails; otherwise one ImageView is added per path, in
		// list order.
		for (int i = 0; (null != mySendOrderEnitity.getEndpath()) && (i < mySendOrderEnitity.getEndpath().size()); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(mySendOrderEnitity.getEndpath().get(i), iv, mOptions);
			ll_allimg.addView(iv, lp);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		iv_headimage = (ImageView) findViewById(R.id.iv_headimage);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		ll_refuse = (RelativeLayout) findViewById(R.id.ll_refuse);
		ll_complete = (RelativeLayout) findViewById(R.id.ll_complete);
		ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);
		tv_num = (TextView) findViewById(R.id.tv_num);
		ll_allimg = (LinearLayout) findViewById(R.id.ll_allimg);
		tv_taskgrop = (TextView) findViewById(R.id.tv_taskgrop);

		// The thumbnail row as a whole is clickable; the added ImageViews have no listeners of
		// their own.
		iv_image.setOnClickListener(this);
		ll_refuse.setOnClickListener(this);
		ll_complete.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_allimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.iv_image:
			if (null != mySendOrderEnitity.getImg() && mySendOrderEnitity.getImg().size() > 0) {
				// The cast succeeds only if the getter's list is an ArrayList; otherwise it throws
				// ClassCastException.
				BrowseImageViewActivity.actionStart(this, (ArrayList<String>) mySendOrderEnitity.getImg());
			}
			break;
		// The sure button comes from EvaDialog, which was given this activity as its listener. The
		// comment is copied out before posting because orderRefuse reads rejectedContent on the
		// worker side.
		case R.id.dialog_btn_sure:
			rejectedContent = mEvaDialog.getMessage();
			this.sendEmptyBackgroundMessage(MSG_BACK_TASK_REJECTED);
			break;
		case R.id.ll_refuse:
			// The dialog is created on the first reject tap and reused afterwards.
			if (null == mEvaDialog) {
				mEvaDialog = new EvaDialog(this, this);
			}
			mEvaDialog.show();
			break;
		case R.id.ll_complete:
			// Acceptance is sent at once, with no confirmation dialog.
			this.sendEmptyBackgroundMessage(MSG_BACK_TASK_ACCEPTANCE);
			break;
		case R.id.ll_phone:
			if (StringUtil.isEmpty(mySendOrderEnitity.getPhone())) {
				showToast("客户没有提供电话号码");
			} else {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mySendOrderEnitity.getPhone()));
				startActivity(intent);
			}
			break;
		case R.id.ll_allimg:
			if (null != mySendOrderEnitity.getEndpath() && mySendOrderEnitity.getEndpath().size() > 0) {
				BrowseImageViewActivity.actionStart(this, (ArrayList<String>) mySendOrderEnitity.getEndpath());
			}
			break;
		default:
			break;
		}
	}

	public void orderRefuse() {
		// Only the free-text comment is URI-encoded, so spaces and non-ASCII text survive the
		// query string; perId and taskId are appended as they are.
		String request = "http://203.0.113.45:9001/api/task/rejected?perId=" + mySendOrderEnitity.getPerId() + "&taskId=" + mySendOrderEnitity.getTaskId() + "&content=" + Uri.encode(rejectedContent);
		AsyncHttpTask.get(request, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_TASK_REJECTED_FAILED;
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_TASK_REJECTED_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		// Message codes other than the two background ones are ignored.
		switch (msg.what) {
		case MSG_BACK_TASK_REJECTED:
			orderRefuse();
			break;
		case MSG_BACK_TASK_ACCEPTANCE:
			accepTance();
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Both success codes set RESULT_OK for the starting activity and close this screen. FAILED
		// codes show their message as a toast.
		switch (msg.what) {
		// Both failure codes carry the same fixed network-error text, so the toast does not say
		// which action failed.
		case MSG_UI_TASK_ACCEPTANCE_FAILED:
		case MSG_UI_TASK_REJECTED_FAILED:
			showToast((String) msg.obj);
			break;
		case MSG_UI_TASK_ACCEPTANCE_SUCCESS:
			// The result intent carries no extras; the caller learns only RESULT_OK.
			Intent it = new Intent();
			setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
			break;
		case MSG_UI_TASK_REJECTED_SUCCESS:
			Intent i = new Intent();
			setResult(Activity.RESULT_OK, i);
			finishAnimationActivity();
			break;
		}
	}

	public void accepTance() {
		String request = "http://203.0.113.45:9001/api/task/acceptance?perId=" + mySendOrderEnitity.getPerId() + "&taskId=" + mySendOrderEnitity.getTaskId();
		Log.i("devtag", request);
		AsyncHttpTask.get(request, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// The error check and message handling follow orderRefuse, only with the
				// acceptance codes.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_TASK_ACCEPTANCE_FAILED;
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_TASK_ACCEPTANCE_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
}
