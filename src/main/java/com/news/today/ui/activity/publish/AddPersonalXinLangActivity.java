/*
 * Collects a listing form (name, price, group size, category, region, optional reject type and
 * detail, a head image and three description images) and posts it to a create endpoint. Each
 * description image is picked from the gallery or taken with the camera, then shown in its slot
 * and uploaded through the base class's upLoadImage, with one progress bar per slot. Submitting
 * validates the fields and shows a confirm dialog. Confirming either sends a background message
 * that runs updataXinLang, or, while uploads are still running, sets isUpLoadingSource so
 * updataUiAfterUpLoadImage sends that message once the last upload ends. The HTTP result comes
 * back through sendUiMessage to handleUiMessage.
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

/**
 * 发布
 */
public class AddPersonalXinLangActivity extends AddBaseUpLoadImageActivity {
	/**
	 * Request codes for onActivityResult (3, 4, 6, 7, 8) are kept apart from the message codes (1,
	 * 2, 5), which go through the UI and background handlers instead.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	private static final int SECONDTYPE = 6; // 微信类型
	private static final int ADDRESS = 7;
	private static final int DETAIL = 8;

	private ImageView iv_head;
	private ImageView iv_back, btn_camera, iv_descpath1, iv_descpath2,
			iv_descpath3;
	private EditText et_name, et_price, et_number, et_rejectType;
	private RelativeLayout rl_secondtype, rl_address, rl_detail;
	private TextView tv_secondtype, tv_address, tv_detail;
	private TextView tv_title;
	private Button btn_submit;
	/**
	 * Slot that the next picked image fills: 0 to 2 map to iv_descpath1 to iv_descpath3 and to the
	 * same index in ProgressBarList.
	 */
	private int updataType; // 当前选择图片的位置
	/**
	 * Tracks whether ll_is_choose is visible; initData starts it at true and each tv_choose tap
	 * flips it.
	 */
	private Boolean chooseIsOut;
	private TextView tv_choose;
	private LinearLayout ll_is_choose;
	/**
	 * Set when the user confirms while an image is still uploading, so the request is deferred
	 * until uploads finish.
	 */
	private Boolean isUpLoadingSource;
	private PromptDialog mPromptDialog;
	/**
	 * Path of the last gallery pick or camera target. For the camera it is set before launching,
	 * because the result handler reads the file location from this field.
	 */
	private String pricestdpath;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Index matches the upload position passed to upLoadImage, so position 1 shows
	 * progress_loading_bar2.
	 */
	private List<CustomProgressBar> ProgressBarList;
	private CustomProgressBar progress_loading_bar1,
			progress_loading_bar2, progress_loading_bar3;

	/**
	 * Sent as "acctyp"; stays 0 until a category is returned, and becomes 0 if the result has no
	 * "id" extra.
	 */
	private int secondtypeId;
	private String secondtype;
	private String address;
	private String detail;
	private String name;
	private String price;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_xinlang);
		initView();
		initData();
	}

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

	/**
	 * Must run after initView, since it stores the progress bar views; their add order fixes the
	 * position-to-bar mapping.
	 */
	private void initData() {
		tv_title.setText("新浪微博");
		updataType = 0;
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<>();
		isUpLoadingSource = false;
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);
	}

	/**
	 * Snapshot of the text fields, read later by isUpdata and updataXinLang; the submit case calls
	 * it before validating.
	 */
	private void getUIData() {
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
	}

	/**
	 * Checks stop at the first missing value and toast only that one. Detail, reject type and the
	 * head image are not required. getSingleString must be non-empty for all three positions.
	 */
	private Boolean isUpdata() {
		Boolean isUpdata = true;
		if (StringUtil.isEmpty(name)) {
			isUpdata = false;
			showToast("请先填账号名称");
		} else if (StringUtil.isEmpty(price)) {
			isUpdata = false;
			showToast("请先填写价格");
		} else if (StringUtil.isEmpty(number)) {
			isUpdata = false;
			showToast("请先填写群人数");
		} else if (StringUtil.isEmpty(secondtype)) {
			isUpdata = false;
			showToast("请先填写账号类别");
		} else if (StringUtil.isEmpty(address)) {
			isUpdata = false;
			showToast("请先填写所在地区");
		} else if (StringUtil.isEmpty(getSingleString(0))
				|| StringUtil.isEmpty(getSingleString(1))
				|| StringUtil.isEmpty(getSingleString(2))) {
			isUpdata = false;
			showToast("要上传三张哦...");
		}
		return isUpdata;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera: // 选择头像
			startSelHeadImage();
			break;
		case R.id.rl_secondtype: // 微信类别
			Intent it_secondtype = new Intent(this, SelectListActivity.class);
			it_secondtype.putExtra("typcls", "WXTYP");
			it_secondtype.putExtra("title", "类型");
			startAnimationActivityForResult(it_secondtype, SECONDTYPE);
			break;
		case R.id.tv_choose: // 是否选填
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		// The dialog is created once and reused. The activity is passed in as its listener, so
		// confirming comes back through the btn_sure case.
		case R.id.btn_submit: // 提交
			getUIData();
			if (isUpdata()) {
				if (mPromptDialog == null) {
					mPromptDialog = new PromptDialog(this, this);
				}
				mPromptDialog.show();
			}
			break;
		case R.id.rl_address: // 所在地区
			Intent it_address = new Intent(this, SourcesDetailEditActivity.class);
			it_address.putExtra("title", "所在地区");
			startAnimationActivityForResult(it_address, ADDRESS);
			break;
		case R.id.iv_descpath1:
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
		case R.id.rl_detail: // 详情
			Intent it_detail = new Intent(this, SourcesDetailEditActivity.class);
			it_detail.putExtra("title", "详情");
			startAnimationActivityForResult(it_detail, DETAIL);
			break;
		case R.id.iv_twoDimensionCode: // 二维码
			updataType = 3;
			selectImage();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		// The dialog is dismissed in both branches, so a deferred submit leaves no dialog open
		// while uploads finish.
		case R.id.btn_sure:
			if (mPromptDialog != null && mPromptDialog.isShowing()) {
				mPromptDialog.dismiss();
			}
			// 图片仍在上传时，等上传结束后再提交
			if (isUpLoadingImage()) {
				isUpLoadingSource = true;
			} else {
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs from the background handler. Hashtable rejects null values, which is why headpath,
	 * descpath and detail are only added when non-empty. The required fields were checked by
	 * isUpdata before this point.
	 */
	public void updataXinLang() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		String headpath = getImgBigPath();
		if (!StringUtil.isEmpty(headpath)) {
			request.put("headpath", headpath);
		}
		// Combined upload results for positions 0 through 2 from the base class.
		String descpath = getPricestdString(0, 2);
		if (!StringUtil.isEmpty(descpath)) {
			request.put("descpath", descpath);
		}
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		request.put("acctyp", secondtypeId);
		request.put("address", address);
		request.put("rejectType", et_rejectType.getText().toString());
		if (!StringUtil.isEmpty(detail)) {
			request.put("detail", detail);
		}
		// Fixed value 4 for this form's listing kind.
		request.put("type", 4);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/persResou/create",
				request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String t, HttpError error) {
						// Both outcomes go to the UI thread as a Message. On failure, obj carries
						// the toast text; on success, it carries the response body.
						if (HttpErrorHelper.isRequestError(t, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
							msg.obj = t;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Position 0 opens the gallery and position 1 the camera; the chosen slot was already stored
	 * in updataType by the caller.
	 */
	public void selectImage() {
		List<String> items = new ArrayList<String>();
		items.add("选择图片");
		items.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String data, int position) {
						if (position == 0) {
							Intent picture = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture,
									SELECT_PICTURE);
						} else if (position == 1) {
							// The file name is generated first, so the camera writes to a known
							// path that the result handler can display and upload without reading
							// the returned intent.
							String filename = PhotoUtil.getPhotoFileName();
							pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							Uri imgUri = Uri.fromFile(file);
							// 直接使用，没有缩小
							Intent cameraintent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
									imgUri);
							startAnimationActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO_NO_CROP);
						}
					}
				});
		selectItemDialog.setListItem(items);
		selectItemDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the fields and images keep their earlier
		// values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				// An unresolved pick leaves pricestdpath and the slot unchanged.
				if (path == null) {
					break;
				}
				pricestdpath = path;
				// Example: tapping iv_descpath2 sets updataType to 1. The picked file then shows
				// in iv_descpath2 and uploads at position 1, which makes progress_loading_bar2
				// visible.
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
				// The image comes from the pricestdpath set in selectImage before the camera
				// opened, not from the returned intent.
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
				// SelectListActivity returns the chosen id and title. The title is what isUpdata
				// checks, and the id is what is sent.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case ADDRESS:
				// SourcesDetailEditActivity returns the typed text as "content" for both the
				// region and the detail requests.
				address = data.getStringExtra("content");
				tv_address.setText(address);
				break;
			case DETAIL:
				detail = data.getStringExtra("content");
				tv_detail.setText(detail);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_RESOUCE_CRTOUTER:
			updataXinLang();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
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
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		if (imgBigPath.size() > 0) {
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		if (isUpLoadingSource) {
			if (!isUpLoadingImage()) {
				isUpLoadingSource = false;
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
		}
	}
}
