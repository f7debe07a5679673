/*
 * Collects the fields and three voucher images for a personal resource entry, checks them, and
 * posts them to the server as type 7. Row taps open picker screens for a result; onActivityResult
 * stores the returned values and starts uploads for the chosen images. Submit reads the edit
 * fields, validates, and shows a PromptDialog. Its confirm click, arriving as btn_sure, sends a
 * background message to updataQuan at once, or waits for updataUiAfterUpLoadImage if uploads are
 * still running. The HTTP callback reports back through a UI message that dismisses the loading
 * dialog and shows a toast, finishing the screen on success.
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
 * 发布个人其他
 * 
 */
public class AddPersonalOtherActivity extends AddBaseUpLoadImageActivity {
	/**
	 * Values 1, 2 and 5 are handler message codes; 3, 4, 6, 7 and 8 are request codes matched in
	 * onActivityResult.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int SELECT_PICTURE = 3; // 选择相片
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	private static final int SECONDTYPE = 6;
	private static final int ADDRESS = 7;
	private static final int DETAIL = 8;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private PromptDialog mPromptDialog;
	/**
	 * Indexed by upload position, so index 0 is the bar over iv_descpath1, 1 over iv_descpath2 and
	 * 2 over iv_descpath3.
	 */
	private List<CustomProgressBar> ProgressBarList;
	/**
	 * The edit-field values come from getUIData, while secondtype, address and detail come from
	 * onActivityResult; pricestdpath holds the path of the latest picked or captured voucher
	 * image.
	 */
	private String secondtype, number, address, detail, name, belong_terrace,
			price, pricestdpath;
	/**
	 * updataType is the voucher slot that the next picked or captured image fills.
	 */
	private int secondtypeId, updataType;
	/**
	 * isUpLoadingSource records that the user confirmed while image uploads were still running, so
	 * the submit is deferred.
	 */
	private Boolean chooseIsOut, isUpLoadingSource;
	private ImageView iv_back;
	private TextView tv_title, tv_secondtype, tv_address, tv_detail, tv_choose;
	private RelativeLayout rl_secondtype, rl_address, rl_detail;
	private ImageView iv_head, btn_camera, iv_descpath1, iv_descpath2,
			iv_descpath3;
	private LinearLayout ll_is_choose;
	private EditText et_name, et_price, et_number, et_id_sign,
			et_belong_terrace, et_rejectType;
	private Button btn_submit;
	private CustomProgressBar progress_loading_bar1, progress_loading_bar2,
			progress_loading_bar3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_other);

		// Must run before initData, which puts the progress bars found here into ProgressBarList.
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
		et_id_sign = (EditText) findViewById(R.id.et_id_sign);
		et_belong_terrace = (EditText) findViewById(R.id.et_belong_terrace);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_choose = (TextView) findViewById(R.id.tv_choose);

		progress_loading_bar1 = (CustomProgressBar) findViewById(R.id.progress_loading_bar1);
		progress_loading_bar2 = (CustomProgressBar) findViewById(R.id.progress_loading_bar2);
		progress_loading_bar3 = (CustomProgressBar) findViewById(R.id.progress_loading_bar3);

		// Every listener is this activity, so all of these clicks are handled by the switch in
		// onClick.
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

	private void initData() {
		tv_title.setText("其他");
		// Starts at slot 0, the first voucher image.
		updataType = 0;
		// True means the next tap on tv_choose hides ll_is_choose.
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<CustomProgressBar>();
		isUpLoadingSource = false;

		// The order of these adds ties each list index to its voucher slot.
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);

	}

	/**
	 * 获取控件里的内容
	 */
	private void getUIData() {
		// Reads only the edit fields; the category, region and detail values are already set by
		// onActivityResult.
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
		belong_terrace = et_belong_terrace.getText().toString();
	}

	/**
	 * 判断是否可以更新
	 */
	private Boolean isUpdata() {
		// Checks run in a fixed order and stop at the first gap, so with both name and price empty
		// only the name toast appears. The last check needs all three voucher slots 0, 1 and 2 to
		// hold a non-empty string.
		Boolean b;
		if (StringUtil.isEmpty(name)) {
			showToast("请先填账号名称");
			b = false;
		} else if (StringUtil.isEmpty(belong_terrace)) {
			showToast("请先填所属平台");
			b = false;
		} else if (StringUtil.isEmpty(price)) {
			showToast("请先填写价格");
			b = false;
		} else if (StringUtil.isEmpty(number)) {
			showToast("请先填写群人数");
			b = false;
		}  else if (StringUtil.isEmpty(secondtype)) {
			showToast("请先填写账号类别");
			b = false;
		} else if (StringUtil.isEmpty(address)) {
			showToast("请先填写所在地区");
			b = false;
		} else if (StringUtil.isEmpty(getSingleString(0))
				|| StringUtil.isEmpty(getSingleString(1))
				|| StringUtil.isEmpty(getSingleString(2))) {
			showToast("要上传三张哦...");
			b = false;
		}else
			b = true;
		return b;
	}

	@Override
	public void onClick(View arg0) {
		Intent it;
		switch (arg0.getId()) {
		case R.id.btn_camera:// 头像
			startSelHeadImage();
			break;
		case R.id.rl_secondtype:// 二级分类
			it = new Intent(this, SelectListActivity.class);
			// Asks SelectListActivity for a list under this type code; its id and title come back
			// under the SECONDTYPE request code.
			it.putExtra("typcls", "WXTYP");
			it.putExtra("title", "类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.tv_choose:
			// Each tap flips both the flag and the visibility of ll_is_choose.
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit:// 提交
			// Must come before isUpdata, which checks the fields read here.
			getUIData();
			if (isUpdata()) {
				// The dialog is built once and then reused. It gets this activity as its second
				// argument, and the btn_sure case below starts the submit.
				if (mPromptDialog == null) {
					mPromptDialog = new PromptDialog(this, this);
				}
				mPromptDialog.show();
			}
			break;
		case R.id.rl_address:// 所在地区
			it = new Intent(this, SourcesDetailEditActivity.class);
			it.putExtra("title", "所在地区");
			startAnimationActivityForResult(it, ADDRESS);
			break;
		case R.id.iv_descpath1:// 凭证1
			// The slot is set before the picker opens so that onActivityResult knows which image
			// view and upload index to use.
			updataType = 0;
			selectImage();
			break;
		case R.id.iv_descpath2:// 凭证2
			updataType = 1;
			selectImage();
			break;
		case R.id.iv_descpath3:// 凭证3
			updataType = 2;
			selectImage();
			break;
		case R.id.rl_detail:// 详情
			it = new Intent(this, SourcesDetailEditActivity.class);
			it.putExtra("title", "详情");
			startAnimationActivityForResult(it, DETAIL);
			break;
		case R.id.iv_twoDimensionCode:
			updataType = 3;
			selectImage();
			break;
		case R.id.iv_back:// 返回
			finishAnimationActivity();
			break;
		case R.id.btn_sure:// 确认
			if (mPromptDialog != null && mPromptDialog.isShowing()) {
				mPromptDialog.dismiss();
			}
			// If an upload is still running, only the flag is set, and updataUiAfterUpLoadImage
			// sends the message when uploads end. Otherwise the message goes to the background
			// handler, which calls updataQuan.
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
	 * 提交个人资源
	 */
	public void updataQuan() {
		// Runs on the background handler. Optional values are added only when non-empty, so empty
		// ones are left out of the request.
		Hashtable<String, Object> request = new Hashtable<String, Object>();

		String headpath = getImgBigPath();
		if (!StringUtil.isEmpty(headpath)) {
			request.put("headpath", headpath);
		}
		// Joins the uploaded voucher results for slots 0 through 2 into one value.
		String descpath = getPricestdString(0, 2);
		if (!StringUtil.isEmpty(descpath)) {
			request.put("descpath", descpath);
		}
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		if (!StringUtil.isEmpty(secondtype)) {
			// The id is sent only when a category was chosen; it is 0 if the result carried no id.
			request.put("acctyp", secondtypeId);
		}
		if (!StringUtil.isEmpty(address)) {
			request.put("address", address);
		}
		request.put("rejectType", et_rejectType.getText().toString());
		if (!StringUtil.isEmpty(detail)) {
			request.put("detail", detail);
		}
		// Fixed resource type for this screen.
		request.put("type", 7);
		AsyncHttpTask.post("http://203.0.113.1:9001/api/persResou/create", request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// The callback touches no views. It hands the outcome to the UI thread
						// through sendUiMessage, with fixed failure text or the raw response.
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

	public void selectImage() {
		// Position 0 opens the gallery and position 1 opens the camera.
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");

		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String value, int position) {
						Intent intent;
						if (position == 0) {
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(intent,
									SELECT_PICTURE);
						} else if (position == 1) {
							String filename = PhotoUtil.getPhotoFileName();
							// The target path is stored before the camera starts because the
							// camera result is handled from this field, not from the returned
							// intent.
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
		// Any result that is not RESULT_OK is ignored, so nothing is displayed or uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SECONDTYPE:
				// Falls back to 0 when the picker returns no id.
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
				// 如果是直接从相册获取
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column, because upLoadImage takes a path.
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				// An unresolvable pick leaves the slot as it was and starts no upload.
				if (path == null) {
					break;
				}
				pricestdpath = path;
				// The image is shown from the local file, then uploaded with the same index; that
				// index also selects the progress bar in updataUiBeginUpLoadImage.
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
				// Reads pricestdpath, which was set in selectImage before the camera opened.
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
			}
		}
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_RESOUCE_CRTOUTER:
			updataQuan();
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
			// mLoadingDialog belongs to the base class and is dismissed whether the request failed
			// or succeeded.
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
			// Closes the screen only after a successful create; on failure the user stays here to
			// retry.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		// Shows the first selected head image, if any.
		if (imgBigPath.size() > 0) {
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {
		// Valid positions are 0 to 2, the size of ProgressBarList.
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		// For example, if the user confirms while slot 1 is uploading, the flag is set. When that
		// upload ends and none remain, the flag is cleared before sending, so a later upload
		// cannot submit a second time.
		if (isUpLoadingSource && !isUpLoadingImage()) {
			isUpLoadingSource = false;
			sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
		}
	}
}
