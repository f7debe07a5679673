/*
 * Collects the fields of a website listing and sends them to the server, either as a new resource
 * or as an update to an existing one. The title, URL and phone are typed in. Type, ad format,
 * agent mode, details and description come back from SelectListActivity or
 * SourcesDetailEditActivity through onActivityResult. On submit the form is read and validated. If
 * an image upload from the base class is still running, sending waits until
 * updataUiAfterUpLoadImage sees the last upload end. Sending goes through a background message to
 * updataWebsite, and its HTTP reply returns as a UI message that either closes the screen or shows
 * an error.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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
import com.framework.util.BitmapUtil;
import com.framework.util.PhotoUtil;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.data.cache.AppDataCache;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddWebsiteActivity extends AddBaseUpLoadImageActivity {

	protected EditText et_title;

	protected EditText et_web;
	protected EditText et_phone;

	protected TextView tv_secondtype;

	protected TextView tv_content;

	protected ImageView iv_pricestd;

	protected ImageView iv_head;

	private RelativeLayout rl_secondtype, rl_content, rl_adformat, rl_addtyp, rl_des;
	protected ImageView btn_camera;
	private TextView tv_choose;
	private Button btn_submit;
	private LinearLayout ll_is_choose;
	/**
	 * Mirrors whether ll_is_choose is visible. It starts true in initData, and each tap on
	 * tv_choose flips it together with the view.
	 */
	private Boolean chooseIsOut;
	private CustomProgressBar mProgressBar;
	
	private TextView tv_title;
	
	protected LoadingDialog mLoadingDialog;

	protected ImageLoader mImageLoader;

	protected DisplayImageOptions mOptions;

	/**
	 * Copied from the views by getUIData just before validation. secondtype holds the label that
	 * is shown, while the server receives secondtypeId.
	 */
	protected String title, phone, secondtype;

	protected TextView tv_adformat, tv_addtyp, tv_des;

	protected ImageView iv_back;

	protected String addtyp;
	/**
	 * Set only from a SelectListActivity result, so it stays 0 until one arrives. It is sent only
	 * when the addtyp label is non-empty.
	 */
	protected int addtypId;

	protected String adformat;
	protected int adformatId;

	protected String des;

	/**
	 * Sent as "secondtype" on every request and is 0 if nothing was picked. Validation still
	 * requires the label text to be non-empty before any send.
	 */
	protected int secondtypeId;

	protected String content;

	protected String web;

	/**
	 * The two UI codes carry the HTTP outcome to handleUiMessage. The background code asks
	 * handleBackgroundMessage to run updataWebsite.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;

	/**
	 * Request codes for startAnimationActivityForResult. Each one selects its own branch in
	 * onActivityResult, so they must stay distinct from one another.
	 */
	private static final int ADFORMAT = 8;
	private static final int ADDTYP = 9;
	private static final int DES = 16;
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	private static final int CONTENT = 7;
	private static final int SECONDTYPE = 6;
	/**
	 * True while a submit is waiting for image uploads to finish or for the server reply.
	 * handleUiMessage clears it on either outcome.
	 */
	private Boolean isUpLoadingSource;
	/**
	 * Indexed by the upload position that is passed to upLoadImage. It holds a single bar, so
	 * position 0 is the only valid index here.
	 */
	private List<CustomProgressBar> ProgressBarList;
	/**
	 * Local path of the chosen price-standard image. For the camera it is set before the camera is
	 * launched, because the result branch loads this path and never reads one from the returned
	 * intent.
	 */
	private String pricestdpath;
	/**
	 * With 0 the request creates a new resource. Any other value is sent as resourceid to the
	 * update endpoint instead.
	 */
	protected int resourceId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_website);
		initView();
		initData();
	}

	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		et_title = (EditText) findViewById(R.id.et_title);
		et_web = (EditText) findViewById(R.id.et_web);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_adformat = (RelativeLayout) findViewById(R.id.rl_adformat);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		rl_des = (RelativeLayout) findViewById(R.id.rl_des);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_adformat = (TextView) findViewById(R.id.tv_adformat);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		tv_des = (TextView) findViewById(R.id.tv_des);
		et_phone.setText(AppDataCache.getInstance().getPhone());
		iv_pricestd = (ImageView) findViewById(R.id.iv_pricestd);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);
		mProgressBar.setVisibility(View.INVISIBLE);
		
		rl_secondtype.setOnClickListener(this);

		rl_content.setOnClickListener(this);
		rl_adformat.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_pricestd.setOnClickListener(this);
		rl_des.setOnClickListener(this);
	}

	/**
	 * Sets the defaults that onClick and the upload callbacks rely on. It must run after initView,
	 * because it stores mProgressBar in ProgressBarList.
	 */
	protected void initData() {
		tv_title.setText("网站");
		chooseIsOut = true;
		ProgressBarList = new ArrayList<CustomProgressBar>();
		ProgressBarList.add(mProgressBar);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		isUpLoadingSource = false;
	}

	/**
	 * Overwrites the fields with the text now shown in the views. The values set in
	 * onActivityResult were also written to these views, so the labels survive this step, while
	 * the ids are left untouched.
	 */
	private void getUIData() {
		title = et_title.getText().toString();
		web = et_web.getText().toString();
		phone = et_phone.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		content = tv_content.getText().toString();
		des = tv_des.getText().toString();
		adformat = tv_adformat.getText().toString();
		addtyp = tv_addtyp.getText().toString();
	}

	/**
	 * Checks the required fields in a fixed order and stops at the first empty one with a toast.
	 * Ad format, agent mode and description are optional and are not checked.
	 */
	private Boolean isUpdata() {
		if (StringUtil.isEmpty(title)) {
			showToast("请先填写名称");
			return false;
		} else if (StringUtil.isEmpty(secondtype)) {
			showToast("请先填写类型");
			return false;
		} else if (StringUtil.isEmpty(web)) {
			showToast("请先填写网站");
			return false;
		} else if (StringUtil.isEmpty(phone)) {
			showToast("请先填写媒体电话");
			return false;
		} else if (StringUtil.isEmpty(content)) {
			showToast("请先填写网站详情");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_pricestd:
			selectImage();
			break;
		case R.id.btn_camera:

			startSelHeadImage();
			break;
		case R.id.rl_content:
			Intent contentIntent = new Intent(this,
					SourcesDetailEditActivity.class);
			contentIntent.putExtra("title", "网站详情");
			startAnimationActivityForResult(contentIntent, CONTENT);
			break;
		case R.id.rl_secondtype:
			Intent secondIntent = new Intent(this, SelectListActivity.class);
			secondIntent.putExtra("typcls", "WEBTYP");
			secondIntent.putExtra("title", "类型");
			startAnimationActivityForResult(secondIntent, SECONDTYPE);
			break;
		case R.id.rl_adformat:
			Intent adformatIntent = new Intent(this, SelectListActivity.class);
			adformatIntent.putExtra("typcls", "WEBADTYP");
			adformatIntent.putExtra("title", "广告形式");
			startAnimationActivityForResult(adformatIntent, ADFORMAT);
			break;
		case R.id.rl_addtyp:
			Intent addtypIntent = new Intent(this, SelectListActivity.class);
			addtypIntent.putExtra("typcls", "WEBADAGNTYP");
			addtypIntent.putExtra("title", "广告代理方式");
			startAnimationActivityForResult(addtypIntent, ADDTYP);
			break;
		case R.id.rl_des:
			Intent desIntent = new Intent(this, SourcesDetailEditActivity.class);
			desIntent.putExtra("title", "网站描述");
			startAnimationActivityForResult(desIntent, DES);
			break;
		// Shows or hides the optional section. The flag and the view change together, so the next
		// tap reverses this one.
		case R.id.tv_choose:
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit:
			// The views must be read first, because isUpdata inspects the fields rather than the
			// views. If an upload is running, only the flag is set here and
			// updataUiAfterUpLoadImage sends later; otherwise the send is queued at once.
			getUIData();
			if (isUpdata()) {
				if (isUpLoadingImage()) {
					isUpLoadingSource = true;
				} else {
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				}
			}
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the fields filled by getUIData and onActivityResult. Optional values
	 * are left out when empty rather than sent blank. Category choices are sent as their int ids,
	 * firsttype is fixed at 3 and isrequest at 1. The outcome goes out as a UI message, because
	 * this method runs from handleBackgroundMessage.
	 */
	public void updataWebsite() {
		Hashtable<String,Object> request = new Hashtable<String,Object>();
		String imgpath = getImgSmallPath();
		if (!StringUtil.isEmpty(imgpath)) {
			request.put("imgpath", imgpath);
		}
		String imgbigpath = getImgBigPath();
		if (!StringUtil.isEmpty(imgbigpath)) {
			request.put("imgpathbig", imgbigpath);
		}
		String pricestd = getPricestdString();
		if (!StringUtil.isEmpty(pricestd)) {
			request.put("pricestd", pricestd);
		}
		request.put("title", title);
		request.put("phone", phone);
		request.put("content", content);
		request.put("secondtype", secondtypeId);
		request.put("weburl", web);
		if (!StringUtil.isEmpty(addtyp)) {
			request.put("addtyp", addtypId);
		}
		if (!StringUtil.isEmpty(adformat)) {
			request.put("adformat", adformatId);
		}
		if (!StringUtil.isEmpty(des)) {
			request.put("des", des);
		}
		request.put("city", SharedPreCityUitl.getCityId(this));
		request.put("isrequest", 1);
		String url="";
		request.put("firsttype", 3);
		// An existing resource is updated, otherwise a new one is created
		if (resourceId!=0) {
			request.put("resourceid", resourceId);
			url = "http://203.0.113.10:9001/api/resouce/updouter";
		}else {
			url = "http://203.0.113.10:9001/api/resouce/crtouter";
		}
		AsyncHttpTask.post(url,
				request, new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Any request error becomes a fixed failure text. On success the raw
						// response string is attached, but handleUiMessage does not read it.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
							msg.obj = data;
							Log.i("appdev", msg.toString());
							sendUiMessage(msg);
						}

					}
				}, false, false, true);
	}

	/**
	 * Offers the gallery (position 0) or the camera (position 1). Any other position does nothing.
	 */
	public void selectImage() {
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(
				this, new ISelectItemListener() {
					@Override
					public void onSelectItem(String value, int position) {
						if (position == 0) {
							Intent picture = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture,
									SELECT_PICTURE);
						}
						else if (position == 1) {
							// The camera writes its image to a generated file name in
							// PHOTO_FOLDER. The same path is kept in pricestdpath so that the
							// REQUEST_CODE_TAKE_PHOTO_NO_CROP branch can load it.
							String filename = PhotoUtil.getPhotoFileName();
							pricestdpath = SdcardConfig.PHOTO_FOLDER
									+ filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first so the base class can see every result. Here only RESULT_OK results are
		// used, so a cancelled picker or selection leaves the earlier values in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				// Turns the picked gallery URI into a file path. An empty result leaves
				// pricestdpath and the preview unchanged.
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				if (StringUtil.isEmpty(path)) {
					break;
				}
				pricestdpath = path;
				iv_pricestd
						.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
								.getBitmap(pricestdpath)));
				// Position 0 matches the only bar in ProgressBarList, which the begin and after
				// upload callbacks index.
				upLoadImage(pricestdpath, 0);
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
						.getBitmap(pricestdpath)));
				upLoadImage(pricestdpath, 0);
				break;
			case SECONDTYPE:
				// A missing id extra becomes 0. The label goes both to the field and to the view,
				// so a later getUIData reads the same text back.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case CONTENT:
				content = data.getStringExtra("content");
				tv_content.setText(content);
				break;
			case DES:
				des = data.getStringExtra("content");
				tv_des.setText(des);
				break;
			case ADFORMAT:
				adformatId = data.getIntExtra("id", 0);
				adformat = data.getStringExtra("title");
				tv_adformat.setText(adformat);
				break;
			case ADDTYP:
				addtypId = data.getIntExtra("id", 0);
				addtyp = data.getStringExtra("title");
				tv_addtyp.setText(addtyp);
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
			updataWebsite();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Both outcomes dismiss the loading dialog if it is showing and clear isUpLoadingSource.
		// Success also closes the screen. Failure shows the msg.obj text and leaves the form open
		// for another try.
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("上传成功");
			isUpLoadingSource = false;
			finish();
			break;
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			isUpLoadingSource = false;
			showToast(msg.obj.toString());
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
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
		}
	}
}
