package com.news.today.ui.activity.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.PhotoUtil;
import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;
import com.framework.util.UmengShareUtils;
import com.news.today.R;
import com.news.today.data.enitity.OrderDetailEnitity;
import com.news.today.data.enitity.OrderEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.activity.image.BrowseImageViewActivity;
import com.news.today.ui.activity.publish.AddBaseUpLoadImageActivity;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.EvaDialog;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的订单 的接单详情
 */
public class MyOrderReceiveDetailActivity extends AddBaseUpLoadImageActivity {

	private static final int MSG_BACK_GET_ORDER_DETAIL = 9;
	private static final int MSG_BACK_TASK_COMPLETE = 6;
	private static final int MSG_BACK_TASK_REJECTED = 1;
	private static final int MSG_UI_GET_ORDER_DETAIL_FAILED = 16;
	private static final int MSG_UI_GET_ORDER_DETAIL_SUCCESS = 17;
	private static final int MSG_UI_TASK_COMPLETE_FAILED = 7;
	private static final int MSG_UI_TASK_COMPLETE_SUCCESS = 8;
	private static final int MSG_UI_TASK_REJECTED_FAILED = 2;
	private static final int MSG_UI_TASK_REJECTED_SUCCESS = 3;

	private OrderEnitity mOrderEnitity;
	private OrderDetailEnitity mOrderDetailEnitity;
	private ImageView iv_back;
	private ImageView iv_add;
	private ImageView iv_headimage;
	private ImageView iv_status;
	private TextView tv_userName;
	private TextView tv_copytext;
	private TextView tv_savephone;
	private TextView tv_title;
	private ImageView iv_descpath1;
	private ImageView iv_descpath2;
	private ImageView iv_descpath3;
	private CustomProgressBar progress_loading_bar1;
	private CustomProgressBar progress_loading_bar2;
	private CustomProgressBar progress_loading_bar3;
	private List<CustomProgressBar> ProgressBarList;
	private TextView tv_content;
	private TextView tv_time;
	private TextView tv_order_title;
	private TextView tv_taskgrop;
	private ImageView iv_image;
	private TextView tv_img_num;
	private ImageView iv_phone;

	private RelativeLayout ll_complete;
	private RelativeLayout ll_popularize;
	private RelativeLayout ll_refuse;
	private RelativeLayout ll_phone;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private static final int SELECT_PICTURE = 18;
	private String pricestdpath;
	private TipsLayout mTipsLayout;
	private LoadingDialog mLoadingDialog;
	private EvaDialog mEvaDialog;
	private String rejectedContent;
	private UmengShareUtils mUmengShareUtils;
	private int type;
	private int updataType;
	private int updataNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_receive_order_detail);

		initView();
		initData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		progress_loading_bar1 = (CustomProgressBar) findViewById(R.id.progress_loading_bar1);
		progress_loading_bar2 = (CustomProgressBar) findViewById(R.id.progress_loading_bar2);
		progress_loading_bar3 = (CustomProgressBar) findViewById(R.id.progress_loading_bar3);
		iv_headimage = (ImageView) findViewById(R.id.iv_headimage);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_descpath3 = (ImageView) findViewById(R.id.iv_descpath3);
		iv_descpath2 = (ImageView) findViewById(R.id.iv_descpath2);

		iv_descpath1 = (ImageView) findViewById(R.id.iv_descpath1);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_savephone = (TextView) findViewById(R.id.tv_savephone);
		tv_copytext = (TextView) findViewById(R.id.tv_copytext);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_taskgrop = (TextView) findViewById(R.id.tv_taskgrop);
		tv_img_num = (TextView) findViewById(R.id.tv_img_num);
		mTipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
		ll_complete = (RelativeLayout) findViewById(R.id.ll_complete);
		ll_popularize = (RelativeLayout) findViewById(R.id.ll_popularize);
		ll_refuse = (RelativeLayout) findViewById(R.id.ll_refuse);
		ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);

		ll_refuse.setOnClickListener(this);
		ll_popularize.setOnClickListener(this);
		ll_complete.setOnClickListener(this);
		ll_phone.setOnClickListener(this);

		iv_phone.setOnClickListener(this);
		iv_descpath3.setOnClickListener(this);
		iv_descpath2.setOnClickListener(this);

		iv_descpath1.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_copytext.setOnClickListener(this);
		tv_savephone.setOnClickListener(this);

		mTipsLayout.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {

				switch (btnId) {

				case R.id.layout_load_faile:
					mTipsLayout.show(TipsLayout.STATE_LOADING);
					sendEmptyBackgroundMessage(MSG_BACK_GET_ORDER_DETAIL);
					break;
				}
			}
		});
	}

	/**
	 * 生成数据
	 */
	private void initData() {

		mOrderEnitity = (OrderEnitity) getIntent().getSerializableExtra("orderEnitity");
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
				.showImageOnFail(R.drawable.friends_sends_pictures_no)
				.showImageOnLoading(R.drawable.friends_sends_pictures_no).build();
		tv_title.setText("订单详情");
		tv_order_title.setText(mOrderEnitity.getTaskTitle());
		tv_userName.setText(mOrderEnitity.getUserName());
		tv_content.setText(mOrderEnitity.getContent());
		tv_time.setText(TimeUtil.getTimeDifference(Long.valueOf(mOrderEnitity.getCreateTime())));
		tv_taskgrop.setText(mOrderEnitity.getTaskgrop());
		iv_add.setImageResource(R.drawable.ic_order_collect_n);
		if (mOrderEnitity.getStatus() == 1) {
			iv_status.setImageResource(R.drawable.ic_order_status_1);
		} else if (mOrderEnitity.getStatus() == 2) {
			iv_status.setImageResource(R.drawable.ic_order_status_2);
		} else if (mOrderEnitity.getStatus() == 3) {
			iv_status.setImageResource(R.drawable.ic_order_status_3);
		} else if (mOrderEnitity.getStatus() == 4) {
			iv_status.setImageResource(R.drawable.ic_order_status_4);
		} else if (mOrderEnitity.getStatus() == 5) {
			iv_status.setImageResource(R.drawable.ic_order_status_5);
		} else if (mOrderEnitity.getStatus() == 6) {
			iv_status.setImageResource(R.drawable.ic_order_status_6);
		} else if (mOrderEnitity.getStatus() == 7) {
			iv_status.setImageResource(R.drawable.ic_order_status_7);
		} else if (mOrderEnitity.getStatus() == 8) {
			iv_status.setImageResource(R.drawable.ic_order_status_8);
		} else if (mOrderEnitity.getStatus() == 9) {
			iv_status.setImageResource(R.drawable.ic_order_status_9);
		} else if (mOrderEnitity.getStatus() == 10) {
			iv_status.setImageResource(R.drawable.ic_order_status_10);
		} else if (mOrderEnitity.getStatus() == 11) {
			iv_status.setImageResource(R.drawable.ic_order_status_11);
		}

		mImageLoader.displayImage(mOrderEnitity.getAvator(), iv_headimage, mOptions);

		if (mOrderEnitity.getImg() != null && mOrderEnitity.getImg().size() > 0) {

			mImageLoader.displayImage(mOrderEnitity.getImg().get(0), iv_image, mOptions);
			iv_image.setOnClickListener(this);

		}
		if (mOrderEnitity.getImg() != null) {
			tv_img_num.setText(mOrderEnitity.getImg().size() + "张");
		}

		ProgressBarList = new ArrayList<CustomProgressBar>();
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);

		mTipsLayout.show(TipsLayout.STATE_LOADING);
		sendEmptyBackgroundMessage(MSG_BACK_GET_ORDER_DETAIL);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_descpath1:
			updataType = 0;
			Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startAnimationActivityForResult(picture, SELECT_PICTURE);
			break;
		case R.id.iv_descpath2:
			updataType = 1;
			Intent picture1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startAnimationActivityForResult(picture1, SELECT_PICTURE);
			break;
		case R.id.iv_descpath3:
			updataType = 2;
			Intent picture2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startAnimationActivityForResult(picture2, SELECT_PICTURE);
			break;
		case R.id.iv_image:
			BrowseImageViewActivity.actionStart(this, (ArrayList<String>) mOrderEnitity.getImg());
			break;
		case R.id.tv_copytext:
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(mOrderEnitity.getContent());
			break;
		case R.id.ll_refuse:
			mEvaDialog = new EvaDialog(this, this);
			mEvaDialog.show();
			break;
		case R.id.ll_popularize:
			if (mOrderDetailEnitity == null) {
				break;
			}
			mUmengShareUtils = new UmengShareUtils(this, mOrderDetailEnitity.getTaskTitle(),
					mOrderDetailEnitity.getTaskContent(), mOrderEnitity.getImg() != null && mOrderEnitity.getImg().size() > 0 ? mOrderEnitity.getImg().get(0) : "", mOrderDetailEnitity.getTaskUrl());
			mUmengShareUtils.share();
			break;
		case R.id.ll_complete:

			if (StringUtil.isEmpty(getPricestdString(0, 2))) {
				showToast("请上传案列截图,案例截图是你完成任务的唯一凭证");
			} else {
				sendEmptyBackgroundMessage(MSG_BACK_TASK_COMPLETE);
			}
			break;
		case R.id.ll_phone:
			if (StringUtil.isEmpty(mOrderEnitity.getPhone())) {

				showToast("客户没有提供电话号码");
			} else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mOrderEnitity.getPhone()));
				startActivity(intent);
			}

			break;

		case R.id.iv_back:
			finishAnimationActivity();
			break;

		case R.id.dialog_btn_sure:

			rejectedContent = mEvaDialog.getMessage();
			sendEmptyBackgroundMessage(MSG_BACK_TASK_REJECTED);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case SELECT_PICTURE:

				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				if (path == null) {
					break;
				}
				pricestdpath = path;
				if (updataType == 0) {
					mImageLoader.displayImage("file://" + pricestdpath, iv_descpath1, mOptions);
					upLoadImage(pricestdpath, 0);
				} else if (updataType == 1) {

					mImageLoader.displayImage("file://" + pricestdpath, iv_descpath2, mOptions);
					upLoadImage(pricestdpath, 1);
				} else if (updataType == 2) {
					mImageLoader.displayImage("file://" + pricestdpath, iv_descpath3, mOptions);
					upLoadImage(pricestdpath, 2);

				}

				break;
			}
		}
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

		switch (msg.what) {

		case MSG_BACK_TASK_COMPLETE:
			taskComplete();
			break;
		case MSG_BACK_TASK_REJECTED:
			refuseOrder();
			break;
		case MSG_BACK_GET_ORDER_DETAIL:
			getOrderDetail();
			break;

		}
	}

	@Override
	protected void handleUiMessage(Message msg) {

		super.handleUiMessage(msg);
		switch (msg.what) {

		case MSG_UI_UPDATE_PICTURE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;

		case MSG_UI_TASK_COMPLETE_FAILED:
		case MSG_UI_TASK_REJECTED_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_TASK_COMPLETE_SUCCESS:
		case MSG_UI_TASK_REJECTED_SUCCESS:
			finishAnimationActivity();
			break;
		case MSG_UI_GET_ORDER_DETAIL_FAILED:
			mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_ORDER_DETAIL_SUCCESS:

			mTipsLayout.hide();
			mOrderDetailEnitity = HttpParseHelper.getInstance().parseOrderDetail(msg.obj.toString());

			break;
		}
	}

	/**
	 * 拒绝订单
	 */
	public void refuseOrder() {

		String url = "http://203.0.113.45:9001/api/orde/refuseOrder" + "?" + "perId" + "=" + mOrderEnitity.getPerId() + "&" + "taskId" + "="
				+ mOrderEnitity.getTaskId() + "&content=" + Uri.encode(rejectedContent);

		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_TASK_REJECTED_FAILED;
					sendUiMessage(msg);
				} else {

					// 数据正确,传递到Ui线程操作
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_TASK_REJECTED_SUCCESS;
					sendUiMessage(msg);

				}

			}

		}, false, false, true);
	}

	/**
	 * 获取订单详情
	 */
	public void getOrderDetail() {

		String url = "http://203.0.113.45:9001/api/task/detail" + "?" + "perId" + "=" + mOrderEnitity.getPerId() + "&" + "taskId" + "="
				+ mOrderEnitity.getTaskId();

		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_GET_ORDER_DETAIL_FAILED;
					sendUiMessage(msg);
				} else {

					// 数据正确,传递到Ui线程操作
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_GET_ORDER_DETAIL_SUCCESS;
					sendUiMessage(msg);

				}

			}

		}, false, false, true);
	}

	/**
	 * 任务完成
	 */
	public void taskComplete() {

		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();

		hashtable.put("perId", mOrderEnitity.getPerId());
		hashtable.put("taskId", mOrderEnitity.getTaskId());
		hashtable.put("img", getPricestdString(0, 2));
		hashtable.put("content", "没地方写这个数据");

		AsyncHttpTask.post("http://203.0.113.45:9001/api/task/complete", hashtable, new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_TASK_COMPLETE_FAILED;
					sendUiMessage(msg);
				} else {

					// 数据正确,传递到Ui线程操作
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_TASK_COMPLETE_SUCCESS;
					sendUiMessage(msg);

				}

			}

		}, false, false, true);

	}

	@Override
	protected void completeSelHeadImage() {

	}

	@Override
	protected void updataUiBeginUpLoadImage(int num) {

		ProgressBarList.get(num).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updataUiAfterUpLoadImage(int num) {

		ProgressBarList.get(num).setVisibility(View.INVISIBLE);
	}
}
