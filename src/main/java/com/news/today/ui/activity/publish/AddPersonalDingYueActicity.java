/*
 * Collects a subscription-account (订阅号) listing and posts it to the server: a name, price, member
 * count, category, region, optional detail, a head image and three description images. Picking an
 * image goes from selectImage to the gallery or camera, then to onActivityResult, which shows the
 * image in the slot chosen by updataType and starts upLoadImage in the base class. The base
 * class's before and after hooks then toggle that slot's progress bar. Submitting reads and checks
 * the fields, asks for confirmation, and then runs updataDingYue on the background handler at
 * once, or after the last pending upload finishes. The HTTP result comes back as a UI message that
 * closes the loading dialog and shows a toast.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.PhotoUtil;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.dialog.PromptDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddPersonalDingYueActicity extends AddBaseUpLoadImageActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_head;// 头像
	private EditText et_name;// 账号名称
	private EditText et_price;// 价格
	private TextView tv_address;// 所在地区
	private RelativeLayout rl_address;// 所在地区
	private EditText et_number;// 群人数
	private TextView tv_secondtype;// 分类
	private EditText et_rejectType;// 二次转手
	private TextView tv_detail;//基本详情
	private RelativeLayout rl_detail;// 详情
	private RelativeLayout rl_secondtype;// 分类
	private ImageView btn_camera;// 头像
	private Button btn_submit;// 提交

	/**
	 * The three description-image slots. Their order matches updataType 0, 1 and 2 and the upload
	 * positions passed to upLoadImage.
	 */
	private ImageView iv_descpath1;
	private ImageView iv_descpath2;
	private ImageView iv_descpath3;

	/**
	 * Tracks whether ll_is_choose is currently shown. It starts as true, and each tap on tv_choose
	 * flips it together with the view's visibility.
	 */
	private Boolean chooseIsOut;// 多选框具体是否展开
	private TextView tv_choose;// 多选框
	private LinearLayout ll_is_choose;// 发布方式
	private PromptDialog mPromptDialog;
	/**
	 * 当前存放详情的路径
	 */
	private String pricestdpath;
	/**
	 * 当前上传第几张资源
	 */
	private int updataType;
	/**
	 * 当前是否正在上传
	 */
	private Boolean isUpLoadingSource;
	/**
	 * 进度条组件
	 */
	private List<CustomProgressBar> ProgressBarList;
	// 加载图片
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	// UI
	private String name;
	private String price;
	private String number;
	private String secondtype;
	/**
	 * Category id returned by SelectListActivity, defaulting to 0. It is sent as "acctyp" only
	 * when the category title is non-empty.
	 */
	private int secondtypeId;
	private String address;
	private String detail;
	
	/**
	 * One progress bar per description slot. They are added to ProgressBarList in this order, so
	 * list index equals slot index.
	 */
	private CustomProgressBar progress_loading_bar1;
	private CustomProgressBar progress_loading_bar2;
	private CustomProgressBar progress_loading_bar3;
	
	// mHandler handler的msg
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0X01;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0X02;
	/**
	 * Request codes for startActivityForResult, as opposed to the MSG_ constants, which are
	 * handler message codes.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	private static final int SECONDTYPE = 6;
	private static final int ADDRESS = 7;
	private static final int DETAIL = 8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_xinlang);
		initView();
		initData();
	}

	// 初始化view
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
		et_rejectType = (EditText) findViewById(R.id.et_rejectType);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		iv_descpath1 = (ImageView) findViewById(R.id.iv_descpath1);
		iv_descpath2 = (ImageView) findViewById(R.id.iv_descpath2);
		iv_descpath3 = (ImageView) findViewById(R.id.iv_descpath3);
		et_name = (EditText) findViewById(R.id.et_name);
		et_price = (EditText) findViewById(R.id.et_price);
		et_number = (EditText) findViewById(R.id.et_number);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		progress_loading_bar1 = (CustomProgressBar) findViewById(R.id.progress_loading_bar1);
		progress_loading_bar2 = (CustomProgressBar) findViewById(R.id.progress_loading_bar2);
		progress_loading_bar3 = (CustomProgressBar) findViewById(R.id.progress_loading_bar3);

		rl_secondtype.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_detail.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_descpath1.setOnClickListener(this);
		iv_descpath2.setOnClickListener(this);
		iv_descpath3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		tv_title.setText("订阅号");
		// Slot 0 is the default target until a description image is tapped.
		updataType = 0;
		chooseIsOut = true;

		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<CustomProgressBar>();
		isUpLoadingSource = false;
		// The add order makes ProgressBarList.get(position) the bar of slot position in the upload
		// hooks.
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);
	}

	// 根据UI得到数据
	private void getUIData() {
		// Only the three typed fields are read here. The category, region and detail are filled in
		// by onActivityResult instead.
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
	}

	// 判断是否可以顺利发布
	private Boolean isUpdata() {
		// Checks run in order, and the first missing field shows its toast and returns false. The
		// detail and the second-hand field are not required.
		if (StringUtil.isEmpty(name)) {
			showToast("请先填账号名称");
			return false;
		}
		if (StringUtil.isEmpty(price)) {
			showToast("请先填写价格");
			return false;
		}
		if (StringUtil.isEmpty(number)) {
			showToast("请先填写群人数");
			return false;
		}
		if (StringUtil.isEmpty(secondtype)) {
			showToast("请先填写账号类别");
			return false;
		}
		if (StringUtil.isEmpty(address)) {
			showToast("请先填写所在地区");
			return false;
		}
		// All three description slots must yield a non-empty value from getSingleString before
		// publishing is allowed.
		if (StringUtil.isEmpty(getSingleString(0))
				|| StringUtil.isEmpty(getSingleString(1))
				|| StringUtil.isEmpty(getSingleString(2))) {
			showToast("要上传三张哦...");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_camera://头像
			startSelHeadImage();
			break;
		case R.id.rl_secondtype:// 类别
			Intent it = new Intent(this, SelectListActivity.class);
			// "typcls" tells the selection list which category set to show. The chosen id and
			// title return under request code SECONDTYPE.
			it.putExtra("typcls", "WXTYP");
			it.putExtra("title", "类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.tv_choose:
			// Toggles the options section: visible becomes GONE, and GONE becomes VISIBLE.
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit:// 提交
			getUIData();
			if (isUpdata()) {
				// The confirmation dialog is created lazily with this activity passed in, and then
				// reused for later submits.
				if (mPromptDialog == null) {
					mPromptDialog = new PromptDialog(this, this);
				}
				mPromptDialog.show();
			}
			break;
		case R.id.rl_address://所在地区
			Intent it1 = new Intent(this, SourcesDetailEditActivity.class);
			it1.putExtra("title", "所在地区");
			startAnimationActivityForResult(it1, ADDRESS);
			break;
		case R.id.iv_descpath1:
			// Records which slot the chosen image belongs to before opening the picker, because
			// onActivityResult reads updataType to decide where to show and upload it.
			updataType = 0;
			selectImage();
			break;
		case R.id.iv_descpath2:
			updataType = 1;
			selectImage();
			break;
		case R.id.iv_descpath3:
			updataType = 2;
			selectImage();
			break;
		case R.id.rl_detail://详情
			Intent it2 = new Intent(this, SourcesDetailEditActivity.class);
			it2.putExtra("title", "详情");
			startAnimationActivityForResult(it2, DETAIL);
			break;
		case R.id.iv_twoDimensionCode:
			updataType = 3;
			selectImage();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_sure:// 按确定键触发
			// Confirmation from the prompt arrives here as btn_sure. The dialog is closed first.
			if (mPromptDialog != null && mPromptDialog.isShowing()) {
				mPromptDialog.dismiss();
			}
			// If any image is still uploading, the post is deferred: isUpLoadingSource is set, and
			// updataUiAfterUpLoadImage sends the background message once uploads finish. Otherwise
			// the post starts now.
			if (isUpLoadingImage()) {
				isUpLoadingSource = true;
			} else {
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		}
	}

	public void updataDingYue() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Runs on the background handler. Optional values such as the head image path are added
		// only when non-empty, so missing ones are absent from the request rather than sent as
		// empty strings.
		String headpath = getImgBigPath();
		if (!StringUtil.isEmpty(headpath)) {
			request.put("headpath", headpath);
		}
		// Asks for the combined path string of slots 0 through 2, the three description images.
		String descpath = getPricestdString(0, 2);
		if (!StringUtil.isEmpty(descpath)) {
			request.put("descpath", descpath);
		}
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		if (!StringUtil.isEmpty(secondtype)) {
			request.put("acctyp", secondtypeId);
		}
		if (!StringUtil.isEmpty(address)) {
			request.put("address", address);
		}
		// The second-hand field is always sent, even as an empty string.
		request.put("rejectType", et_rejectType.getText().toString());
		if (!StringUtil.isEmpty(detail)) {
			request.put("detail", detail);
		}
		request.put("type", 6);
		AsyncHttpTask.post("http://203.0.113.1:9001/api/persResou/create", request,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// HttpErrorHelper decides failure. A failure sends a fixed message text,
						// and a success sends the raw response. Both go through sendUiMessage, so
						// handleUiMessage does the view work.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}

				}, false, false, true);
	}

	// 选择图片或者拍照
	public void selectImage() {
		List<String> items = new ArrayList<String>();
		items.add("选择图片");
		items.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {

					@Override
					public void onSelectItem(String value, int position) {
						// Item 0 opens the gallery and item 1 opens the camera, matching the order
						// of the items list.
						if (position == 0) {
							Intent picture = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture,
									SELECT_PICTURE);
						} else if (position == 1) {
							String filename = PhotoUtil.getPhotoFileName();
							// The target path is stored before launching the camera, because the
							// camera result carries no path. EXTRA_OUTPUT makes the camera write
							// the photo to this file, and REQUEST_CODE_TAKE_PHOTO_NO_CROP later
							// reads pricestdpath back.
							pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							cameraintent.putExtra(
									MediaStore.EXTRA_OUTPUT, imgUri);
							startAnimationActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO_NO_CROP);
						}
					}
				});
		selectItemDialog.setListItem(items);
		selectItemDialog.show();
	}

	// 当从图库或者打开相机返回时执行的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the slots and fields keep their previous
		// values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				// If the picked content cannot be resolved to a file path, the slot keeps its old
				// image and no upload starts.
				if (path == null) {
					break;
				}
				pricestdpath = path;
				if (updataType == 0) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath1, mOptions);
					upLoadImage(pricestdpath, 0);
				} else if (updataType == 1) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath2, mOptions);
					upLoadImage(pricestdpath, 1);
				} else if (updataType == 2) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath3, mOptions);
					upLoadImage(pricestdpath, 2);
				}
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				// Same slot dispatch as the gallery case, but it uses the path stored in
				// selectImage before the camera was launched.
				if (updataType == 0) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath1, mOptions);
					upLoadImage(pricestdpath, 0);
				} else if (updataType == 1) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath2, mOptions);
					upLoadImage(pricestdpath, 1);
				} else if (updataType == 2) {
					mImageLoader.displayImage("file://" + pricestdpath,
							iv_descpath3, mOptions);
					upLoadImage(pricestdpath, 2);
				}
				break;
			case SECONDTYPE:
				// Category, region and detail come back from the picker screens. The stored values
				// are what isUpdata checks and updataDingYue sends.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case ADDRESS:
				address = data.getStringExtra("content");
				tv_address.setText(address);
				break;
			case DETAIL:
				detail = data.getStringExtra("content");
				tv_detail.setText(detail);
				break;
			}
		}

	}

	// 在mHanlde中后台运行的处理数据消息
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_RESOUCE_CRTOUTER:
			// The network request is built and posted from the background handler, not from the
			// click.
			updataDingYue();
			break;
		}
	}

	// 在mHandler中主线程中执行的处理数据消息
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:// 更新失败
			// The failure toast shows the fixed text placed in msg.obj by the HTTP callback.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:// 更新成功
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("上传成功");
			// Success closes this form. Failure leaves it open so the user can retry.
			finish();
			break;
		}
	}

	// 选择图像完成之后(子类重写该方法)
	protected void completeSelHeadImage() {
		// Shows the first selected head image. An empty imgBigPath list leaves the head view
		// unchanged.
		if (imgBigPath.size() > 0) {
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

	// 当上传图片之前(子类重写)
	protected void updataUiBeginUpLoadImage(int position) {
		// The position is a slot index 0 to 2, used directly as the ProgressBarList index.
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}

	// 当上传图片之后(子类重写)
	protected void updataUiAfterUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		// This completes a deferred submit. If the user confirmed while an upload was running and
		// this upload was the last one, the flag is cleared and the post is sent exactly once. For
		// example, confirming while slot 2 uploads sets the flag, and slot 2 finishing triggers
		// updataDingYue.
		if (isUpLoadingSource && (!isUpLoadingImage())) {
			isUpLoadingSource = false;
			sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
		}
	}

}
