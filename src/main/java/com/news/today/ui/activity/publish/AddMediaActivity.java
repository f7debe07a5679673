/*
 * Collects the fields of a new-media resource, lets the user pick list values and longer texts on
 * separate screens, and sends everything to a server to create or update the resource. Each row
 * click starts a sub-screen with its own request code, and onActivityResult writes the returned id
 * and label into the matching fields and views. Submitting first copies the on-screen text into
 * the string fields and checks the required ones. It then queues a background message whose
 * handler builds and posts the HTTP request. The HTTP callback reports back through UI messages,
 * which show a toast and close the screen on success, and the head image chosen through the
 * inherited picker is previewed.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

/**
 * @ClassName: AddMediaActivity 
 * @Description: 添加新媒体 
 */
public class AddMediaActivity extends AddBaseUpLoadImageActivity {
	
	/**
	 * Views are looked up once in initView and must not be used before onCreate has called it; the
	 * protected ones are also reachable from subclasses.
	 */
	protected ImageView iv_back;
	protected EditText et_title;
	protected ImageView btn_camera;
	protected ImageView iv_head;
	protected EditText et_priceDesc;
	protected EditText et_phone;
	protected TextView tv_addtyp;
	protected TextView tv_secondtype;
	protected TextView tv_content;
	protected TextView tv_address;
	protected TextView tv_receiveUser;
	protected TextView tv_proscatter;
	protected TextView tv_educationLevel;
	protected TextView tv_income;
	protected TextView tv_title;
	
	private Button btn_submit;
	private LinearLayout ll_is_choose;    //是否选择
	protected TextView tv_choose;
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_content;
	private RelativeLayout rl_address;
	private RelativeLayout rl_receiveUser;
	private RelativeLayout rl_educationLevel;
	private RelativeLayout rl_proscatter;
	private RelativeLayout rl_income;
	private RelativeLayout rl_addtyp;
	
	/**
	 * Label strings for each field; getUIData overwrites all of them from the views just before
	 * validation, so what is sent matches what is displayed.
	 */
	private String title;
	private String priceDesc;
	private String phone;
	private String addtyp;
	private String secondtype;
	private String content;
	private String address;
	private String receiveUser;
	private String educationLevel;
	private String proscatter;
	private String income;
	/**
	 * Tracks whether ll_is_choose is shown; initData sets it to true, and each tv_choose click
	 * flips it together with the block's visibility.
	 */
	private Boolean chooseIsOut;
	/**
	 * Server ids of the picked list entries, written only in onActivityResult; each stays 0 until
	 * a pick returns, and getIntExtra also yields 0 when the result carries no id.
	 */
	protected int addtypId;
	protected int secondtypeId;
	protected int receiveUserId;
	protected int educationLevelId;
	protected int proscatterId;
	protected int incomeId;
	
	/**
	 * Set in initData and used only to show the chosen head image in iv_head.
	 */
	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader;
	
	 //修改资源id
	protected int  resourceId = 0;
	/**
	 * Handler message codes: the background code starts the upload, and the two UI codes carry the
	 * outcome out of the HTTP callback.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0x01;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0x02;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 0x03;
	
	/**
	 * Request codes for the sub-screens, matched in onActivityResult; they are hex, so INCOME is
	 * 16 and ADFORMAT 17, and they only need to differ from each other.
	 */
	private static final int SECONDTYPE = 0x04;
	private static final int CONTENT = 0x05;
	private static final int ADDRESS = 0x06;
	private static final int RECEIVEUSER = 0x07;
	private static final int EDUCATIONLEVEL = 0x08;
	private static final int PROSCATTER = 0x09;
	private static final int INCOME = 0x10;
	private static final int ADFORMAT = 0x11;

	/**
	 * The layout must be set before initView looks up views, and initView must run before
	 * initData, which writes into tv_title.
	 */
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_add_media);
	    initView();
	    initData();
	  }
	 
	/**
	 * Binds the back, submit, camera and chooser views and every selection row to this activity's
	 * onClick; the rows, not their inner text views, receive the clicks.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_receiveUser = (TextView) findViewById(R.id.tv_receiveUser);
		tv_educationLevel = (TextView) findViewById(R.id.tv_educationLevel);
		tv_proscatter = (TextView) findViewById(R.id.tv_proscatter);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		
		et_title = (EditText) findViewById(R.id.et_title);
		et_priceDesc = (EditText) findViewById(R.id.et_priceDesc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_receiveUser = (RelativeLayout) findViewById(R.id.rl_receiveUser);
		rl_educationLevel = (RelativeLayout) findViewById(R.id.rl_educationLevel);
		rl_proscatter = (RelativeLayout) findViewById(R.id.rl_proscatter);
		rl_income = (RelativeLayout) findViewById(R.id.rl_income);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		
		
		
		tv_choose.setOnClickListener(this);
		rl_secondtype.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_receiveUser.setOnClickListener(this);
		rl_educationLevel.setOnClickListener(this);
		rl_proscatter.setOnClickListener(this);
		rl_income.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
	  }
	 
	  /**
	   * Protected so subclasses can change the defaults; it sets the header text, the initial
	   * chooser state and the image loader the preview depends on.
	   */
	  protected void initData() {
		  tv_title.setText("新媒体");
		  chooseIsOut = true;
		  mImageLoader = ImageLoader.getInstance();
		  //默认的图片显示选项
		    mOptions = DisplayImageOptions.createSimple();
	  }
	  
	  /**
	   * Reads all texts from the views, including the labels set by onActivityResult, so
	   * selections and typed input are both in the fields before isUpdata checks them.
	   */
	  private void getUIData()
	  {
		    title = et_title.getText().toString();
		    priceDesc = et_priceDesc.getText().toString();
		    phone = et_phone.getText().toString();
		    addtyp = tv_addtyp.getText().toString();
		    secondtype = tv_secondtype.getText().toString();
		    content = tv_content.getText().toString();
		    address = tv_address.getText().toString();
		    receiveUser = tv_receiveUser.getText().toString();
		    educationLevel = tv_educationLevel.getText().toString();
		    proscatter = tv_proscatter.getText().toString();
		    income = tv_income.getText().toString();
		  }

	  /**
	   * Dispatches by view id: picker rows open SelectListActivity with a category code and a
	   * title, text rows open SourcesDetailEditActivity, and the request code routes the reply
	   * back to the right field.
	   */
	  @Override
	  public void onClick(View arg0) {
	    Intent it = null;
	    switch(arg0.getId()) {
	      case R.id.btn_camera:
	        startSelHeadImage();
	        break;
	      case R.id.rl_secondtype:
	    	it = new Intent(this, SelectListActivity.class);
	    	it.putExtra("typcls", "NEWMEDTYP");
	    	it.putExtra("title", "新媒体类型");
	        AddMediaActivity.this.startAnimationActivityForResult(it, SECONDTYPE);
	    	break;
	      case R.id.rl_content:
	    	it = new Intent(this, SourcesDetailEditActivity.class);
	    	it.putExtra("title", "详细描述");
	        AddMediaActivity.this.startAnimationActivityForResult(it, CONTENT);
	        break;
	      // Toggles the optional block; starting from chooseIsOut true, the first click hides it
	      // and sets false, and the second shows it again and sets true.
	      case R.id.tv_choose:// 点击事件 选择
	    	  if (chooseIsOut) {  
	          //设置隐藏  
	    		  chooseIsOut = false;
		    	  ll_is_choose.setVisibility(View.GONE); 
	    	  } else {  
	    		  chooseIsOut = true;
		          //设置显示  
		          ll_is_choose.setVisibility(View.VISIBLE);  
	    	  }  
	    	  break;
	    	  
	      case R.id.rl_addtyp:
	    	it = new Intent(this, SelectListActivity.class);
	    	it.putExtra("typcls", "AGENCYTYP");
	    	it.putExtra("title", "广告代理方式");
	        AddMediaActivity.this.startAnimationActivityForResult(it, ADFORMAT);
	        break;	
	        
	      // The request is not sent here; a background message is queued and
	      // handleBackgroundMessage calls updataMedia, and nothing is queued when validation
	      // fails.
	      case R.id.btn_submit://提交资源信息
	    	getUIData();
	    	if(isUpdata()){
	    		sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER); 
	    	}
	        break;
		  case R.id.rl_address:
			it = new Intent(this, SourcesDetailEditActivity.class);
		    it.putExtra("title", "详细地址");
		    AddMediaActivity.this.startAnimationActivityForResult(it, ADDRESS);
		    break;
		  case R.id.rl_receiveUser:
			it = new Intent(this, SelectListActivity.class);
		    it.putExtra("typcls", "RECUSER");
		    it.putExtra("title", "受众群体");
		    AddMediaActivity.this.startAnimationActivityForResult(it, RECEIVEUSER);
		    break;
		  case R.id.rl_educationLevel:
			it = new Intent(this, SelectListActivity.class);
		    it.putExtra("typcls", "EDULEVEL");
		    it.putExtra("title", "教育程度");
		    AddMediaActivity.this.startAnimationActivityForResult(it, EDUCATIONLEVEL);
		    break;
		  case R.id.rl_proscatter:
			it = new Intent(this, SelectListActivity.class);
		    it.putExtra("typcls", "POSTAT");
		    it.putExtra("title", "职业分布");
		    AddMediaActivity.this.startAnimationActivityForResult(it, PROSCATTER);
		    break;
		  case R.id.rl_income:
			it = new Intent(this, SelectListActivity.class);
		    it.putExtra("typcls", "INCOME");
		    it.putExtra("title", "收入");
		    AddMediaActivity.this.startAnimationActivityForResult(it, INCOME);
		    break;
	      case R.id.iv_back:
		        finishAnimationActivity();
		        break;
		  }
	  }
	  
	  /**
	   * Checks title, price description, phone and content in that order and stops at the first
	   * empty one, showing a toast for it; address and the list picks are not required. Returns
	   * true only when all four are filled.
	   */
	  private Boolean isUpdata(){
		  Boolean reault = true;
		  if(StringUtil.isEmpty(title))
		  {
			  reault = false;
			  showToast("请先填写标题");
			  return reault;
		  }
		  if(StringUtil.isEmpty(priceDesc))
		  {
			  reault = false;
			  showToast("收费标准");
			  return reault;
		  }
		  if(StringUtil.isEmpty(phone))
		   {
				  reault = false;
				  showToast("电话号码");
				  return reault;
			}
			if(StringUtil.isEmpty(content))
					{ 
					  reault = false;
					  showToast("请先填写详情");
					  return reault; }
			return reault;
	  }
	  
	  /**
	   * Builds the form as a Hashtable and posts it. Image paths from the base class are added
	   * only when non-empty, while title, price, phone, content and address are always put;
	   * Hashtable throws on null values, and these all come from view text.
	   */
	  public void updataMedia()
	  {
		    Hashtable<String, Object> request = new Hashtable<String, Object>();
		    String imgpath = getImgSmallPath();
	        if(!StringUtil.isEmpty(imgpath)){
	        	 request.put("imgpath", imgpath);
	        }
	        String imgbigpath = getImgBigPath();
	        if(!StringUtil.isEmpty(imgbigpath)){
	        	 request.put("imgpathbig", imgbigpath);
	        }
	        request.put("title", title);
			request.put("pricedesc",priceDesc);
			request.put("phone",phone);
			// Sent even when no type was picked, then carrying 0.
			request.put("secondtype", secondtypeId);
			request.put("content",content);
			request.put("overlaparea",address);
			// Optional picks are sent only when their label is non-empty, so an unpicked row
			// leaves the key out instead of sending id 0.
			if(!StringUtil.isEmpty(receiveUser)){
				request.put("receiveuser",receiveUserId);
			}
			
			if(!StringUtil.isEmpty(educationLevel)){
				request.put("educationlevel",educationLevelId);
			}
			if(!StringUtil.isEmpty(proscatter)){
				request.put("proscatter",proscatterId);
			}
			if(!StringUtil.isEmpty(income)){
				request.put("income",incomeId);
			}
			if(!StringUtil.isEmpty(addtyp)){
				request.put("addtyp",addtypId);
			}
			// The city id comes from the stored city preference; isrequest and firsttype are fixed
			// for every request.
			request.put("city", SharedPreCityUitl.getCityId(this));
			request.put("isrequest",1);
			request.put("firsttype", 5);
			
	        String url = "http://203.0.113.10:9001/api/resouce/crtouter";
	        // A non-zero resourceId switches to the update endpoint and adds the id to the form;
	        // zero keeps the create endpoint.
	        if (resourceId != 0) {
	            request.put("resourceid", resourceId);
	            url = "http://203.0.113.10:9001/api/resouce/updouter";
	        }
	        
	        AsyncHttpTask.post(url, request,
	            new HttpHandler<String>("", String.class) {
	              @Override
	              public void onFinish(String data, HttpError error) {
	                // HttpErrorHelper judges failure from both the body and the error; on failure
	                // a fixed message is sent, and on success the raw response rides in msg.obj,
	                // though handleUiMessage only shows a fixed toast for it.
	                if (HttpErrorHelper.isRequestError(data, error)) {
	                  Message msg = new Message();
	                  msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
	                  msg.obj = "更新失败";
	                  AddMediaActivity.this.sendUiMessage(msg);
	                } else {
	                  Message msg = new Message();
	                  msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
	                  msg.obj = data;
	                  Log.i("publisher", msg.toString());
	                  AddMediaActivity.this.sendUiMessage(msg);
	                }
	              }
	            }, false, false, true);
	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only RESULT_OK results are read, so a cancelled sub-screen leaves the previous pick
	    // untouched; within this branch data is dereferenced without a null check.
	    if (resultCode == Activity.RESULT_OK) {
	    switch(requestCode){
	    // List pickers return an id and a title, while the text editors for content and address
	    // return only a content string.
	    case SECONDTYPE:
	    	secondtypeId = data.getIntExtra("id", 0);
	    	secondtype = data.getStringExtra("title");
	    	tv_secondtype.setText(secondtype);
	    	break;
	    case CONTENT:
	    	content = data.getStringExtra("content");
	    	tv_content.setText(content);
	    	break;
	    case RECEIVEUSER:
	    	receiveUserId = data.getIntExtra("id", 0);
	    	receiveUser = data.getStringExtra("title");	
	    	tv_receiveUser.setText(receiveUser);
	    	break;
	    case ADDRESS:
	    	address = data.getStringExtra("content");
	    	tv_address.setText(address);
	    	break;
	    case EDUCATIONLEVEL:
	    	educationLevelId = data.getIntExtra("id", 0);
	    	educationLevel = data.getStringExtra("title");	
	    	tv_educationLevel.setText(educationLevel);
	    	break;
	    case PROSCATTER:
	    	proscatterId = data.getIntExtra("id", 0);
	    	proscatter = data.getStringExtra("title");	
	    	tv_proscatter.setText(proscatter);
	    	break;
	    case INCOME:
	    	incomeId = data.getIntExtra("id", 0);
	    	income = data.getStringExtra("title");	
	    	tv_income.setText(income);
	    	break;
	    case ADFORMAT:
	    	addtypId = data.getIntExtra("id",0);
	    	addtyp = data.getStringExtra("title");
	    	tv_addtyp.setText(addtyp);
	    	break;
	    	
	    }
	    }
	}
	  
	 /**
	  * Receives messages queued through sendEmptyBackgroundMessage; the only code handled here
	  * starts updataMedia.
	  */
	 @Override
	  protected void handleBackgroundMessage(Message msg) {
	    super.handleBackgroundMessage(msg);
	    switch (msg.what) {
	      case MSG_BACK_RESOUCE_CRTOUTER:
	    	  updataMedia();
	        break;
	    }
	  }
	  
	  /**
	   * Failure shows the text carried in msg.obj; success shows a toast and closes the screen.
	   */
	  @Override
	  protected void handleUiMessage(Message msg) {
	    super.handleUiMessage(msg);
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

	
	  /**
	   * Upload progress hooks from the base class are left empty, so no progress is shown.
	   */
	  @Override
	  protected void updataUiAfterUpLoadImage(int imgCount) {
	  }
	
	  @Override
	  protected void updataUiBeginUpLoadImage(int imgCount) {
	  }
	  
	  /**
	   * Called by the base class after an image is picked; it previews only the first big-image
	   * path and does nothing when the list is empty.
	   */
	  @Override
	  protected void completeSelHeadImage(){
		  if(imgBigPath.size() >0){
		    mImageLoader.displayImage( imgBigPath.get(0), iv_head,
		    		mOptions);
		  }
	  }
	  
}
