/*
 * Collects a newspaper listing from a form and posts it to a remote resource endpoint, optionally
 * after uploading a price-standard image. Click handlers launch picker or edit screens, and
 * onActivityResult stores each returned title in its text view and its numeric id in a matching
 * field. Submitting reads the form with getUIData, validates it with isUpdata, then queues a
 * background message whose handler calls updataPaper; choosing an image likewise queues
 * upLoadImage. Both HTTP callbacks report back as UI messages, and the isUpLoadingImage and
 * isUpLoadingSource flags let a submit made during an image upload wait until that upload ends.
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

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.PhotoUtil;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.activity.image.SelectedImageViewActivity;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tappable view registers this activity as its click listener, so all taps arrive in onClick
 * and are dispatched by view id.
 */
public class AddPaperActivity extends BaseWorkerFragmentActivity {

	private Button btn_submit;
	protected EditText et_cname, et_title, et_phone, et_pubCount;
	protected ImageView iv_pricestd;
	/**
	 * getUIData overwrites these from the views just before validation, so values set in
	 * onActivityResult count only through the text they put in the views.
	 */
	private String cname, title, phone, secondtype/* 类型 */, overlapArea/* 覆盖范围 */,
			pubCount/* 期数 */,
			pubCycle/* 发行周期 */, content/* 简介 */, addtyp/* 广告代理方式 */,
			rejectType/* 限制 类型 */, income;
	/**
	 * pricestdpath is the local file of the picked or captured image; pricestdbig is the "big"
	 * value parsed from the upload response and sent as pricestd.
	 */
	protected String pricestdpath, pricestdbig;
	private RelativeLayout rl_secondtype, rl_overlapArea,/* 覆盖范围 */
			rl_content, rl_pubCycle/* 发行周期 */, rl_addtyp/* 广告代理方式 */,
			rl_rejectType/* 限制类型 */, rl_income;/* 版面 */
	/** 相机按钮 */
	protected ImageView btn_camera, iv_back;
	/** 加载进度条 */
	private CustomProgressBar mProgressBar;
	protected TextView tv_secondtype, tv_overlapArea, tv_content, tv_pubCycle,
			tv_addtyp, tv_rejectType, tv_income;
	private TextView tv_title;
	/**
	 * Parallel lists from the image selection screen; updataPaper reads index i from both, so they
	 * are expected to have equal length.
	 */
	protected List<String> imgBigPath;
	protected List<String> imgSmallPath;

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	protected ImageView iv_head;

	/**
	 * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
	 * route each result.
	 */
	private static final int SELECT_PICTURE = 5;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 6;
	/**
	 * Background message codes, handled in handleBackgroundMessage.
	 */
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 8;
	private static final int UPDATA_PICTURE = 9;
	private static final int DETAIL_CONTENT = 18;
	private static final int OVERLAPAREA = 17;
	private static final int SECONDTYPE = 16;
	private static final int INCOME = 19;
	private static final int PUBCYCLE = 20;
	private static final int ADDTYP = 21;
	private static final int REJECTTYPE = 22;
	private static final int SELECTED_IMAGEVIEW = 23;
	/**
	 * UI message codes posted by the HTTP callbacks and handled in handleUiMessage.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_UI_UPDATE_PICTURE_FAILED = 3;
	private static final int MSG_UI_UPDATE_PICTURE_SUCCESS = 4;
	private LinearLayout ll_is_choose;
	private TextView tv_choose;
	/**
	 * Tracks the visibility of ll_is_choose; tv_choose flips both together.
	 */
	private Boolean chooseIsOut;
	protected LoadingDialog mLoadingDialog;
	/**
	 * True while the image upload is in flight; a submit made meanwhile sets isUpLoadingSource
	 * instead of sending at once.
	 */
	private Boolean isUpLoadingImage;
	private Boolean isUpLoadingSource;
	/**
	 * Zero selects the create endpoint in updataPaper, a non-zero value selects update and is sent
	 * as resourceid; nothing in this class assigns it after initialization.
	 */
	protected int resourceId = 0;
	/**
	 * Ids returned by the selection screens; each stays 0 when the result carries no "id" extra.
	 */
	protected int addtypId;
	protected int rejectTypeId;
	protected int pubCycleId;
	protected int incomeId;
	protected int secondtypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views, and initView must run before
		// initData because initData writes to tv_title.
		setContentView(R.layout.activity_add_paper);
		initView();
		initData();
	}

	private void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		iv_pricestd = (ImageView) findViewById(R.id.iv_pricestd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_cname = (EditText) findViewById(R.id.et_cname);
		et_title = (EditText) findViewById(R.id.et_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pubCount = (EditText) findViewById(R.id.et_pubCount);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		rl_overlapArea = (RelativeLayout) findViewById(R.id.rl_overlapArea);
		tv_overlapArea = (TextView) findViewById(R.id.tv_overlapArea);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rl_income = (RelativeLayout) findViewById(R.id.rl_income);
		tv_income = (TextView) findViewById(R.id.tv_income);
		rl_pubCycle = (RelativeLayout) findViewById(R.id.rl_pubCycle);
		tv_pubCycle = (TextView) findViewById(R.id.tv_pubCycle);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		rl_rejectType = (RelativeLayout) findViewById(R.id.rl_rejectType);
		tv_rejectType = (TextView) findViewById(R.id.tv_rejectType);
		rl_secondtype.setOnClickListener(this);
		rl_overlapArea.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_income.setOnClickListener(this);
		rl_pubCycle.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
		rl_rejectType.setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		iv_pricestd.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		tv_choose.setOnClickListener(this);

	}

	protected void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		// Starts true, so the first tap on tv_choose hides ll_is_choose.
		chooseIsOut = true;
		imgBigPath = new ArrayList<String>();
		imgSmallPath = new ArrayList<String>();
		tv_title.setText("报纸");
		// Both flags start false so the first submit is sent immediately.
		isUpLoadingImage= false;
		isUpLoadingSource = false;
	}

	/**
	 * Selection rows are read back from their text views, so whatever text a row shows at submit
	 * time is taken as its value.
	 */
	private void getUIData() {
		cname = et_cname.getText().toString();
		title = et_title.getText().toString();
		phone = et_phone.getText().toString();

		pubCount = et_pubCount.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		overlapArea = tv_overlapArea.getText().toString();
		content = tv_content.getText().toString();
		income = tv_income.getText().toString();
		pubCycle = tv_pubCycle.getText().toString();
		addtyp = tv_addtyp.getText().toString();
		rejectType = tv_rejectType.getText().toString();
	}

	/**
	 * Checks the six required fields in a fixed order and toasts only the first missing one; with
	 * both name and phone empty, only the name message appears. Returns true only when all six are
	 * non-empty; optional fields are not checked here.
	 */
	private Boolean isUpdata() {
		Boolean isUpdate = false;
		if (StringUtil.isEmpty(cname)) {
			showToast("请先填写报纸名称");
		} else if (StringUtil.isEmpty(title)) {
			showToast("请先填写标题");
		} else if (StringUtil.isEmpty(phone)) {
			showToast("请先填写电话");
		} else if (StringUtil.isEmpty(secondtype)) {
			showToast("请先填写类别");
		} else if (StringUtil.isEmpty(overlapArea)) {
			showToast("请先填写地区");
		} else if (StringUtil.isEmpty(content)) {
			showToast("请先填写简介");
		} else {
			isUpdate = true;
		}
		return isUpdate;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_camera:
			// Opens the multi-image selection screen; its lists come back under
			// SELECTED_IMAGEVIEW.
			Intent it = new Intent(this, SelectedImageViewActivity.class);
			startActivityForResult(it, SELECTED_IMAGEVIEW);
			break;
		case R.id.rl_secondtype:
			Intent type_intent = new Intent(this, SelectListActivity.class);
			// Each selection screen gets a type class key and a title; its result carries "id" and
			// "title" extras, read in onActivityResult.
			type_intent.putExtra("typcls", "PAPTYP");
			type_intent.putExtra("title", "类型");
			startAnimationActivityForResult(type_intent, SECONDTYPE);
			break;
		case R.id.rl_overlapArea:
			// The free-text edit screen returns its text in a "content" extra.
			Intent source_intent = new Intent(this, SourcesDetailEditActivity.class);
			source_intent.putExtra("title", "覆盖范围");
			startAnimationActivityForResult(source_intent, OVERLAPAREA);
			break;
		case R.id.rl_content:
			Intent content_intent = new Intent(this, SourcesDetailEditActivity.class);
			startAnimationActivityForResult(content_intent, DETAIL_CONTENT);
			break;
		case R.id.rl_income:
			Intent income_intent = new Intent(this, SelectListActivity.class);
			income_intent.putExtra("typcls", "PAPTYP");
			income_intent.putExtra("title", "版面");
			startAnimationActivityForResult(income_intent, INCOME);
			break;
		case R.id.rl_pubCycle:
			Intent periodic_intent = new Intent(this, SelectListActivity.class);
			periodic_intent.putExtra("typcls", "MAGPUBTYP");
			periodic_intent.putExtra("title", "发行周期");
			startAnimationActivityForResult(periodic_intent, PUBCYCLE);
			break;
		case R.id.rl_addtyp:
			Intent addtyp_intent = new Intent(this, SelectListActivity.class);
			addtyp_intent.putExtra("typcls", "AGENCYTYP");
			addtyp_intent.putExtra("title", "广告代理方式");
			startAnimationActivityForResult(addtyp_intent, ADDTYP);
			break;
		case R.id.rl_rejectType:
			Intent reject_intent = new Intent(this, SelectListActivity.class);
			reject_intent.putExtra("typcls", "PAPREJTYP");
			reject_intent.putExtra("title", "限制类型");
			startAnimationActivityForResult(reject_intent, REJECTTYPE);
			break;
		case R.id.iv_pricestd:
			selectImage();
			break;
		case R.id.btn_submit:
			getUIData();
			if (isUpdata()) {
				// Created on the first submit and reused afterwards.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("正在上传资源中...");
				mLoadingDialog.show();

				// Cleared first so a flag left by an earlier submit cannot cause a second send.
				isUpLoadingSource = false;
				// while the image is still uploading, the resource is sent once it finishes
				if (isUpLoadingImage) {
					// The dialog stays open; when the image upload ends, handleUiMessage either
					// sends the request or dismisses the dialog.
					isUpLoadingSource = true;
				} else {
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				}
			}
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.tv_choose:
			// Each tap inverts chooseIsOut and shows or hides the panel to match.
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the values captured by getUIData plus the selected ids. Image paths
	 * are joined with commas and no trailing comma: two entries a and b give "a,b"; with none,
	 * both strings stay empty and their keys are left out.
	 */
	public void updataPaper() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		StringBuffer bigPath = new StringBuffer();
		StringBuffer smallPath = new StringBuffer();
		for (int i = 0; i < imgBigPath.size(); i++) {
			bigPath.append(imgBigPath.get(i));
			smallPath.append(imgSmallPath.get(i));
			if (i != imgBigPath.size() - 1) {
				bigPath.append(",");
				smallPath.append(",");
			}
		}

		request.put("cname", cname);
		request.put("title", title);
		request.put("phone", phone);
		request.put("content", content);
		// isrequest and firsttype are the same for every request from this screen; secondtype is
		// always sent because validation required its text.
		request.put("isrequest", 1);
		request.put("firsttype", 12);
		request.put("secondtype", secondtypeId);
		request.put("overlaparea", overlapArea);
		// Optional values are sent only when their display text is non-empty; for the selection
		// rows the id is sent rather than the text, while pubcount carries the typed text.
		if (!StringUtil.isEmpty(pricestdbig)) {
			request.put("pricestd", pricestdbig);
		}
		if (!StringUtil.isEmpty(income)) {
			request.put("income", incomeId);
		}
		if (!StringUtil.isEmpty(addtyp)) {
			request.put("addtyp", addtypId);
		}
		if (!StringUtil.isEmpty(rejectType)) {
			request.put("rejecttype", rejectTypeId);
		}
		if (!StringUtil.isEmpty(pubCount)) {
			request.put("pubcount", pubCount);
		}
		if (!StringUtil.isEmpty(pubCycle)) {
			request.put("pubcycle", pubCycleId);
		}
		if (!StringUtil.isEmpty(bigPath.toString())) {
			request.put("imgpathbig", bigPath.toString());
		}
		if (!StringUtil.isEmpty(smallPath.toString())) {
			request.put("imgpath", smallPath.toString());
		}
		// City id comes from SharedPreCityUitl and is sent with every request.
		request.put("city", SharedPreCityUitl.getCityId(this));
		String upUrl;
		// A non-zero resourceId switches to the update endpoint and adds resourceid; otherwise the
		// create endpoint is used without it.
		if (resourceId != 0) {
			// 更新站点
			request.put("resourceid", resourceId);
			upUrl = "http://203.0.113.10:9001/api/resouce/updouter";
		} else {
			// 创建站点
			upUrl = "http://203.0.113.10:9001/api/resouce/crtouter";
		}

		// The callback touches no views; it posts a UI message so handleUiMessage updates the
		// screen, passing the raw response text on success.
		AsyncHttpTask.post(upUrl, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String resultData, HttpError result) {
				if (HttpErrorHelper.isRequestError(resultData, result)) {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
					msg.obj = resultData;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * Encodes the bitmap at pricestdpath as Base64 and posts it under "image"; both image branches
	 * of onActivityResult set pricestdpath before queuing UPDATA_PICTURE.
	 */
	public void upLoadImage() {

		String headString = BitmapUtil.Base64(BitmapUtil
				.getBitmap(pricestdpath));
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/resouce/upload",
				request, new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String resultData, HttpError result) {
						if (HttpErrorHelper.isRequestError(resultData, result)) {
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PICTURE_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PICTURE_SUCCESS;
							msg.obj = resultData;
							sendUiMessage(msg);
						}
					}

				}, false, false, true);
	}

	/**
	 * Position 0 of the dialog opens the gallery, position 1 the camera.
	 */
	public void selectImage() {
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");

		final SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String value, int position) {
						if (position == 0) {
							Intent picture = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture,
									SELECT_PICTURE);
						} else if (position == 1) {
							// 拍照
							String filename = PhotoUtil.getPhotoFileName();
							// The path is stored before launching the camera because the camera
							// result is read back from this file, not from the returned intent.
							pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
									imgUri);
							startAnimationActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO_NO_CROP);
						}
					}
				});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled screen leaves every field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				// A path that cannot be resolved keeps the previous image and starts no upload.
				if (path == null) {
					break;
				}
				pricestdpath = path;
				// Only the preview is compressed; upLoadImage reads the original file again from
				// pricestdpath.
				iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
						.getBitmap(pricestdpath)));

				mProgressBar.setVisibility(View.VISIBLE);
				// Set before queuing so a submit made during the upload is deferred.
				isUpLoadingImage = true;
				sendEmptyBackgroundMessage(UPDATA_PICTURE);
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
						.getBitmap(pricestdpath)));
				mProgressBar.setVisibility(View.VISIBLE);
				isUpLoadingImage = true;
				sendEmptyBackgroundMessage(UPDATA_PICTURE);
				break;
			case SECONDTYPE:
				// getIntExtra falls back to 0 when the screen returns no id.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case OVERLAPAREA:
				overlapArea = data.getStringExtra("content");
				tv_overlapArea.setText(overlapArea);
				break;
			case DETAIL_CONTENT:
				content = data.getStringExtra("content");
				tv_content.setText(content);
				break;
			case INCOME:
				incomeId = data.getIntExtra("id", 0);
				income = data.getStringExtra("title");
				tv_income.setText(income);
				break;
			case PUBCYCLE:
				pubCycleId = data.getIntExtra("id", 0);
				pubCycle = data.getStringExtra("title");
				tv_pubCycle.setText(pubCycle);
				break;
			case ADDTYP:
				addtypId = data.getIntExtra("id", 0);
				addtyp = data.getStringExtra("title");
				tv_addtyp.setText(addtyp);
				break;
			case REJECTTYPE:
				rejectTypeId = data.getIntExtra("id", 0);
				rejectType = data.getStringExtra("title");
				tv_rejectType.setText(rejectType);
				break;
			case SELECTED_IMAGEVIEW:
				// The lists are replaced rather than appended, and the first big path becomes the
				// preview in iv_head.
				imgBigPath = data.getStringArrayListExtra("imgBigPath");
				imgSmallPath = data.getStringArrayListExtra("imgSmallPath");
				// 显示第一张封面
				if (imgBigPath.size() > 0) {
					mImageLoader
							.displayImage(imgBigPath.get(0), iv_head, mOptions);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_RESOUCE_CRTOUTER:
			updataPaper();
			break;
		case UPDATA_PICTURE:
			upLoadImage();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
			// The dialog exists only after a submit, hence the null check.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("上传成功");
			// The screen closes only after the server accepted the create or update.
			finish();
			break;
		case MSG_UI_UPDATE_PICTURE_FAILED:
			// On failure a deferred submit is dropped: the flag is cleared and the dialog closed,
			// so the user must submit again.
			mProgressBar.setVisibility(View.INVISIBLE);
			isUpLoadingImage = false;
			if (isUpLoadingSource) {
				isUpLoadingSource = false;
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_PICTURE_SUCCESS:
			try {
				// Takes the "big" field of the "data" object; if "data" is missing, pricestdbig
				// becomes empty and pricestd is left out of the request, and on a JSONException
				// the previous value is kept.
				JSONObject json = new JSONObject(msg.obj.toString());
				JSONObject data = json.optJSONObject("data");
				pricestdbig = data == null ? "" : data.optString("big");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mProgressBar.setVisibility(View.INVISIBLE);
			isUpLoadingImage = false;
			// A submit that waited for this upload is sent now, with pricestdbig already set.
			if (isUpLoadingSource) {
				isUpLoadingSource = false;
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		default:
			break;
		}
	}
}
