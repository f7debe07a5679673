/*
 * Collects a magazine listing from a form, checks it and posts it to a server, either creating a
 * new resource or updating an existing one. Each selector row opens SelectListActivity or
 * SourcesDetailEditActivity, and onActivityResult copies the returned id and label into fields and
 * on-screen text. A price image is taken from the gallery or the camera and uploaded through the
 * inherited upLoadImage. If an upload is still running when the user submits, the post waits:
 * onClick sets isUpLoadingSource and updataUiAfterUpLoadImage clears it. The post runs from
 * handleBackgroundMessage, and its result comes back through sendUiMessage to handleUiMessage,
 * which closes the screen on success.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Overrides the upload hooks of AddBaseUpLoadImageActivity and uses its sendEmptyBackgroundMessage
 * and sendUiMessage to move the submit between background and UI handling.
 */
public class AddMagezineActivity extends AddBaseUpLoadImageActivity {

	protected ImageView iv_head;
	private TextView tv_title;
	protected EditText et_cname, et_title, et_phone;
	private RelativeLayout rl_addtyp, rl_secondtype, rl_pubCycle, rl_pubCount, rl_content, rl_rejectType, rl_overlapArea;
	protected TextView tv_addtyp, tv_secondtype, tv_pubCycle, tv_pubCount, tv_content, tv_rejectType, tv_overlapArea;
	protected ImageView iv_back, btn_camera, iv_pricestd;
	
	private CustomProgressBar mProgressBar;
	/**
	 * Indexed by upload position and holding only mProgressBar, so every upLoadImage call here
	 * passes position 0; any other position would index past the end in the begin and after hooks.
	 */
	private List<CustomProgressBar> ProgressBarList;
	
	private TextView tv_choose;
	private LinearLayout ll_is_choose; 
	/**
	 * Records whether ll_is_choose is shown; initData sets it to true, so the first tap on
	 * tv_choose hides the panel.
	 */
	private Boolean chooseIsOut;
	private Button btn_submit;
	protected LoadingDialog mLoadingDialog;
	
	/**
	 * Request codes for onActivityResult and message ids for the two handlers; all the values
	 * differ, so each switch can tell its cases apart.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	private static final int SECONDTYPE = 6;
	private static final int PUBCYCLE = 7;
	private static final int PUBCOUNT = 8;
	private static final int CONTENT = 9;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int REJECTTYPE = 16;
	private static final int OVERLAPAREA = 17;
	private static final int ADDTYP = 18;
	
	/**
	 * Form labels; getUIData reloads them from the views just before validation, so the text on
	 * screen is what gets checked and sent.
	 */
	private String cname;
	private String title;
	private String phone;
	private String overlapArea;
	private String secondtype;
	private String rejectType;
	private String pubCycle;
	private String pubCount;
	private String content;
	private String addtyp;
	
	/**
	 * Server ids of the chosen list items, set only in onActivityResult; each stays 0 until a
	 * choice returns, and getIntExtra also gives 0 when the result has no "id".
	 */
	protected int secondtypeId;
	protected int rejectTypeId;
	protected int pubCycleId;
	protected int pubCountId;
	protected int addtypId;
	
	/**
	 * Local path of the price image; for a camera capture it is set before the camera starts and
	 * is read back here, not from the result intent.
	 */
	private String pricestdpath;
	/**
	 * 0 means create; any other value makes updataMagezine call the update endpoint and send the
	 * value as resourceid.
	 */
	protected int resourceId = 0;
	
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	private Boolean isUpLoadingSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before initData, because initData writes to tv_title and wraps
		// mProgressBar, both found in initView.
		setContentView(R.layout.activity_add_magezine);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		
		iv_head = (ImageView) findViewById(R.id.iv_head);
		
		et_cname = (EditText) findViewById(R.id.et_cname);
		et_title = (EditText) findViewById(R.id.et_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_pubCycle = (RelativeLayout) findViewById(R.id.rl_pubCycle);
		rl_pubCount = (RelativeLayout) findViewById(R.id.rl_pubCount);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_rejectType = (RelativeLayout) findViewById(R.id.rl_rejectType);
		rl_overlapArea = (RelativeLayout) findViewById(R.id.rl_overlapArea);
		
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_pubCycle = (TextView) findViewById(R.id.tv_pubCycle);
		tv_pubCount = (TextView) findViewById(R.id.tv_pubCount);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_rejectType = (TextView) findViewById(R.id.tv_rejectType);
		tv_overlapArea = (TextView) findViewById(R.id.tv_overlapArea);
		
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		iv_pricestd = (ImageView) findViewById(R.id.iv_pricestd);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		
		rl_addtyp.setOnClickListener(this);
		rl_secondtype.setOnClickListener(this);
		rl_pubCycle.setOnClickListener(this);
		rl_pubCount.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_rejectType.setOnClickListener(this);
		rl_overlapArea.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_pricestd.setOnClickListener(this);
		mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);
		
	}
	
	protected void initData() {
		tv_title.setText("杂志");
		ProgressBarList = new ArrayList<CustomProgressBar>();
		ProgressBarList.add(mProgressBar);
		
		chooseIsOut = true;
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		
		isUpLoadingSource = false;
	}

	/**
	 * Takes a snapshot of every text view into the string fields; the id fields are left alone
	 * because only onActivityResult knows them.
	 */
	private void getUIData() {
		cname = et_cname.getText().toString();
		title = et_title.getText().toString();
		phone = et_phone.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		overlapArea = tv_overlapArea.getText().toString();
		pubCount = tv_pubCount.getText().toString();
		pubCycle = tv_pubCycle.getText().toString();
		rejectType = tv_rejectType.getText().toString();
		content = tv_content.getText().toString();
		addtyp = tv_addtyp.getText().toString();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_camera:
			startSelHeadImage();
			break;
		// Each list request carries a typcls key and a screen title; the request code alone
		// decides which field the reply fills.
		case R.id.rl_secondtype:
			Intent it = new Intent(AddMagezineActivity.this,
					SelectListActivity.class);
			it.putExtra("typcls", "MAGTYP");
			it.putExtra("title", "类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		// Free-text screen; its reply comes back under "content" rather than "id"/"title".
		case R.id.rl_content:
			Intent itj = new Intent(AddMagezineActivity.this,
					SourcesDetailEditActivity.class);
			itj.putExtra("title", "简介");
			startAnimationActivityForResult(itj, CONTENT);
			break;
		case R.id.tv_choose:
			if(chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_pricestd:
			selectImage();
			break;
		case R.id.rl_addtyp:
			Intent itx = new Intent(AddMagezineActivity.this,
					SelectListActivity.class);
			itx.putExtra("typcls", "AGENCYTYP");
			itx.putExtra("title", "广告代理方式");
			startAnimationActivityForResult(itx, ADDTYP);
			break;
		// Reloads the fields, then returns silently if validation fails, since isUpdata has
		// already shown its toast.
		case R.id.btn_submit:
			getUIData();
			if(isUpdata()) {
				// During an upload only the flag is set, and updataUiAfterUpLoadImage starts the
				// post once the upload ends; with no upload running, the post is queued at once on
				// the background handler.
				if(isUpLoadingImage()) {
					isUpLoadingSource = true;
				} else {
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				}
			}
			break;
		case R.id.rl_overlapArea:
			Intent itc = new Intent(AddMagezineActivity.this,
					SourcesDetailEditActivity.class);
			itc.putExtra("title", "覆盖地区");
			startAnimationActivityForResult(itc, OVERLAPAREA);
			break;
		case R.id.rl_rejectType:
			Intent itb = new Intent(AddMagezineActivity.this,
					SelectListActivity.class);
			itb.putExtra("typcls", "MAGREJTYP");
			itb.putExtra("title", "限制类型");
			startAnimationActivityForResult(itb, REJECTTYPE);
			break;
		// Both publication rows open the same list class, so only the request code, PUBCOUNT or
		// PUBCYCLE, sends the result to pubCount or pubCycle.
		case R.id.rl_pubCount:
			Intent it7 = new Intent(AddMagezineActivity.this,
					SelectListActivity.class);
			it7.putExtra("typcls", "MAGPUBTYP");
			it7.putExtra("title", "发行周期");
			startAnimationActivityForResult(it7, PUBCOUNT);
			break;
		case R.id.rl_pubCycle:
			Intent it6 = new Intent(AddMagezineActivity.this,
					SelectListActivity.class);
			it6.putExtra("typcls", "MAGPUBTYP");
			it6.putExtra("title", "发行周期");
			startAnimationActivityForResult(it6, PUBCYCLE);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the required fields in a fixed order and toasts only the first empty one: with cname
	 * and title both empty, only the name prompt shows. rejectType and addtyp are not checked, so
	 * they stay optional.
	 */
	private Boolean isUpdata() {
		Boolean b;
		if (StringUtil.isEmpty(cname)) {
			showToast("请先填写杂志名称");
			b = false;
		} else if (StringUtil.isEmpty(title)) {
			showToast("请先填写标题");
			b = false;
		} else if (StringUtil.isEmpty(secondtype)) {
			showToast("先填写类别");
			b = false;
		} else if (StringUtil.isEmpty(phone)) {
			showToast("请先填写电话号码");
			b = false;
		} else if (StringUtil.isEmpty(overlapArea)) {
			showToast("请先填写覆盖地区");
			b = false;
		} else if (StringUtil.isEmpty(pubCount)) {
			showToast("请先填写发行量");
			b = false;
		} else if (StringUtil.isEmpty(pubCycle)) {
			showToast("请先填写发行周期");
			b = false;
		} else if (StringUtil.isEmpty(content)) {
			showToast("请先填写简介");
			b = false;
		} else
			b = true;

		return b;
	}

	/**
	 * Offers two choices: position 0 opens the gallery picker and position 1 opens the camera. Any
	 * other position does nothing.
	 */
	public void selectImage() {
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
					@Override
					public void onSelectItem(String value, int position) {
						if (position == 0) {
							Intent picture = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture, SELECT_PICTURE);
						} else if (position == 1) {
							// The target file is named and stored in pricestdpath before launch,
							// because the camera writes to the URI given in EXTRA_OUTPUT and the
							// result handler only knows this path.
							String filename = PhotoUtil.getPhotoFileName();
							pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER, filename);
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
							startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO_NO_CROP);
						}
					}
				});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}
	
	/**
	 * 录入杂志信息
	 */
	public void updataMagezine() {
		// Builds the form body; the image keys are added only when the base class reports a
		// non-empty path, so a listing without images sends no image keys.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		String imgpath = getImgSmallPath();
		if(!StringUtil.isEmpty(imgpath)) {
			request.put("imgpath", imgpath);
		}
		String imgbigpath = getImgBigPath();
		if(!StringUtil.isEmpty(imgbigpath)) {
			request.put("imgpathbig", imgbigpath);
		}
		String pricestd = getPricestdString();
		if(!StringUtil.isEmpty(pricestd)) {
			request.put("pricestd", pricestd);
		}
		request.put("cname", cname);
		request.put("title", title);
		request.put("phone", phone);
		request.put("content", content);
		// isrequest and firsttype have the same fixed values on every post from this screen.
		request.put("isrequest", 1);
		request.put("firsttype", 7);
		// secondtype sends the id, not the label, so it is 0 when no type was chosen from the
		// list.
		request.put("secondtype", secondtypeId);
		request.put("overlaparea", overlapArea);
		// pubcount and pubcycle already passed isUpdata; addtyp and rejecttype may really be
		// empty, and then their keys are left out.
		if(!StringUtil.isEmpty(pubCount)) {
			request.put("pubcount", pubCountId);
		}
		if(!StringUtil.isEmpty(pubCycle)) {
			request.put("pubcycle", pubCycleId);
		}
		if(!StringUtil.isEmpty(addtyp)) {
			request.put("addtyp", addtypId);
		}
		if(!StringUtil.isEmpty(rejectType)) {
			request.put("rejecttype", rejectTypeId);
		}
		// The city comes from the stored preference, not from the form.
		request.put("city", SharedPreCityUitl.getCityId(this));
		String url;
		// A non-zero resourceId switches to the update endpoint and adds the id; otherwise the
		// create endpoint is used.
		if(resourceId != 0) {
			request.put("resourceid", resourceId);
			url = "http://203.0.113.1:9001/api/resouce/updouter";
		} else {
			url = "http://203.0.113.1:9001/api/resouce/crtouter";
		}
		// onFinish does not touch views; it wraps the outcome in a Message for handleUiMessage,
		// passing the raw response on success and a fixed failure text on error.
		AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
					msg.obj = data;
					Log.i("devtag",msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so earlier selections and paths stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				// A pick that resolves to no file path leaves pricestdpath and the preview
				// unchanged.
				String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
				if (path == null) {
					break;
				}
				pricestdpath = path;
				Bitmap bitmap = BitmapUtil.compressImage(BitmapUtil.getBitmap(pricestdpath));
				iv_pricestd.setImageBitmap(bitmap);
				mImageLoader.displayImage("file://" + pricestdpath, iv_pricestd, mOptions);
				// Position 0 matches the single progress bar; the upload hooks show and hide it
				// around the transfer.
				upLoadImage(pricestdpath, 0);
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				// Uses the path stored in selectImage, since the camera wrote its output there.
				mImageLoader.displayImage("file://" + pricestdpath, iv_pricestd, mOptions);
				upLoadImage(pricestdpath, 0);
				break;
			case SECONDTYPE:
				// Each list result sets the id sent to the server and the label shown; getUIData
				// later reads the label back from the view.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case OVERLAPAREA:
				// Free-text results carry only "content", so no id is kept for these fields.
				overlapArea = data.getStringExtra("content");
				tv_overlapArea.setText(overlapArea);
				break;
			case REJECTTYPE:
				rejectTypeId = data.getIntExtra("id", 0);
				rejectType = data.getStringExtra("title");
				tv_rejectType.setText(rejectType);
				break;
			case PUBCOUNT:
				pubCountId = data.getIntExtra("id", 0);
				pubCount = data.getStringExtra("title");
				tv_pubCount.setText(pubCount);
				break;
			case PUBCYCLE:
				pubCycleId = data.getIntExtra("id", 0);
				pubCycle = data.getStringExtra("title");
				tv_pubCycle.setText(pubCycle);
				break;
			case CONTENT:
				content = data.getStringExtra("content");
				tv_content.setText(content);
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
			updataMagezine();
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
			if(mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// On failure the form stays open with its data, so the user can submit again.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			showToast("上传成功");
			// On success the screen closes, and the reply data in msg.obj is not read here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		//获取返回图片路径
		if(imgBigPath.size() > 0) {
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
		// Submits only when a submit was waiting and no other upload is still running; clearing
		// the flag first keeps a later upload from posting a second time.
		if(isUpLoadingSource) {
			if(!isUpLoadingImage()) {
				isUpLoadingSource = false;
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
		}
	}

}
