/*
 * Collects a publish form: title, price, member count, tag, category, region, optional detail and
 * reject type, three required description images and an optional QR-code image, then posts them as
 * one create request. Category, region and detail come back from picker activities through
 * onActivityResult, while each image is chosen from the gallery or camera and passed at once to
 * upLoadImage with its slot number. Submit validates the fields and shows a PromptDialog, and its
 * confirm button starts updataWeiXin on the background handler, whose HTTP result returns as a UI
 * message. If slot uploads are still running at confirm, the request waits until
 * updataUiAfterUpLoadImage sees isUpLoadingImage turn false.
 */
package com.news.today.ui.activity.publish;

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

public class AddPersonalWeixinActivity extends AddBaseUpLoadImageActivity {
	//标题栏
	private ImageView iv_back;
	private TextView tv_title;
	//头像
	private ImageView iv_head;
	//类型
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_address,rl_detail;
	//拒绝类型
	private EditText et_rejectType;
	//类型
	private TextView tv_secondtype;
	//地址
	private TextView tv_address;
	//详情
	private TextView tv_detail;
	//相机
	private ImageView btn_camera;
	//三张描述图
	private ImageView iv_descpath1;
	private ImageView iv_descpath2;
	private ImageView iv_descpath3;
	//标题
	private EditText et_name;
	//价格
	private EditText et_price;
	//人数
	private EditText et_number;
	//标签
	private EditText et_id_sign;
	//更多
	private LinearLayout ll_is_choose;
	//更多按钮
	private TextView tv_choose;
	//二维码
	private ImageView iv_twoDimensionCode;

	//提交按钮
	private Button btn_submit;
	//更多选项是否展开
	private Boolean chooseIsOut;
	//图片异步加载
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Slot that the next picked or captured image goes to: 0 to 2 are the description images, 3 is
	 * the QR code; read when the picker result returns, not when it starts.
	 */
	private int updataType;
	//更新时的界面信息，数据信息定义
	private String name;
	private String price;
	private String number;
	/**
	 * Category id from the picker, sent as "acctyp"; 0 when the picker result carries no "id".
	 */
	private int secondtypeId;
	private String address,secondtype,detail,id_sign;
	private String rejectType;

	private int rejectTypeId;
	/**
	 * Created on the first valid submit and reused afterwards; its confirm button arrives in
	 * onClick as R.id.btn_sure.
	 */
	private PromptDialog mPromptDialog;
	//图片路径保存
	private String pricestdpath;
	//上传进度条
	private CustomProgressBar progress_loading_bar1;
	private CustomProgressBar progress_loading_bar2;
	private CustomProgressBar progress_loading_bar3;
	private CustomProgressBar progress_loading_bar4;
	/**
	 * Indexed by slot number, so progress_loading_bar1 to 3 belong to the description images and
	 * progress_loading_bar4 to the QR code; the add order in initData must keep this match.
	 */
	private List<CustomProgressBar> ProgressBarList;
	//上传资源与上传图片同时进行判断
	private Boolean isUpLoadingSource;
	//类型列表
	private static final int SECONDTYPE = 6;
	//地址列表
	private static final int ADDRESS = 7;
	//详情列表
	private static final int DETAIL = 8;
	//拒绝类型列表
	private static final int REJECTTYPE = 9;
	//图片选择列表回调
	private static final int SELECT_PICTURE = 3;
	//拍照回调
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	/**
	 * UI message codes for the create result, and the background message code that triggers the
	 * request.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0x01;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0x02;

	private static final int MSG_BACK_RESOUCE_CRTOUTER = 0x05;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_weixin);

		// initView must run first, because initData fills ProgressBarList with the bars that
		// initView looks up.
		initView();
		initData();
	}

	private void initView(){
		//标题栏
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		//头像
		iv_head = (ImageView) findViewById(R.id.iv_head);
		//类型
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
		//拒绝类型
		et_rejectType = (EditText)findViewById(R.id.et_rejectType);
		//二级类型
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		//地址显示
		tv_address = (TextView) findViewById(R.id.tv_address);
		//详情显示
		tv_detail = (TextView) findViewById(R.id.tv_detail);

		//相机
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		//三张描述图
		iv_descpath1 = (ImageView) findViewById(R.id.iv_descpath1);
		iv_descpath2 = (ImageView) findViewById(R.id.iv_descpath2);
		iv_descpath3 = (ImageView) findViewById(R.id.iv_descpath3);
		//标题
		et_name = (EditText) findViewById(R.id.et_name);
		//价格
		et_price = (EditText) findViewById(R.id.et_price);
		//群人数
		et_number = (EditText) findViewById(R.id.et_number);
		//标签
		et_id_sign = (EditText) findViewById(R.id.et_id_sign);
		//更多
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		//更多
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		//二维码
		iv_twoDimensionCode = (ImageView) findViewById(R.id.iv_twoDimensionCode);


		//提交按钮
		btn_submit = (Button) findViewById(R.id.btn_submit);
		//上传进度条
		progress_loading_bar1 = (CustomProgressBar)findViewById(R.id.progress_loading_bar1);
		progress_loading_bar2 = (CustomProgressBar)findViewById(R.id.progress_loading_bar2);
		progress_loading_bar3 = (CustomProgressBar)findViewById(R.id.progress_loading_bar3);
		progress_loading_bar4 = (CustomProgressBar)findViewById(R.id.progress_loading_bar4);

		//设置监听
		rl_secondtype.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_detail.setOnClickListener(this);
		iv_twoDimensionCode.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_descpath1.setOnClickListener(this);
		iv_descpath2.setOnClickListener(this);
		iv_descpath3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	private void initData(){
		tv_title.setText("微信圈");
		//描述图的选择默认值
		updataType = 0;
		// The boxed Boolean flags are unboxed in onClick and the upload callbacks, so they must be
		// set here before any click or upload can happen.
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<CustomProgressBar>();
		isUpLoadingSource = false;
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);
		ProgressBarList.add(progress_loading_bar4);
	}

	//获取UI数据
	private void getUIData(){
		// Only the free-text fields are read here; category, region and detail are already stored
		// by onActivityResult, so this must run before isUpdata.
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
		id_sign = et_id_sign.getText().toString();
	}

	//判断信息是否完整
	private Boolean isUpdata(){
		// Checks run in a fixed order and only the first missing field is shown, e.g. empty title
		// and price give only the title toast. Detail, reject type and the QR code are not
		// required.
		Boolean bl = false;
		if(StringUtil.isEmpty(name)) {
			showToast("请先填写标题");
		}else if(StringUtil.isEmpty(price)) {
			showToast("请先填写价格");
		}else if(StringUtil.isEmpty(number)) {
			showToast("请先填写群人数");
		}else if(StringUtil.isEmpty(secondtype)){
			showToast("请先填写账号类别");
		}else if(StringUtil.isEmpty(id_sign)){
			showToast("请先填写行标签");
		}else if(StringUtil.isEmpty(address)){
			showToast("请先填写所在地区");
		}else if(StringUtil.isEmpty(getSingleString(0))||StringUtil.isEmpty(getSingleString(1))||StringUtil.isEmpty(getSingleString(2))){
			showToast("要上传三张哦...");
		}else{
			bl = true;
		}
		return bl;
	}

	@Override
	public void onClick(View v) {
		Intent it ;
		switch(v.getId()){
			case R.id.btn_camera:
				startSelHeadImage();
				break;
			case R.id.rl_secondtype:
				it = new Intent(
						AddPersonalWeixinActivity.this,
						SelectListActivity.class);
				it.putExtra("typcls", "WXTYP");
				it.putExtra("title", "类型");
				startAnimationActivityForResult(it, SECONDTYPE);
				break;
			case R.id.tv_choose:
				// Flips between collapsed and expanded; chooseIsOut starts true, so the first tap
				// hides the extra options.
				if(chooseIsOut){
					chooseIsOut = false;
					ll_is_choose.setVisibility(View.GONE);
				}else{
					chooseIsOut = true;
					ll_is_choose.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_submit:
				getUIData();
				if(isUpdata()){
					// The dialog gets this activity as its click listener, which is how its
					// confirm button reaches the btn_sure case.
					if (mPromptDialog == null) {
						mPromptDialog = new PromptDialog(
								AddPersonalWeixinActivity.this,
								AddPersonalWeixinActivity.this);
					}
					mPromptDialog.show();
				}
				break;
			case R.id.rl_address:
				it = new Intent(
						AddPersonalWeixinActivity.this,
						SourcesDetailEditActivity.class);
				it.putExtra("title", "所在地区");
				startAnimationActivityForResult(it, ADDRESS);
				break;
			//描述图点击监听
			case R.id.iv_descpath1:
				// Each image view records its slot before the chooser opens, so the result handler
				// knows which view and progress bar to use.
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
			case R.id.rl_detail:
				it = new Intent(
						AddPersonalWeixinActivity.this,
						SourcesDetailEditActivity.class);
				it.putExtra("title", "详情");
				startAnimationActivityForResult(it, DETAIL);
				break;
			case R.id.iv_twoDimensionCode:
				updataType = 3;
				selectImage();
				break;
			case R.id.iv_back:
				finishAnimationActivity();
				break;
			//提交资源监听
			case R.id.btn_sure:
				// Confirm path: the dialog closes first, then either the request is deferred or
				// queued.
				if (mPromptDialog != null && mPromptDialog.isShowing()) {
					mPromptDialog.dismiss();
				}
				// While any image upload is running, only the flag is set;
				// updataUiAfterUpLoadImage sends the request when uploads end, so uploaded paths
				// are included.
				if(isUpLoadingImage()){
					isUpLoadingSource = true;
				}else{
					// The request runs through the background handler rather than on the UI
					// thread.
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				}
				break;
		}
	}

	//提交资源
	public void updataWeiXin(){
		// Optional keys are added only when non-empty, so the server sees no empty headpath,
		// descpath, twodim or detail.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		String headpath = getImgBigPath();
		if(!StringUtil.isEmpty(headpath)){
			request.put("headpath", headpath);
		}
		// Slots 0 to 2 joined into one descpath value; slot 3 alone forms twodim.
		String descpath = getPricestdString(0, 2);
		if(!StringUtil.isEmpty(descpath)){
			request.put("descpath", descpath);
		}
		String twodim = getPricestdString(3, 3);
		if(!StringUtil.isEmpty(twodim)){
			request.put("twodim", twodim);
		}
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		request.put("acctyp", secondtypeId);
		request.put("address", address);
		request.put("rejectType", et_rejectType.getText().toString());
		if(!StringUtil.isEmpty(detail)){
			request.put("detail", detail);
		}
		// type is always 1 for this form.
		request.put("type", 1);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/persResou/create", request, new HttpHandler<String>(
				"", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				// The result is never used here directly; both outcomes are posted as UI messages
				// so handleUiMessage can touch the dialog and toast.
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

	//选择打开图片库或拍照图片
	public void selectImage() {
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(
				AddPersonalWeixinActivity.this,
				new ISelectItemListener() {

					@Override
					public void onSelectItem(String value, int position) {
						// Position 0 is the gallery, position 1 is the camera, matching the order
						// the items were added.
						if (position == 0) {
							Intent intent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(intent,
									SELECT_PICTURE);
						} else if (position == 1) {
							String filename;
							filename = PhotoUtil.getPhotoFileName();
							// The camera writes to this file through EXTRA_OUTPUT, so the path is
							// stored now and reused when the camera result comes back, since that
							// result carries no path.
							pricestdpath = SdcardConfig.PHOTO_FOLDER
									+ filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							cameraintent.putExtra(
									MediaStore.EXTRA_OUTPUT, imgUri);
							startAnimationActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO_NO_CROP);
						}
					}
				});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave every field and slot
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SECONDTYPE:
					// Category id and title are saved together, so passing the category check in
					// isUpdata also means an id was chosen.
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
				case SELECT_PICTURE:
					// The gallery Uri is turned into a file path; a null path leaves the slot and
					// pricestdpath unchanged.
					String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
					if (path == null) {
						break;
					}
					pricestdpath = path;
					// The same slot-to-view mapping is repeated for the camera case below; each
					// branch shows the local file at once and starts its slot upload.
					if(updataType == 0){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath1, mOptions);
						upLoadImage(pricestdpath, 0);
					}else if(updataType == 1){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath2, mOptions);
						upLoadImage(pricestdpath, 1);
					}else if(updataType == 2){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath3, mOptions);
						upLoadImage(pricestdpath, 2);
					}else if(updataType == 3){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_twoDimensionCode, mOptions);
						upLoadImage(pricestdpath, 3);
					}
					break;
				case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
					// pricestdpath here is the file chosen before the camera opened; a gallery
					// pick made meanwhile would have replaced it.
					if(updataType == 0){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath1, mOptions);
						upLoadImage(pricestdpath, 0);
					}else if(updataType == 1){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath2, mOptions);
						upLoadImage(pricestdpath, 1);
					}else if(updataType == 2){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath3, mOptions);
						upLoadImage(pricestdpath, 2);
					}else if(updataType == 3){
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_twoDimensionCode, mOptions);
						upLoadImage(pricestdpath, 3);
					}

					break;
				default:
					break;
			}
		}
	}

	/* 线程操作 */
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch(msg.what){
			// Runs updataWeiXin off the UI thread; it is queued from the confirm button or from
			// the last upload callback.
			case MSG_BACK_RESOUCE_CRTOUTER:
				updataWeiXin();
				break;
			default:break;
		}
	}

	/* UI界面操作 */
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
			case MSG_UI_RESOUCE_CRTOUTER_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// On failure the form stays open with all values kept, so the user can confirm
				// again.
				showToast(msg.obj.toString());
				break;
			case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				showToast("上传成功");
				// Closes the form only after a successful create.
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		// Shows the first entry of imgBigPath in the head view once the head selection started by
		// btn_camera completes; an empty list leaves the view as it was.
		if(imgBigPath.size()>0){
			mImageLoader.displayImage(imgBigPath.get(0),
					iv_head, mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {
		// Position is the slot number, so it indexes ProgressBarList directly.
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		// Only a deferred confirm sends the request here; the flag is cleared first so later
		// upload callbacks cannot send it again.
		if(isUpLoadingSource){
			if(!isUpLoadingImage()){
				isUpLoadingSource = false;
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
		}
	}

}
