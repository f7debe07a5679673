/*
 * Collects a production-service listing form, validates it, and posts it to the resource API as
 * either a create or an update. Typed values come straight from EditTexts. The type, detail,
 * packing and after-sales values come back from child screens through onActivityResult, which
 * caches them in fields and shows them in TextViews. Submit copies the UI into fields and runs
 * isUpdata; only when that passes does it queue MSG_BACK_RESOUCE_CRTOUTER, which
 * handleBackgroundMessage turns into updataMake. The HTTP callback answers through
 * handleUiMessage, which toasts the result and closes the screen on success. The picked image
 * paths are held by the base class and feed both the preview and the request.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.news.today.data.cache.AppDataCache;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class AddMakeActivity extends AddBaseUpLoadImageActivity{

	/**
	 * Codes 1 and 2 are sent by the HTTP callback and handled in handleUiMessage; code 3 is
	 * handled in handleBackgroundMessage to start the upload.
	 */
	private  final static int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;//网络错误
	private  final static int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private  final static int MSG_BACK_RESOUCE_CRTOUTER = 3;
	
    /**
     * Request codes for the child screens; onActivityResult switches on them to decide which field
     * the returned extras fill, so each must stay distinct.
     */
    private  final static int SECONDTYPE = 4;
    private  final static int CONTENT = 5;
    private  final static int PKSERVER = 6;
    private  final static int AFTERSERVCE = 7;
	private  final static int SELECTED_IMAGEVIEW = 8; //选择图片
	/**
	 * A non-zero value makes updataMake use the update endpoint and add resourceid; this class
	 * never assigns it, so it stays 0 unless something else sets this protected field.
	 */
	protected int resourceId = 0;      //0:新建 ,!0:更新的资源ID
	protected ImageView iv_back;    //返回
	private TextView tv_title;    //标题
	private ImageView btn_camera;
	private Button btn_submit;    //上传按钮
	protected EditText et_title;    //标题
	protected EditText et_brand;    //服务品牌
	protected EditText et_unit;    //计量单位
	protected EditText et_leastCount;    //最小打印量
	protected EditText et_overlapArea;    //重要覆盖领域
	protected ImageView iv_head;
	private String title;
	private String brand;
	private String unit;
	private String leastCount;
	private String overlapArea;  
	private RelativeLayout rl_secondtype;    //制作类型
	private RelativeLayout rl_content;    //制作详情
	private RelativeLayout rl_pkserver;    //打包邮寄
	private RelativeLayout rl_afterServce;//售后服务
	protected TextView tv_secondtype;    //制作类型
	protected TextView tv_content;    //制作详情
	protected TextView tv_pkserver;    //打包邮寄
	protected TextView tv_afterServce;//售后服务
	private LinearLayout ll_is_choose;
	private TextView tv_choose;
	/**
	 * Mirrors the visibility of ll_is_choose; each tv_choose tap flips the flag and the visibility
	 * together.
	 */
	private Boolean chooseIsOut;
	/**
	 * Id returned by SelectListActivity under "id"; it stays 0 when no type has been picked and is
	 * still sent as secondtype.
	 */
	protected  int secondtypeId;
	private String secondtype;
	private String content;
	private String pkserver;
	private String afterServce;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	protected LoadingDialog mLoadingDialog;


	//=======================================================
	// Override Methods
	//=======================================================


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_make);
		// initView must run first, because initData writes to tv_title, which initView looks up.
		initView();
		initData();
	}

	/**
	 * 初始化Activity组件
	 */

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_title = (EditText) findViewById(R.id.et_title);
		et_brand = (EditText) findViewById(R.id.et_brand);
		et_unit = (EditText) findViewById(R.id.et_unit);
		et_leastCount = (EditText) findViewById(R.id.et_leastCount);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_pkserver = (RelativeLayout) findViewById(R.id.rl_pkserver);
		rl_afterServce = (RelativeLayout) findViewById(R.id.rl_afterServce);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_pkserver = (TextView) findViewById(R.id.tv_pkserver);
		tv_afterServce = (TextView) findViewById(R.id.tv_afterServce);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_overlapArea = (EditText) findViewById(R.id.et_overlapArea);
		rl_secondtype.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_pkserver.setOnClickListener(this);
		rl_afterServce.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	
	/**
	 * 获取UI的数据
	 */
	private void getUIData() {
		// content, pkserver and afterServce are re-read from their TextViews, so they hold
		// whatever the child screens last set; secondtypeId is not read here and keeps the value
		// from onActivityResult.
		title = et_title.getText().toString();
		brand = et_brand.getText().toString();
		unit = et_unit.getText().toString();
		leastCount = et_leastCount.getText().toString();
		overlapArea = et_overlapArea.getText().toString();
		content = tv_content.getText().toString();
		pkserver = tv_pkserver.getText().toString();
		afterServce = tv_afterServce.getText().toString();
	}


	/**
	 * 初始化Activity UI组件数据
	 */
	protected void initData() {
		// Starting at true means the first tv_choose tap hides ll_is_choose.
		chooseIsOut = true;
		tv_title.setText("制作");
		// Shared ImageLoader singleton; the simple options are used for both image-preview paths.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();

	}

 	/**
 	 * Checks the required fields in order (title, brand, unit, content) and toasts only the first
 	 * empty one. For example, with title filled and brand empty it shows the brand toast and
 	 * returns false without checking unit or content. It reads the cached fields, so getUIData
 	 * must run first.
 	 */
 	private Boolean isUpdata( ){
		Boolean  b = true;
        if(StringUtil.isEmpty(title)){
        	showToast("请先填写标题");
        	b = false;
        }else if(StringUtil.isEmpty(brand)){
        	showToast("服务品牌");
        	b = false;
        }else if(StringUtil.isEmpty(unit)){
        	showToast("请先填计量单位");
        	b = false;
        }else if(StringUtil.isEmpty(content)){
        	showToast("请先填写制作介绍");
        	b = false;
        }
 		return b;
 	} 

	@Override
	public void onClick(View arg0) {
		Intent it;
		// A single listener serves every view wired in initView and dispatches by view id; the
		// three detail rows open the same editor and differ only in request code, which decides
		// where the result lands.
		switch (arg0.getId()) {
		case R.id.btn_camera:
			this.startSelHeadImage();
			break;
		case R.id.rl_secondtype:
			it = new Intent(AddMakeActivity.this, SelectListActivity.class);
			it.putExtra("typcls", "MAKTYP");
			it.putExtra("title", "制作类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.rl_content:
			it = new Intent(AddMakeActivity.this, SourcesDetailEditActivity.class);
			it.putExtra("title", "详情");
			startActivityForResult(it, CONTENT);
			break;
		case R.id.tv_choose:
			// Flips the flag and the section's visibility in one step so the two never disagree.
			if(chooseIsOut){
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			}else{
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit:
			// The fields are snapshotted before validation so isUpdata and the later upload see
			// the same values; the upload is queued only when validation passes.
			getUIData();
			if(isUpdata()){
				this.sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		case R.id.rl_pkserver:
			it = new Intent(AddMakeActivity.this, SourcesDetailEditActivity.class);
			it.putExtra("title", "详情");
			startActivityForResult(it, PKSERVER);
			break;
		case R.id.rl_afterServce:
			it = new Intent(AddMakeActivity.this, SourcesDetailEditActivity.class);
			it.putExtra("title", "详情");
			startActivityForResult(it, AFTERSERVCE);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:	
			break;
		}
	}

	/**
	 * Builds the request from the cached fields. Image paths and the optional fields (pkserver,
	 * leastcount, overlaparea, afterservce) are added only when non-empty. title, content, brand
	 * and unit are always put, because isUpdata has already rejected empty ones. Hashtable throws
	 * on a null value, so every value put here must be non-null.
	 */
	public void updataMake(){
		Hashtable <String ,Object> request = new Hashtable<String, Object>();
		String imgpath = getImgSmallPath();
		if(!StringUtil.isEmpty(imgpath)){
			request.put("imgpath", imgpath);//图片地址
		}
		String imgbigpath= getImgBigPath();
		if(!StringUtil.isEmpty(imgbigpath)){
			request.put("imgpathbig", imgbigpath);//图片地址
		}
		request.put("title", title); 
		// Phone comes from the logged-in user cached in AppDataCache, not from the form.
		request.put("phone",AppDataCache.getInstance().getUserEnitity().getPhone()); 
		request.put("content", content);     
		// isrequest and firsttype are sent as fixed values for this form.
		request.put("isrequest", 1);  
		request.put("firsttype", 9);    
		request.put("brand", brand);  
		request.put("unit", unit);
		if(!StringUtil.isEmpty(pkserver)){
			request.put("pkserver", pkserver);  
		}
		if(!StringUtil.isEmpty(leastCount)){
			request.put("leastcount",leastCount);  
		}
		if(!StringUtil.isEmpty(overlapArea)){
			request.put("overlaparea", overlapArea);  
		}
		if(!StringUtil.isEmpty(afterServce)){
			request.put("afterservce", afterServce);  
		}
		request.put("secondtype", secondtypeId);  
		request.put("city", SharedPreCityUitl.getCityId(this));
		
		
		String url = "";
		// resourceId selects the endpoint: 0 creates, and any other value updates and also sends
		// resourceid.
		if(resourceId!=0){//更新数据
			request.put("resourceid", resourceId);
			url="http://203.0.113.1:9001/api/resouce/updouter";
		}else{//新增数据
			url="http://203.0.113.1:9001/api/resouce/crtouter";
		}
		
		// The callback turns the outcome into a UI message: anything HttpErrorHelper reports as an
		// error becomes FAILED with a fixed text, and otherwise the response body travels as
		// SUCCESS.
		AsyncHttpTask.post(url, request,
				new HttpHandler<String>("",String.class) {
				@Override
				public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
					msg.obj = "更新失败";
					AddMakeActivity.this.sendUiMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
					msg.obj = data;
					AddMakeActivity.this.sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so earlier selections are kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SECONDTYPE:
				// A missing "id" extra yields 0.
				secondtypeId = data.getIntExtra("id", 0);
				secondtype  = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case CONTENT:
				content  = data.getStringExtra("content");
				tv_content.setText(content);
				break;
			case PKSERVER:
				pkserver  = data.getStringExtra("content");
				tv_pkserver.setText(pkserver);
				break;
			case AFTERSERVCE:
				afterServce  = data.getStringExtra("content");
				tv_afterServce.setText(afterServce);
				break;
			case SELECTED_IMAGEVIEW://选择图片后返回
				// Replaces the base-class path lists; only the first big-image entry is previewed,
				// while both lists stay available for the upload.
				imgBigPath = data.getStringArrayListExtra("imgBigPath");
				imgSmallPath = data.getStringArrayListExtra("imgSmallPath");
				
				if(imgBigPath.size()>0){
					mImageLoader.displayImage(imgBigPath.get(0),iv_head,
							mOptions);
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

			this.updataMake();

			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
			
			// Dismisses the dialog only when one exists and is currently showing.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// msg.obj holds the fixed failure text set in updataMake's callback.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The response body in msg.obj is not used; the screen toasts and closes with
			// finish().
			showToast("上传成功");
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Left empty: this screen shows no per-image upload progress.
	 */
	@Override
	protected void updataUiBeginUpLoadImage(int positon) {
		
	}


	@Override
	protected void updataUiAfterUpLoadImage(int positon) {
		
	}

	/**
	 * Runs after a head image is chosen; it previews the first big-image path in iv_head and does
	 * nothing when the list is empty.
	 */
	@Override
	protected void completeSelHeadImage() {
		if(imgBigPath.size()>0){
			mImageLoader.displayImage(imgBigPath.get(0),iv_head,
					mOptions);
		}
	}

	}
