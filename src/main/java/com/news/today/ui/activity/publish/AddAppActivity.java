/*
 * Collects the fields of an app listing, checks them and posts them to the server as a create or
 * update request. Choice fields are filled by launching list and text-editing screens for a
 * result, and each returned id and title go into the id fields and text views. The pricing image
 * is picked from the gallery or taken with the camera, then handed to the inherited upload queue
 * at position 0. Submitting reads the form and checks the required fields. It then either sends
 * the background request message at once, or, if an image is still uploading, sets a flag so the
 * upload-finished callback sends it. The server reply comes back as a UI message that closes the
 * screen on success or shows a toast on failure.
 */
package com.news.today.ui.activity.publish;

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

public class AddAppActivity extends AddBaseUpLoadImageActivity{

	/**
	 * Message codes for the create/update flow. They share the handlers with the base class's
	 * upload codes (274 to 276), so they must stay different from those.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	/**
	 * Activity request codes. These and the choice codes below must differ from each other and
	 * from the base class's SELECTED_IMAGEVIEW (273), because both onActivityResult switches see
	 * every result.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	protected ImageView iv_back;
	private TextView tv_title;
	private Button btn_submit;
	protected ImageView btn_camera;
	protected EditText et_title;
	protected EditText et_pricedesc;
	protected EditText et_phone;
	protected ImageView iv_pricestd;
	private LinearLayout ll_is_choose;
	private TextView tv_choose;
	/**
	 * True while ll_is_choose is shown. It starts true in initData and each tap on tv_choose flips
	 * it.
	 */
	private Boolean chooseIsOut;
	private String title;
	private String pricedesc;
	private String phone;
	/**
	 * Local file path of the pricing image. For a camera shot it is set before the camera
	 * launches, because the capture result carries no path.
	 */
	private String pricestdpath;
	/**
	 * Set when submit is pressed while an image is uploading. updataUiAfterUpLoadImage clears it
	 * when it sends the deferred request.
	 */
	private Boolean isUpLoadingSource;
	protected ImageView iv_head;
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader;
	protected TextView tv_secondtype;
	protected TextView tv_content;
	protected TextView tv_des;
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_content;
	private RelativeLayout rl_des;
	protected TextView tv_adformat;
	protected TextView tv_addtyp;
	private RelativeLayout rl_adformat;
	private RelativeLayout rl_addtyp;
	private String secondtype;
	private String content;
	private String des;
	private String adformat;
	/**
	 * Server ids of the chosen options, filled only in onActivityResult; each stays 0 until a
	 * choice is returned.
	 */
	protected int secondtypeId;
	protected int adformatId;
	private static final int SECONDTYPE=6;
	private static final int CONTENT=7;
	private static final int DES=8;
	private static final int ADFORMAT=9;
	private static final int ADDTYP=16; 
	
	/**
	 * Progress bars indexed by upload position. This screen only enqueues at position 0, so the
	 * single bar at index 0 serves every callback.
	 */
	private List<CustomProgressBar> ProgressBarList;
	private CustomProgressBar mProgressBar;
	
	protected LoadingDialog mLoadingDialog;
	private String addtyp;
	protected int addtypId;
	/**
	 * Zero sends the create request. Any other value sends the update request and includes this id
	 * as resourceid.
	 */
	protected int resourceId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        initView();
        initData();
	}
	
	/**
	 * Binds the views and routes the clickable rows, buttons and images to onClick. The upload
	 * progress bar starts hidden.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		et_title = (EditText) findViewById(R.id.et_title);
		et_pricedesc = (EditText) findViewById(R.id.et_pricedesc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_pricestd = (ImageView) findViewById(R.id.iv_pricestd);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_adformat = (TextView) findViewById(R.id.tv_adformat);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_des = (RelativeLayout) findViewById(R.id.rl_des);
		rl_adformat = (RelativeLayout) findViewById(R.id.rl_adformat);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		
		rl_secondtype.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_des.setOnClickListener(this);
		rl_adformat.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
		
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_pricestd.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		
		mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Must run after initView, because the progress list stores the bar that initView found.
	 */
	protected void initData() {
		tv_title.setText("app");
		chooseIsOut = true;
		
		ProgressBarList = new ArrayList<CustomProgressBar>();
		ProgressBarList.add(mProgressBar);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		isUpLoadingSource = false;
	}
	
	/**
	 * Rereads every form value at submit time, so the strings checked and sent match what is on
	 * screen, including titles set from returned results.
	 */
	private void getUIData(){
		title = et_title.getText().toString();
		pricedesc = et_pricedesc.getText().toString();
		phone = et_phone.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		content = tv_content.getText().toString();
		des = tv_des.getText().toString();
		adformat = tv_adformat.getText().toString();
		addtyp = tv_addtyp.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.btn_camera:
			startSelHeadImage();
			break;
		// The typcls extra selects which option list the chooser shows. The chosen id and title
		// come back under this screen's request code.
		case R.id.rl_secondtype:
			it = new Intent(this, SelectListActivity.class);
			it.putExtra("typcls", "APPTYP");
			it.putExtra("title","类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.rl_content:
			it = new Intent(this, SourcesDetailEditActivity.class);
			it.putExtra("title","网站详情");
			startAnimationActivityForResult(it, CONTENT);
			break;
		case R.id.tv_choose:
			if (chooseIsOut) {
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
		case R.id.rl_des:
			it = new Intent(this, SourcesDetailEditActivity.class);
			it.putExtra("title","App描述");
			startAnimationActivityForResult(it, DES);
			break;
		case R.id.rl_adformat:
			it = new Intent(this, SelectListActivity.class);
			it.putExtra("typcls", "APPADDTYP");
			it.putExtra("title","广告形式");
			startAnimationActivityForResult(it, ADFORMAT);
			break;
		case R.id.rl_addtyp:
			it = new Intent(this, SelectListActivity.class);
			it.putExtra("typcls", "WEBADAGNTYP");
			it.putExtra("title","广告代理方式");
			startAnimationActivityForResult(it, ADDTYP);
			break;
		case R.id.btn_submit:
			getUIData();
			// isUpdata shows its own toast and stops the submit at the first empty required field.
			if(isUpdata()){
				if(isUpLoadingImage()){
					// submit once the pending image uploads have finished
					isUpLoadingSource = true;
				}else{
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
	 * Checks title, type, pricing text, phone and detail in that order and shows a toast only for
	 * the first empty one. Description, ad format and agency type are optional here.
	 */
	private Boolean isUpdata() {
		if (StringUtil.isEmpty(title)) {
			showToast("请先填写标题");
			return false;
		}else if(StringUtil.isEmpty(secondtype)){
			showToast("请先填写类型");
			return false;
		}else if (StringUtil.isEmpty(pricedesc)) {
			showToast("请先填写收费标准");
			return false;
		}else if (StringUtil.isEmpty(phone)) {
			showToast("请先填写电话号码");
			return false;
		}else if (StringUtil.isEmpty(content)) {
			showToast("请先填写详情");
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the request from the values read by getUIData and from the image results. Optional
	 * fields are added only when non-empty. Hashtable throws on a null value, so anything put here
	 * must be non-null.
	 */
	public void updataApp(){

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Comma-joined paths from the multi-image selector; the field is left out when nothing was
		// selected.
		String imgpath = getImgSmallPath();
		if ( !StringUtil.isEmpty(imgpath)) {
			request.put("imgpath", imgpath);
		}
		String imgbigpath = getImgBigPath();
		if (!StringUtil.isEmpty(imgbigpath)) {
			request.put("imgpathbig",imgbigpath);
		}
		// Comma-joined URLs of the uploaded pricing images, in position order; the field is left
		// out when no upload succeeded.
		String pricestd = getPricestdString();
		if (!StringUtil.isEmpty(pricestd)) {
			request.put("pricestd", pricestd);
		}
		request.put("title", title);
		request.put("phone", phone);
		request.put("content", content);
		request.put("isrequest", 1);
		request.put("pricedesc", pricedesc);
		request.put("secondtype",secondtypeId);
		request.put("firsttype",6);
		// Agency type and ad format are sent as their ids, and only when their shown text is
		// non-empty.
		if (!StringUtil.isEmpty(addtyp)) {
			request.put("addtyp",addtypId);
		}
		if (!StringUtil.isEmpty(adformat)) {
			request.put("adformat", adformatId);
		}
		if (!StringUtil.isEmpty(des)) {
			request.put("des", des);
		}
		request.put("city", SharedPreCityUitl.getCityId(this));
		String url;
		if (resourceId!=0) {
			request.put("resourceid", resourceId);
			url = "http://203.0.113.10:9001/api/resouce/updouter";
		}else {
			url = "http://203.0.113.10:9001/api/resouce/crtouter";
		}
		// The reply becomes a UI message instead of being handled here, so the screen is only
		// changed inside handleUiMessage.
		AsyncHttpTask.post(url, request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						} else { 
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
							msg.obj = result;
							Log.i("AddAppActivity", msg.toString());
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * Position 0 opens the gallery and position 1 the camera. Either way the result arrives in
	 * onActivityResult, which previews the image and enqueues its upload.
	 */
	public void selectImage(){
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		
		
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {
				@Override
				public void onSelectItem(String tag, int positon) {
					if (positon == 0) {
						Intent picture = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startAnimationActivityForResult(picture, SELECT_PICTURE);
					}else if (positon == 1) {
						// The target path is stored before launch because, with EXTRA_OUTPUT set,
						// the camera writes to that file and returns no path in the result.
						String filename = PhotoUtil.getPhotoFileName();
						pricestdpath = SdcardConfig.PHOTO_FOLDER+filename;
						File file = new File(SdcardConfig.PHOTO_FOLDER, filename);
						Uri imgUri = Uri.fromFile(file);
					    Intent cameraintent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					    startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO_NO_CROP);
					}
				}
			});
		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the multi-image selection result. The codes below are handled
		// only for RESULT_OK, so a cancelled pick or capture changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
                // A picked item that cannot be turned into a file path is ignored.
                String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
                if (path == null) {
                    break;
                }
                pricestdpath = path;
                // Shows a compressed preview, then enqueues the upload at position 0. If an upload
                // is already running, this one waits behind it.
                iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil.getBitmap(pricestdpath)));
                upLoadImage(pricestdpath, 0);
				break;
			case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
				iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil.getBitmap(pricestdpath)));
                upLoadImage(pricestdpath, 0);
    			break;
			case SECONDTYPE:
				// The chooser returns an id and a title. The id falls back to 0 when the extra is
				// missing.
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
			updataApp();
			break;
		}
		
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("上传成功");
			finish();
			break;
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
			if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		// Shows the first selected large image in the header. An empty selection leaves the header
		// unchanged.
		if(imgBigPath.size()>0){
			mImageLoader.displayImage(imgBigPath.get(0),iv_head,mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		if (isUpLoadingSource&&!isUpLoadingImage()) {
			isUpLoadingSource = false;
			sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
		}
	}


}
