/*
 * Lets the user fill in a TV listing form (title, column name, phone, type, coverage area,
 * description and several optional picks) and posts it to a server. The post creates a new
 * listing, or updates one when resourceId is non-zero. Each picker row opens another screen, and
 * onActivityResult copies the returned id and label into fields and text views. On submit the code
 * reads the widgets and validates them. It then posts at once through a background message or, if
 * a base-class image upload is still running, sets a flag so the post fires when the last upload
 * ends. The server's reply comes back as a UI message that shows a toast and closes the screen on
 * success.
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
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Relies on the base class for upload state (isUpLoadingImage, imgBigPath, the image path getters)
 * and for message dispatch; this class fills in the hooks that base class calls.
 */
public class AddTvActivity extends AddBaseUpLoadImageActivity {
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_overlapArea;
	private RelativeLayout rl_content;
	private RelativeLayout rl_addtyp;
	private RelativeLayout rl_rejectType;
	private Button btn_submit;
	private RelativeLayout rl_adformat;
	protected ImageView  iv_back;
	protected ImageView   btn_camera;
	protected ImageView iv_head;
	
	protected TextView tv_title;
	

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	protected TextView tv_secondtype;
	protected TextView tv_overlapArea;
	protected TextView tv_content;
	protected TextView tv_choose;
	protected TextView tv_addtyp;
	protected TextView tv_rejectType;
	protected TextView tv_adformat;
	protected  EditText et_cname;
	//标题
	protected  EditText et_title;
	//电话
	protected  EditText et_phone;
	
	/**
	 * Text snapshot of the form, refreshed by getUIData on each submit; validation and the request
	 * body read these fields, not the widgets.
	 */
	protected String cname;
	protected String title;
	protected String phone;
	protected String addtyp;
	protected String rejectType;
	protected String adformat;
	protected String secondtype;
	protected String overlapArea;
	protected String content;
	
	/**
	 * Server ids of the list picks, set only from a picker result; a list never picked stays 0 and
	 * is sent as 0.
	 */
	protected int secondtypeId;
	protected int rejectTypeId;
	protected int addtypId;
	protected int adformatId;
	
	/**
	 * Zero sends the form to the create endpoint; any other value is sent as resourceid to the
	 * update endpoint.
	 */
	protected int resourceId = 0;
	
	/**
	 * Request codes for the price image; they differ from the picker codes below so
	 * onActivityResult can tell every result apart.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;

	
	
	
	/**
	 * Holds a single loading bar, so the upload hooks only work for position 0, the index the
	 * price image uploads use.
	 */
	private  List<CustomProgressBar> ProgressBarList;
	private  CustomProgressBar mProgressBar;
	private  LinearLayout ll_is_choose;
	/**
	 * True while ll_is_choose is shown; each tap on tv_choose flips it.
	 */
	private Boolean chooseIsOut;
	protected ImageView iv_pricestd;
	/**价格因素图片*/
	private String pricestdpath;
	/**
	 * Set when submit is tapped during an image upload; updataUiAfterUpLoadImage clears it before
	 * posting, so one tap leads to one post.
	 */
	private Boolean isUpLoadingSource;// 提交资源数据开关
	
	//发送的消息类型
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED      = 1;
	/**
	 * The UI codes carry the HTTP result from the callback to handleUiMessage; the background code
	 * only triggers updataTV.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS      = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER            = 3;
	
	
	/**
	 * Picker request codes; each is matched in onActivityResult to store the returned id and
	 * label.
	 */
	private static final int  SECONDTYPE = 6;
	private static final int  OVERLAPAREA = 7;
	private static final int  CONTENT = 8;
	private static final int  ADDTYP = 9;
	private static final int  REJECTTYPE = 16;
	private static final int  ADFORMAT = 17;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must run before
		// initData because initData puts mProgressBar into the list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tv);
		initView();
		initData();
	}

	private void initView(){
		
		iv_back  = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		
		iv_back.setOnClickListener(this);
		btn_camera = (ImageView)findViewById(R.id.btn_camera);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_camera.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		iv_head = (ImageView)findViewById(R.id.iv_head);
		iv_pricestd = (ImageView)findViewById(R.id.iv_pricestd);
		
		
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_overlapArea = (TextView) findViewById(R.id.tv_overlapArea);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		tv_rejectType = (TextView) findViewById(R.id.tv_rejectType);
		tv_adformat = (TextView) findViewById(R.id.tv_adformat);
		
		et_cname = (EditText) findViewById(R.id.et_cname);
		et_title = (EditText) findViewById(R.id.et_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_overlapArea = (RelativeLayout) findViewById(R.id.rl_overlapArea);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		rl_rejectType = (RelativeLayout) findViewById(R.id.rl_rejectType);
		rl_adformat = (RelativeLayout) findViewById(R.id.rl_adformat);
		
		// Phone and area are prefilled from the cached account and the saved city, so these two
		// can pass validation without user input when the stored values are non-empty.
		et_phone.setText(AppDataCache.getInstance().getPhone());
		tv_overlapArea.setText(SharedPreCityUitl.getAddress(this));
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);
	
	
		tv_choose.setOnClickListener(this);
		rl_secondtype.setOnClickListener(this);
		rl_overlapArea.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
		rl_rejectType.setOnClickListener(this);
		iv_pricestd.setOnClickListener(this);
		rl_adformat.setOnClickListener(this);
	}
	
	
/**
 * Copies every widget's current text into the fields; it must run before isUpdata, which checks
 * only the fields. The picker ids are not touched here.
 */
public void getUIData(){
		
		cname          = et_cname.getText().toString();
		title          = et_title.getText().toString();
		phone		   = et_phone.getText().toString();
		secondtype     = tv_secondtype.getText().toString();
		overlapArea    = tv_overlapArea.getText().toString();
		content        = tv_content.getText().toString();
		addtyp         = tv_addtyp.getText().toString();
		rejectType     = tv_rejectType.getText().toString();
		adformat     = tv_adformat.getText().toString();
		
		
	}

protected void initData(){
	tv_title.setText("电视");
	chooseIsOut = true;
	
	ProgressBarList = new ArrayList<CustomProgressBar>();
	ProgressBarList.add(mProgressBar);
	mImageLoader   = ImageLoader.getInstance();
	mOptions = DisplayImageOptions.createSimple();
	isUpLoadingSource = false;
}

/**判断是否上传*/
private Boolean isUpdata(){
	// Checks the required fields in a fixed order and shows a toast only for the first missing
	// one: with title filled and cname empty it asks for the column name and stops. Ad type,
	// rejection type and ad format are not required.
	Boolean flag = false;
	
	if(StringUtil.isEmpty(title)){
		 showToast("请先填写标题");
	}else if(StringUtil.isEmpty(cname)){
		 showToast("请先填写栏目名称");
	}else if(StringUtil.isEmpty(phone)){
		 showToast("请先填写电话");
	}else if(StringUtil.isEmpty(secondtype)){
		 showToast("请先填写类型");
	}else if(StringUtil.isEmpty(overlapArea)){
		 showToast("请先填写地区");
	}else if(StringUtil.isEmpty(content)){
		 showToast("请先填写频道介绍");
	}else{
		 flag = true;
	}
	return flag;
	
}


@Override
public void onClick(View view) {
	Intent intent;
	switch (view.getId()) {
	case R.id.iv_back:
		finishAnimationActivity();
		break;
		
	case R.id.btn_camera:
		startSelHeadImage();
		break;
		
	case R.id.rl_secondtype:
		// SelectListActivity is told which list to show through typcls and returns id and title,
		// read back under the matching request code.
		intent = new Intent(AddTvActivity.this,SelectListActivity.class);
		intent.putExtra("typcls", "TVTYP");
		intent.putExtra("title", "类型");
		this.startAnimationActivityForResult(intent, SECONDTYPE);
		break;
		
	case R.id.rl_overlapArea:
		// SourcesDetailEditActivity returns free text under "content"; coverage area and
		// description share it and are told apart only by request code.
		intent = new Intent(AddTvActivity.this,SourcesDetailEditActivity.class);
		intent.putExtra("title", "覆盖区域");
		this.startAnimationActivityForResult(intent, OVERLAPAREA);
		break;
		
	case R.id.rl_content:
		intent = new Intent(AddTvActivity.this,SourcesDetailEditActivity.class);
		intent.putExtra("title", "详细描述");
		this.startAnimationActivityForResult(intent, CONTENT);
		break;
	
	
	case R.id.tv_choose:
        // The first tap hides the optional section, because initData starts chooseIsOut as true.
        if(chooseIsOut){
	        chooseIsOut = false;
	        ll_is_choose.setVisibility(View.GONE);
        }else{
        	chooseIsOut =true;
            ll_is_choose.setVisibility(View.VISIBLE);	
        }
	break;
	case R.id.iv_pricestd:
		selectImage();
		break;
	
	case R.id.rl_addtyp:
		intent = new Intent(AddTvActivity.this,SelectListActivity.class);
		intent.putExtra("typcls", "AGENCYTYP");
		intent.putExtra("title", "广告代理方式");
		this.startAnimationActivityForResult(intent, ADDTYP);
		break;
		
	case R.id.rl_adformat:
		intent = new Intent(AddTvActivity.this,SelectListActivity.class);
		intent.putExtra("typcls", "TVADTYP");
		intent.putExtra("title", "广告形式");
		this.startAnimationActivityForResult(intent, ADFORMAT);
		break;
		
	case R.id.rl_rejectType:
		intent = new Intent(AddTvActivity.this,SelectListActivity.class);
		intent.putExtra("typcls", "TVREJTYP");
		intent.putExtra("title", "限制类型");
		this.startAnimationActivityForResult(intent, REJECTTYPE);
		break;
		
	case R.id.btn_submit:
		getUIData();
	    if(isUpdata()){
	    	//图片仍在上传时，等上传完成后再提交
	    	if(isUpLoadingImage()){
	    		isUpLoadingSource = true;//开启提交资源数据
	    	}else{
	    		// No upload is pending, so the background handler runs updataTV right away.
	    		sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
	    	}
	    	
	    }
	    
		break;
	}
}

/**从相册选择图片  拍照*/
public void selectImage() {
	
	// List order matters: position 0 opens the gallery and position 1 opens the camera.
	List<String> items = new ArrayList<String>();
	items.add("选择图片");
	items.add("拍照");
	SelectItemDialog selectItemDialog = new SelectItemDialog(AddTvActivity.this, new ISelectItemListener() {
		@Override
		public void onSelectItem(String value, int position) {	
			if (position == 0) {
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startAnimationActivityForResult(picture,SELECT_PICTURE);
				
			}else if(position == 1){
				// The target path is stored before the camera starts, because the camera result
				// case reloads the photo from pricestdpath rather than from the returned intent.
				String filename = PhotoUtil.getPhotoFileName();
				
				pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;

				File file = new File(SdcardConfig.PHOTO_FOLDER, filename);
				Uri imgUri = Uri.fromFile(file);
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				startAnimationActivityForResult(cameraintent,
						REQUEST_CODE_TAKE_PHOTO_NO_CROP);	
			}
		}
	});
	
	selectItemDialog.setListItem(items);
	selectItemDialog.show();
	
}

/**关于图片拍照的回调 选择图片代码  价格因素*/
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The base class sees every result first; only RESULT_OK results are handled below, so a
	// cancelled pick leaves all fields unchanged.
	super.onActivityResult(requestCode, resultCode, data);
	
	if (resultCode == Activity.RESULT_OK) {
		switch (requestCode) {
		case SELECT_PICTURE://选择图片完毕
			// If the gallery URI cannot be resolved to a file path, the pick is ignored and no
			// upload starts.
			String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
			if (path == null) {
				break;
			}
			pricestdpath = path;
			iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
					.getBitmap(pricestdpath)));
			
			// Uploads at position 0, which shows and hides the single progress bar.
			upLoadImage(pricestdpath, 0);
			break;
			
		case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
			iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil
					.getBitmap(pricestdpath)));
			upLoadImage(pricestdpath, 0);
			break;
			
		case SECONDTYPE://类型返回
			// A missing id extra falls back to 0, the same value as a list never picked.
			secondtypeId = data.getIntExtra("id", 0);
			secondtype = data.getStringExtra("title");
			tv_secondtype.setText(secondtype);
			break;
		case OVERLAPAREA://覆盖区域返回
			overlapArea = data.getStringExtra("content");
			tv_overlapArea.setText(overlapArea);
			break;
			
		case CONTENT://内容返回
			content = data.getStringExtra("content");
			tv_content.setText(content);
			break;
		case ADDTYP://广告代理方式返回
			addtypId = data.getIntExtra("id", 0);
			addtyp   = data.getStringExtra("title");
			tv_addtyp.setText(addtyp);
			break;
		case REJECTTYPE://限制类型返回
			rejectTypeId = data.getIntExtra("id", 0);
			rejectType   = data.getStringExtra("title");
			tv_rejectType.setText(rejectType);
			break;
		case ADFORMAT://广告形式返回
			adformatId = data.getIntExtra("id", 0);
			adformat   = data.getStringExtra("title");
			tv_adformat.setText(adformat);
			break;
		}
	}

	
}


/**数据上传*/ 
public void updataTV() {
	
	// Hashtable rejects null values, so the optional image entries are added only when non-empty;
	// the required strings have already passed isUpdata.
	Hashtable<String, Object> request = new Hashtable<String, Object>();
	
	String imgpath = getImgSmallPath();
	if(!StringUtil.isEmpty(imgpath))
	request.put("imgpath", imgpath);
	
	String imgbigpath = getImgBigPath();
	if(!StringUtil.isEmpty(imgbigpath))
	request.put("imgpathbig", imgbigpath);
	
	String pricestd = getPricestdString();
	if(!StringUtil.isEmpty(pricestd))
	request.put("pricestd",pricestd);
	
	
	

	// Type, agency, rejection and format are sent as picker ids, not as the labels shown on
	// screen.
	request.put("title", title);
	request.put("phone", phone);
	request.put("secondtype", secondtypeId);
	request.put("overlaparea", overlapArea);
	request.put("content", content);
	request.put("addtyp", addtypId);
	request.put("rejecttype", rejectTypeId);
	request.put("cname", cname);
	request.put("adformat", adformatId);
	request.put("city", SharedPreCityUitl.getCityId(this));
	
	// Fixed values sent with every request, both create and update.
	request.put("isrequest", 1);
	request.put("firsttype", 2);
	

	String resouceurl = null;
	if(resourceId != 0){
		// Only an update carries resourceid.
		request.put("resourceid", resourceId);
		resouceurl = "http://203.0.113.10:9001/api/resouce/updouter";
	}else{
		resouceurl = "http://203.0.113.10:9001/api/resouce/crtouter";
	}


	// The reply arrives in onFinish and is turned into a UI message, so the toast and the finish
	// happen in handleUiMessage.
	AsyncHttpTask.post(resouceurl,  request, new HttpHandler<String>("", String.class) {

		@Override
		public void onFinish(String data, HttpError error) {
			// Any HTTP or response error maps to the failure message with fixed text; the server
			// body is not shown.
			if (HttpErrorHelper.isRequestError(data, error)) {
				Message m = new Message();
				m.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
				m.obj = "更新失败";
				sendUiMessage(m);
			} else {
				Message m = new Message();
				m.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
				m.obj = data;
				Log.i("tvpublish", m.toString());
				sendUiMessage(m);
			}
		}
	}, false, false, true);

}



@Override
protected void handleBackgroundMessage(Message msg) {
	// Only MSG_BACK_RESOUCE_CRTOUTER is handled here, and it starts the post; other codes reach
	// only the base class.
	super.handleBackgroundMessage(msg);
	switch (msg.what) {
	case MSG_BACK_RESOUCE_CRTOUTER:
		updataTV();
		break;
	
	
	}
}

@Override
protected void handleUiMessage(Message msg) {
	super.handleUiMessage(msg);
	// On failure the screen stays open so the user can submit again; on success it closes.
	switch (msg.what) {
	case MSG_UI_RESOUCE_CRTOUTER_FAILED:
		showToast(msg.obj.toString());
		break;
		
	case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
		showToast("上传成功");
		finishAnimationActivity();
		break;
	}
}


@Override
protected void completeSelHeadImage() {
	// Shows the first uploaded head image if there is one; an empty list leaves the view as it is.
	if(imgBigPath.size() > 0){
		mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
	}
}

@Override
protected void updataUiBeginUpLoadImage(int position) {
	// position indexes ProgressBarList, which holds one bar, so only 0 is in range.
	ProgressBarList.get(position).setVisibility(View.VISIBLE);
}

@Override
protected void updataUiAfterUpLoadImage(int position) {
	ProgressBarList.get(position).setVisibility(View.INVISIBLE);
	// Fires the deferred submit once the last running upload ends; the flag is cleared first so a
	// later upload cannot post a second time.
	if(isUpLoadingSource && !isUpLoadingImage()){
		isUpLoadingSource = false;
		sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);//发送提交资源数据消息
	}
}
	
	

}
