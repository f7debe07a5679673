/*
 * Collects a material listing form, validates its required fields, and posts it to the resource
 * API as either a create or an update. Most values are typed into EditTexts. The material type,
 * information type and description come back from child screens via onActivityResult, which caches
 * the ids and text and shows the text in TextViews. Submit copies the UI into fields and
 * validates; only then does it queue MSG_BACK_RESOUCE_CRTOUTER, which handleBackgroundMessage
 * turns into updataMaterial. The HTTP callback answers through handleUiMessage, which toasts and
 * closes with the animated finish on success. Image paths are held by the base class and feed both
 * the preview and the request.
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
import com.news.today.logic.business.HttpErrorHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class AddMaterialActivity extends AddBaseUpLoadImageActivity{

	/**
	 * Codes 1 and 2 come from the HTTP callback into handleUiMessage; code 3 drives
	 * handleBackgroundMessage to start the upload.
	 */
	private  final static int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;//网络错误
	private  final static int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private  final static int MSG_BACK_RESOUCE_CRTOUTER = 3;
	
    /**
     * Request codes for the child screens. SECONDTYPE and ADFORMAT both open SelectListActivity,
     * so only the request code tells onActivityResult which id field the result fills.
     */
    private  final static int SECONDTYPE = 4;
    private  final static int CONTENT = 5;
    private  final static int ADFORMAT = 6;
	/**
	 * A non-zero value switches updataMaterial to the update endpoint and adds resourceid; this
	 * class never assigns it, so it stays 0 unless the protected field is set elsewhere.
	 */
	protected   int resourceId = 0;      //0:新建 ,!0:更新的资源ID
	protected ImageView iv_back;    //返回
	protected TextView tv_title;    //标题
	protected ImageView btn_camera;
	private Button btn_submit;    //上传按钮
	protected EditText et_title;    //标题
	protected EditText et_priceDesc;    //价格描述
	protected EditText et_phone;    //联系电话
	protected EditText et_brand;    //服务品牌
	protected EditText et_versionType;    //版别类型
	protected EditText et_transportDes;    //运输方式
	protected EditText et_packServce;    //包装服务
	protected EditText et_columnNam;    //栏目分类
	protected EditText et_afterServce;    //售后服务
	protected EditText et_Earlist;    //交付最早时间
	protected EditText et_mateColor;    //色彩信息
	protected ImageView iv_head;
	private String title;//标题
	private String priceDesc;//价格描述
	private String phone ;//联系电话
	private String brand;//服务品牌
	private String versionType;//版别类型
	private String transportDes;//运输方式
	private String packServce;//包装服务
	private String columnNam;//栏目分类
	private String afterServce;//售后服务
	private String Earlist;//交付最早时间
	private String mateColor;//色彩信息
	private String content;//详情
	private String adFormat;//信息类型
	/**
	 * Id from the information-type picker; it is 0 until one is picked and is sent as adformat.
	 */
	protected int adFormatId;//信息类型


	
	
	
	
	private RelativeLayout rl_secondtype;    //资源类型
	private RelativeLayout rl_adFormat;    //信息类型
	
	private RelativeLayout rl_content;    //材料描写
	
	
	protected TextView tv_secondtype;    //资源类型
	protected TextView tv_adFormat;    //信息类型
	
	protected TextView tv_content;    //材料描写
	
	
	private LinearLayout ll_is_choose;
	protected TextView tv_choose;
	/**
	 * Mirrors the visibility of ll_is_choose; each tv_choose tap flips both together.
	 */
	private Boolean chooseIsOut;
	protected  int secondtypeId;
	private String secondtype;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_material);
		initView();
		// initView must run first, because initData writes to tv_title, which initView looks up.
		initData();
	}

	/**
	 * 初始化Activity组件
	 */

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_back.setOnClickListener(this);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The camera and submit buttons both route to onClick, as do the row layouts wired below.
		btn_camera.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_adFormat = (TextView) findViewById(R.id.tv_adFormat);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		et_title = (EditText) findViewById(R.id.et_title);
		et_priceDesc = (EditText) findViewById(R.id.et_priceDesc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_brand = (EditText) findViewById(R.id.et_brand);
		et_versionType = (EditText) findViewById(R.id.et_versionType);
		et_transportDes = (EditText) findViewById(R.id.et_transportDes);
		et_packServce = (EditText) findViewById(R.id.et_packServce);
		et_columnNam = (EditText) findViewById(R.id.et_columnNam);
		et_afterServce = (EditText) findViewById(R.id.et_afterServce);
		et_Earlist = (EditText) findViewById(R.id.et_Earlist);
		et_mateColor = (EditText) findViewById(R.id.et_mateColor);		
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_adFormat = (RelativeLayout) findViewById(R.id.rl_adFormat);
		rl_secondtype.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_adFormat.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		
	}
	/**
	 * 获取UI的数据
	 */
	private void getUIData() {
		// Every text value is read here, including secondtype, content and adFormat from their
		// TextViews, so each cached field matches what is on screen; the ids are left as
		// onActivityResult set them.
		title = et_title.getText().toString();
		priceDesc = et_priceDesc.getText().toString();
		phone = et_phone.getText().toString();
		brand = et_brand.getText().toString() ;
		versionType = et_versionType.getText().toString();
		transportDes = et_transportDes.getText().toString();
		packServce = et_packServce.getText().toString();
		columnNam = et_columnNam.getText().toString();
		afterServce = et_afterServce.getText().toString();
		Earlist = et_Earlist.getText().toString();
		mateColor = et_mateColor.getText().toString() ;
		secondtype = tv_secondtype.getText().toString();
		content = tv_content.getText().toString();
		adFormat = tv_adFormat.getText().toString();
	}

	/**
	 * 初始化Activity UI组件数据
	 */
	protected void initData() {
		tv_title.setText("材料");
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
	}
	/**
	 * 数据验证
	 */
 	private Boolean isUpdata( ){
		// Each check re-reads its view and assigns the field inside the condition, so the
		// validated value is what gets sent. Only the first empty field, in the order title, type,
		// price, phone, description, is toasted. For example, with title, type and price filled
		// but phone empty, the phone toast shows and the method returns false.
		Boolean  b = true;
		if(StringUtil.isEmpty(title=et_title.getText().toString())){
        	showToast("请输入材料名称");
        	b = false;
        }else if(StringUtil.isEmpty(secondtype=tv_secondtype.getText().toString())){
        	showToast("请输入类型");
        	b = false;
        }else if(StringUtil.isEmpty(priceDesc=et_priceDesc.getText().toString())){
        	showToast("请输入价格");
        	b = false;
        }else if(StringUtil.isEmpty(phone=et_phone.getText().toString())){
        	showToast("请输入电话");
        	b = false;
        }else if(StringUtil.isEmpty(content=tv_content.getText().toString())){
        	showToast("请输入材料介绍");
        	b = false;
        }
 		return b;
 	} 

 	
	@Override
	public void onClick(View arg0) {
		Intent it;
		switch (arg0.getId()) {
		case R.id.btn_camera:
			this.startSelHeadImage();
			break;
		case R.id.rl_secondtype:
			it = new Intent(AddMaterialActivity.this, SelectListActivity.class);
			// typcls selects the list that SelectListActivity shows; the adFormat row sends the
			// same typcls with a different title, so the request code alone separates the two
			// results.
			it.putExtra("typcls", "MATETYP");
			it.putExtra("title", "材料类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.rl_content:
			it = new Intent(AddMaterialActivity.this, SourcesDetailEditActivity.class);
			it.putExtra("title", "材料描写");
			startAnimationActivityForResult(it, CONTENT);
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
			// Fields are snapshotted before validation, and the upload is queued only when
			// isUpdata passes.
			getUIData();
			if(isUpdata()){
				this.sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		case R.id.rl_adFormat:
			it = new Intent(AddMaterialActivity.this, SelectListActivity.class);
			it.putExtra("typcls", "MATETYP");
			it.putExtra("title", "信息类型");
			startAnimationActivityForResult(it, ADFORMAT);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:	
			break;
		}
	}
	/**
	 * 上传数据
	 */
	public void updataMaterial(){
		// Every text field is put even when empty; only the image paths are conditional. Hashtable
		// throws on a null value, so each value here must be non-null, and getText().toString()
		// never yields null.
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
		request.put("pricedesc", priceDesc);     
		request.put("phone", phone);  
		request.put("brand",brand);    
		request.put("versiontype", versionType);  
		request.put("transportdes", transportDes);  
		request.put("packservce", packServce);  
		request.put("columnnam", columnNam);  
		request.put("afterservce", afterServce);  
		request.put("earlist",Earlist);  
		request.put("matecolor", mateColor);  
		request.put("secondtype", secondtypeId);  
		request.put("content", content);  
		request.put("adformat", adFormatId);  
		request.put("city", SharedPreCityUitl.getCityId(this));
		// isrequest and firsttype are fixed; firsttype is 11 here and 9 in AddMakeActivity.
		request.put("isrequest", 1);
		request.put("firsttype", 11); 
		
		
		String url = "";
		// resourceId selects the endpoint: 0 creates, and any other value updates and also sends
		// resourceid.
		if(resourceId!=0){
			//更新数据
			request.put("resourceid", resourceId);
			url="http://203.0.113.1:9001/api/resouce/updouter";
		}else{//新增数据
			url="http://203.0.113.1:9001/api/resouce/crtouter";
		}

		
		// The callback maps anything HttpErrorHelper flags as an error to FAILED with a fixed
		// text, and everything else to SUCCESS carrying the response body.
		AsyncHttpTask.post(url, request,
				new HttpHandler<String>("",String.class) {
				@Override
				public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
					msg.obj = "更新失败";
					AddMaterialActivity.this.sendUiMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
					msg.obj = data;
					AddMaterialActivity.this.sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so previous picks survive a cancelled child
		// screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SECONDTYPE:
				secondtypeId = data.getIntExtra("id", 0);
				secondtype  = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case CONTENT:
				content  = data.getStringExtra("content");
				tv_content.setText(content);
				break;
			case ADFORMAT:
				// A missing "id" extra yields 0, which is then sent as adformat.
				adFormatId = data.getIntExtra("id", 0);
				adFormat  = data.getStringExtra("title");
				tv_adFormat.setText(adFormat);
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

			this.updataMaterial();

			break;

		default:
			break;
		}
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:

			// msg.obj holds the fixed failure text from the upload callback.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:

			
			showToast("上传成功");
			
			// Closes with the animated finish, whereas AddMakeActivity calls finish() directly.
			finishAnimationActivity();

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
