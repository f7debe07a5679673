/*
 * Shows the logged-in user's company profile from the UserEnitity cached in AppDataCache, lets the
 * text fields be edited and saved, and uploads an avatar plus three further images. Each image
 * goes through the same chain: a click records which slot is wanted and opens a picker or the
 * camera, onActivityResult finds the image, shows a loading dialog and posts a background message.
 * handleBackgroundMessage then runs the matching upload method, whose HTTP callback posts a UI
 * message. handleUiMessage stores the returned URL or the edited fields in mUserEnitity, writes it
 * back to AppDataCache and refreshes the views. updateImageType, imagepath, mTempFile,
 * mSdcardTempFile and updateBitmap carry the choice across the round trip to the external
 * activity.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.PhotoUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.RoundImageView;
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

public class MyInforCompanyActivity extends BaseWorkerFragmentActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_enter, btn_send;
	private TextView tv_fator, tv_status;
	private ImageView iv_upload_1, iv_upload_2,iv_upload_3;
	private RoundImageView iv_user;
	private EditText et_name, et_address, et_company_type, et_detail,
			et_phone, et_telephone, et_detail_address;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOption;
	private UserEnitity mUserEnitity;
	private String userName, userAddress, userDetail, userPhone, usertelephone,
			userDetailAddress, userCompanyType;
	/**
	 * False while the text fields are disabled and btn_send reads as the edit label; btn_send
	 * flips it, and flipping it back to false is what triggers the save.
	 */
	private Boolean isEdit = false;
	/**
	 * MSG_BACK_* codes are dispatched in handleBackgroundMessage and MSG_UI_* codes in
	 * handleUiMessage; each upload has a back, failed and success code, and the values must stay
	 * distinct within each switch.
	 */
	private static final int MSG_BACK_UPDATE_USER_HEAD = 1;
	private static final int MSG_UI_UPDATE_USER_HEAD_FAILED = 2;
	private static final int MSG_UI_UPDATE_USER_HEAD_SUCCESS = 3;
	private static final int MSG_BACK_UPDATE_USER_INFORMATION = 4;
	private static final int MSG_UI_UPDATE_USER_INFORMATION_FAILED = 5;
	private static final int MSG_UI_UPDATE_USER_INFORMATION_SUCCESS = 6;
	/**
	 * Request codes for onActivityResult: 7 to 9 belong to the avatar flow, while SELECT_PICTURE
	 * and REQUEST_CODE_TAKE_PHOTO_NO_CROP belong to the three other image slots.
	 */
	private static final int REQUEST_CODE_PIC = 7;
	private static final int REQUEST_CODE_TAKE_PHOTO = 8;
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 9;
	/**
	 * Output file the gallery picker is asked to write its cropped avatar into; it is set in
	 * selectHeadImage and read back under REQUEST_CODE_PIC.
	 */
	private File mSdcardTempFile;
	/**
	 * Camera output file for the avatar; it is saved in onSaveInstanceState so
	 * REQUEST_CODE_TAKE_PHOTO can still find it if the activity is recreated while the camera is
	 * open.
	 */
	private File mTempFile;
	/**
	 * Avatar bitmap that updateUserHead encodes; it must be assigned before
	 * MSG_BACK_UPDATE_USER_HEAD is posted.
	 */
	private Bitmap updateBitmap;
	// 除头像外的其他图片
	private static final int MSG_BACK_UPDATE_UPDATECMPZZ = 16;
	private static final int MSG_UI_UPDATE_UPDATECMPZZ_FAILED = 17;
	private static final int MSG_UI_UPDATE_UPDATECMPZZ_SUCCESS = 18;
	private static final int MSG_BACK_UPDATE_UPDATECMPDJ = 19;
	private static final int MSG_UI_UPDATE_UPDATECMPDJ_FAILED = 20;
	private static final int MSG_UI_UPDATE_UPDATECMPDJ_SUCCESS = 21;
	private static final int MSG_BACK_UPDATE_UPDATECMPDM = 22;
	private static final int MSG_UI_UPDATE_UPDATECMPDM_FAILED = 23;
	private static final int MSG_UI_UPDATE_UPDATECMPDM_SUCCESS = 24;
	private static final int SELECT_PICTURE=25;
	// 注意，updateImageType 用0 1 2 3 来区分各种图片
	private int updateImageType = -1;
	/**
	 * Absolute path of the image for slots 1 to 3. For the camera it is set before launch, when
	 * the file does not yet exist; for the gallery it is set from the resolved content URI. The
	 * updateCmp* methods read it.
	 */
	private String imagepath;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 32;
	private static final int UPDATE_PICTURE = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the picker state saved by onSaveInstanceState so that a result arriving after
		// recreation still knows its file and slot; a missing type defaults to -1.
		if (savedInstanceState != null) {
			mTempFile = (File) savedInstanceState.getSerializable("temp_file");
			imagepath = savedInstanceState.getString("image_path");
			updateImageType = savedInstanceState.getInt("image_type", -1);
		}
		// The layout must be set before initView looks up views, and initView must run before
		// initData fills them.
		setContentView(R.layout.activity_infor_company);
		initView();
		initData();


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate.
		outState.putSerializable("temp_file", mTempFile);
		outState.putString("image_path", imagepath);
		outState.putInt("image_type", updateImageType);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("编辑");
		btn_send.setOnClickListener(this);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(this);
		iv_user = (RoundImageView) findViewById(R.id.iv_user);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_fator = (TextView) findViewById(R.id.tv_fator);
		iv_upload_1 = (ImageView) findViewById(R.id.iv_upload_1);
		iv_upload_2 = (ImageView) findViewById(R.id.iv_upload_2);
		iv_upload_3 = (ImageView) findViewById(R.id.iv_upload_3);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_company_type = (EditText) findViewById(R.id.et_company_type);
		et_detail = (EditText) findViewById(R.id.et_detail);
		tv_fator.setOnClickListener(this);

		iv_upload_1.setOnClickListener(this);
		iv_upload_2.setOnClickListener(this);
		iv_upload_3.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		iv_user.setOnClickListener(this);
		// Fields start read-only; editUserYes enables them only after btn_send is pressed.
		editUserNo();
	}

	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOption = DisplayImageOptions.createSimple();
		// The cached entity is shared: later success handlers mutate this same object and store it
		// back. An isActivity of 0 shows the under-review status, and any other value shows
		// approved.
		mUserEnitity = AppDataCache.getInstance().getUserEnitity();
		tv_title.setText("我的资料");
		if (mUserEnitity.getIsActivity() == 0) {
			tv_status.setText("审核中......");
		} else {
			tv_status.setText("审核通过");
		}
		// The multiplier label always starts at the first option; choosing another in the dialog
		// changes only this text view.
		tv_fator.setText("1倍");
		et_name.setText(mUserEnitity.getNickname());
		et_phone.setText(mUserEnitity.getPhone());
		et_telephone.setText(mUserEnitity.getTell());
		et_address.setText(mUserEnitity.getAddress());
		et_detail_address.setText(mUserEnitity.getAddressDet());
		et_company_type.setText(mUserEnitity.getCmpType());
		et_detail.setText(mUserEnitity.getSign());
		// Each image is requested only when its URL is non-empty; otherwise the view keeps
		// whatever the layout gave it.
		if (!StringUtil.isEmpty(mUserEnitity.getCmpZz())) {
			mImageLoader.displayImage(mUserEnitity.getCmpZz(), iv_upload_1,
					mOption);
		}
		if (!StringUtil.isEmpty(mUserEnitity.getAvatarUrl())) {
			Log.i("devlogok", mUserEnitity.getAvatarUrl());
			mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), iv_user,
					mOption);
		}
		if (!StringUtil.isEmpty(mUserEnitity.getCmpDj())) {
			mImageLoader.displayImage(mUserEnitity.getCmpDj(), iv_upload_2,
					mOption);
		}
		if(!StringUtil.isEmpty(mUserEnitity.getCmpDm())) {
			mImageLoader.displayImage(mUserEnitity.getCmpDm(), iv_upload_3,
					mOption);
		}

	}

	/**
	 * Read-only mode: disables every text field and sets the button to the edit label.
	 */
	public void editUserNo() {
		btn_send.setText("编辑");
		et_name.setEnabled(false);
		et_phone.setEnabled(false);
		et_telephone.setEnabled(false);
		et_address.setEnabled(false);
		et_detail_address.setEnabled(false);
		et_company_type.setEnabled(false);
		et_detail.setEnabled(false);
	}

	/**
	 * Edit mode: enables the same seven fields and sets the button to the finish label; keep it in
	 * step with editUserNo.
	 */
	public void editUserYes() {
		btn_send.setText("完成");
		et_name.setEnabled(true);
		et_phone.setEnabled(true);
		et_telephone.setEnabled(true);
		et_address.setEnabled(true);
		et_detail_address.setEnabled(true);
		et_company_type.setEnabled(true);
		et_detail.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			// Logout: clears the cached user, broadcasts action.login.out, then closes this
			// screen.
			AppDataCache.getInstance().clearUserEnitity();
			sendBroadcast(new Intent("action.login.out"));
			finishAnimationActivity();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send:
			// Second press commits the edit. The fields are disabled first, then the background
			// message runs updateCompanyInformation, which reads the current field text through
			// initUser.
			if (isEdit) {
				isEdit = false;
				editUserNo();
				sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_INFORMATION);
			} else {
				isEdit = true;
				editUserYes();
			}
			break;
		case R.id.tv_fator:
			// The multiplier chooser opens only in edit mode; outside it the click does nothing.
			if (isEdit) {
				List<String> items = new ArrayList<String>();
				items.add("1倍");
				items.add("2倍");
				items.add("3倍");
				items.add("4倍");
				items.add("5倍");
				SelectItemDialog selectItem = new SelectItemDialog(this,
						new ISelectItemListener() {
							@Override
							public void onSelectItem(String item, int position) {
								tv_fator.setText(item);
							}
						});
				selectItem.setListItem(items);
				selectItem.show();

			}
			break;
		case R.id.iv_upload_1:
			// Slot numbers 1 to 3 must match the updateImageType checks in onActivityResult, or
			// the picked image is never uploaded.
			updateImageType = 1;
			selectImage();
			break;
		case R.id.iv_upload_2:
			updateImageType = 2;
			selectImage();
			break;
		case R.id.iv_upload_3:
			updateImageType = 3;
			selectImage();
			break;
		case R.id.iv_user:
			// The avatar uses slot 0 and its own picker, which adds a crop step that the other
			// slots do not have.
			updateImageType = 0;
			selectHeadImage();
			break;
		default:
			break;
		}
	}

	// 选择修改头像
	public void selectHeadImage() {
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String item, int position) {
						if (position == 0) {
							// 选择图片
							Message msg = new Message();
							// The name is joined to PHOTO_FOLDER by plain concatenation, so the
							// folder string must end with a path separator for the file to land
							// inside it.
							mSdcardTempFile = new File(
									SdcardConfig.PHOTO_FOLDER
											+ (SystemClock
													.currentThreadTimeMillis())
											+ ".jpg");
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(mSdcardTempFile));
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							// Output size is 300 dp converted to pixels by ScreenUtil.dip2px,
							// whereas startPhotoZoom asks for a fixed 300 px.
							intent.putExtra("outputX", ScreenUtil.dip2px(300));
							intent.putExtra("outputY", ScreenUtil.dip2px(300));
							startActivityForResult(intent,
									REQUEST_CODE_PIC);
							overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						} else if (position == 1) {
							// 拍照
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							mTempFile = new File(SdcardConfig.PHOTO_FOLDER,
									new PhotoUtil().getPhotoFileName());
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(mTempFile));
							startActivityForResult(cameraintent,
									REQUEST_CODE_TAKE_PHOTO);
							overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					}
				});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();

	}

	/**
	 * Picker for slots 1 to 3, with no crop step. The gallery returns a content URI under
	 * SELECT_PICTURE. The camera writes to a new file in PHOTO_FOLDER and returns under
	 * REQUEST_CODE_TAKE_PHOTO_NO_CROP.
	 */
	public void selectImage() {
		final List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog= new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String item, int position) {
						if (position == 0) {
							Intent picture =new Intent("android.intent.action.PICK",MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
							startAnimationActivityForResult(picture,SELECT_PICTURE);
						} else if (position == 1) {
							String filename1 = PhotoUtil.getPhotoFileName();
							// Stored before launch because the result handler uploads from this
							// path rather than from the returned intent; it also relies on
							// PHOTO_FOLDER ending in a separator.
							imagepath=SdcardConfig.PHOTO_FOLDER+filename1;
							File file = new File(
									SdcardConfig.PHOTO_FOLDER,
									filename1);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
									imgUri);
							startAnimationActivityForResult(
									cameraintent,
									REQUEST_CODE_TAKE_PHOTO_NO_CROP);

						}
					}
				});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}

	/**
	 * Snapshots the field text into the user* fields. The request body and the success handler
	 * both use this snapshot, so the cache gets exactly what was sent.
	 */
	public void initUser() {
		userName = et_name.getText().toString();
		userPhone = et_phone.getText().toString();
		usertelephone = et_telephone.getText().toString();
		userAddress = et_address.getText().toString();
		userDetailAddress = et_detail_address.getText().toString();
		userCompanyType = et_company_type.getText().toString();
		userDetail = et_detail.getText().toString();
	}

	// 系统相机裁剪图片
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		super.startAnimationActivityForResult(intent,
				REQUEST_CODE_TAKE_PHOTO_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely, and updateImageType keeps its last
		// value.
		if (resultCode == RESULT_OK) {
			Bitmap bmp = null;
			switch (requestCode) {
			case REQUEST_CODE_PIC:
				// First tries the file the gallery was asked to write. If nothing decodes there,
				// the returned URI, when present, is sent through startPhotoZoom; with no URI the
				// pick is dropped silently.
				bmp = BitmapFactory.decodeFile(mSdcardTempFile.getAbsolutePath());
				if (bmp == null) {
					if (data != null && data.getData() != null) {
						startPhotoZoom(data.getData());
					}
					break;
				}
				// The bitmap is shown locally at once and kept in updateBitmap for the background
				// upload.
				updateBitmap=bmp;
				iv_user.setImageBitmap(bmp);
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("头像上传中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_HEAD);

				break;
			case REQUEST_CODE_TAKE_PHOTO:
				// The camera wrote to mTempFile, so cropping it produces the avatar through
				// REQUEST_CODE_TAKE_PHOTO_CROP.
				startPhotoZoom(Uri.fromFile(mTempFile));
				break;
			case REQUEST_CODE_TAKE_PHOTO_CROP:
				// The cropped bitmap arrives in the "data" extra; a missing intent, bundle or
				// bitmap skips the upload without any message.
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						bmp = bundle.getParcelable("data");
						if (bmp != null) {
							iv_user.setImageBitmap(bmp);
							updateBitmap=bmp;
							if (mLoadingDialog == null) {
								mLoadingDialog = new LoadingDialog(this);
							}
							mLoadingDialog.setMessage("头像上传中...");
							mLoadingDialog.show();
							sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_HEAD);
						}
					}
				}
				break;
			case SELECT_PICTURE:
				// Resolves the picked content URI to a file path; a null path abandons the upload
				// before any dialog is shown.
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				if (path == null) {
					break;
				}
				imagepath = path;
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(("正在上传"));
				mLoadingDialog.show();
				if (updateImageType == 1) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_1, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPZZ);
				} else if (updateImageType == 2) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_2, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPDJ);
				} else if (updateImageType == 3) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_3, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPDM);
				}
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				// imagepath was set when the camera launched, or restored in onCreate, so no data
				// from the intent is needed here.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(("正在上传"));
				mLoadingDialog.show();
				if (updateImageType == 1) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_1, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPZZ);
				} else if (updateImageType == 2) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_2, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPDJ);
				} else if (updateImageType == 3) {
					mImageLoader.displayImage("file://" + imagepath,
							iv_upload_3, mOption);
					sendEmptyBackgroundMessage(MSG_BACK_UPDATE_UPDATECMPDM);
				}
				

				break;

			}
		
	}
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_UPDATE_USER_HEAD:
			updateUserHead();
			break;
		case MSG_BACK_UPDATE_USER_INFORMATION:
			updateCompanyInformation();
			break;
		case MSG_BACK_UPDATE_UPDATECMPZZ:
			updateCmpZz();
			break;
		case MSG_BACK_UPDATE_UPDATECMPDJ:
			updateCmpDj();
			break;
		case MSG_BACK_UPDATE_UPDATECMPDM:
			updateCmpDm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_UPDATE_USER_HEAD_SUCCESS:
			// If parsing fails, headImage stays null and the cache is left unchanged, but the
			// broadcast, dialog dismissal and displayImage call still happen.
			String headImage = null;
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				headImage = jsonObject.getString("data");
				mUserEnitity.setAvatarUrl(headImage);
				AppDataCache.getInstance().setUserEnitity(mUserEnitity);
				Log.i("devlog1", AppDataCache.getInstance().getAvatarUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendBroadcast(new Intent("action.login.success"));
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mImageLoader.displayImage(headImage, iv_user, mOption);
			break;
		case MSG_UI_UPDATE_USER_HEAD_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_USER_INFORMATION_SUCCESS:
			// Copies the initUser snapshot into the entity and rewrites the fields from it. Phone
			// is not copied, so et_phone is reset to the cached phone value.
			mUserEnitity.setNickname(userName);
			mUserEnitity.setAddress(userAddress);
			mUserEnitity.setSign(userDetail);
			mUserEnitity.setTell(usertelephone);
			mUserEnitity.setCmpType(userCompanyType);
			mUserEnitity.setAddressDet(userDetailAddress);
			AppDataCache.getInstance().setUserEnitity(mUserEnitity);
			sendBroadcast(new Intent("action.login.success"));
			et_name.setText(mUserEnitity.getNickname());
			et_phone.setText(mUserEnitity.getPhone());
			et_telephone.setText(mUserEnitity.getTell());
			et_address.setText(mUserEnitity.getAddress());
			et_detail_address.setText(mUserEnitity.getAddressDet());
			et_company_type.setText(mUserEnitity.getCmpType());
			et_detail.setText(mUserEnitity.getSign());
			break;
		case MSG_UI_UPDATE_USER_INFORMATION_FAILED:
			// No loading dialog was shown for the profile save, so only a toast appears; the
			// edited text stays in the now-disabled fields.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_UPDATECMPZZ_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_UPDATECMPZZ_SUCCESS:
			// Same pattern as the avatar: store the returned URL in the entity and cache, dismiss
			// the dialog, then show the server copy in the slot.
			String Image1 = null;
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				Image1 = jsonObject.getString("data");
				mUserEnitity.setCmpZz(Image1);
				AppDataCache.getInstance().setUserEnitity(mUserEnitity);
				Log.i("devlog2", AppDataCache.getInstance().getAvatarUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mImageLoader.displayImage(Image1, iv_upload_1, mOption);
			break;
		case MSG_UI_UPDATE_UPDATECMPDJ_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_UPDATECMPDJ_SUCCESS:
			// Same pattern for the second slot, storing the URL through setCmpDj.
			String Image2 = null;
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				Image2 = jsonObject.getString("data");
				mUserEnitity.setCmpDj(Image2);
				AppDataCache.getInstance().setUserEnitity(mUserEnitity);
				Log.i("devlog3", AppDataCache.getInstance().getAvatarUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mImageLoader.displayImage(Image2, iv_upload_2, mOption);
			break;
		case MSG_UI_UPDATE_UPDATECMPDM_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_UPDATECMPDM_SUCCESS:
			// Same pattern for the third slot, storing the URL through setCmpDm.
			String Image3 = null;
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				Image3 = jsonObject.getString("data");
				mUserEnitity.setCmpDm(Image3);
				AppDataCache.getInstance().setUserEnitity(mUserEnitity);
				Log.i("devlog4", AppDataCache.getInstance().getAvatarUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mImageLoader.displayImage(Image3, iv_upload_3, mOption);
			break;
		}
	}

	// 编辑公司资料
	public void updateCompanyInformation() {
		// Called from the background handler. The snapshot is taken here, so the values sent are
		// whatever the fields held when this message ran.
		initUser();
		String url = "http://203.0.113.10:9001/api/my/profile/update";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("nickname", userName);
		request.put("address", userAddress);
		// sex is always sent as 0, and the multiplier label is not part of the request.
		request.put("sex", 0);
		request.put("sign", userDetail);
		request.put("addressdet", userDetailAddress);
		request.put("Tell", usertelephone);
		request.put("cmptyp", userCompanyType);
		// HttpErrorHelper.isRequestError decides failure from both the response text and the
		// HttpError. Failure sends a fixed message for the toast, and success forwards the raw
		// response.
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_USER_INFORMATION_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_USER_INFORMATION_SUCCESS;
					msg.obj = t;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	// 上传公司头像
	public void updateUserHead() {
		// The avatar bitmap is compressed by BitmapUtil.compressImage, Base64-encoded and sent as
		// the "image" field.
		String headString = BitmapUtil.Base64(BitmapUtil.compressImage(updateBitmap));
		String url = "http://203.0.113.10:9001/api/my/profile/updateAvatar";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_USER_HEAD_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_USER_HEAD_SUCCESS;
					msg.obj = t;
					Log.i("devlog", msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	// 资质
	public void updateCmpZz() {
		// Decodes the file at imagepath with BitmapUtil.getBitmap and sends it Base64-encoded as
		// "image", without the compressImage step the avatar uses; results return as the CMPZZ UI
		// messages.
		String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(imagepath));
		String url = "http://203.0.113.10:9001/api/my/profile/updateCmpZz";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPZZ_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPZZ_SUCCESS;
					msg.obj = t;
					Log.i("devlog", msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	// 上传第二张公司图片
	public void updateCmpDj() {
		// Same as updateCmpZz but for the second slot, using its own endpoint and the CMPDJ
		// message codes.
		String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(imagepath));
		String url = "http://203.0.113.10:9001/api/my/profile/updateCmpDj";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPDJ_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPDJ_SUCCESS;
					msg.obj = t;
					Log.i("devlog", msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	// 上传第三张公司图片
	public void updateCmpDm() {
		// Same as updateCmpZz but for the third slot, using its own endpoint and the CMPDM message
		// codes.
		String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(imagepath));
		String url = "http://203.0.113.10:9001/api/my/profile/updateCmpDm";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String t, HttpError error) {
				if (HttpErrorHelper.isRequestError(t, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPDM_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_UPDATECMPDM_SUCCESS;
					msg.obj = t;
					Log.i("devlog", msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	
}
