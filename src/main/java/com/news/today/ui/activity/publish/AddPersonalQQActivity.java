/*
 * Builds a publish form for a personal resource listing: the user types a name, price and member
 * count, picks a category, region and detail text through child activities, and attaches a head
 * image, three description images (slots 0–2) and a code image (slot 3). Each picked or
 * photographed image is shown at once and uploaded through the superclass, with the progress bar
 * for its slot visible while the upload runs. Submitting checks the fields and opens a confirm
 * dialog. After confirmation, and once no upload is running, a background message sends the create
 * request. The HTTP callback answers through UI messages that show a toast and close the screen on
 * success.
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
 * 
 * 个人发布qq
 * 
 */
public class AddPersonalQQActivity extends AddBaseUpLoadImageActivity
{
	
	/**
	 * UI message codes come from the HTTP callback and go to handleUiMessage; code 5 is the
	 * background message that makes handleBackgroundMessage call updataQQ.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	
	/**
	 * Request codes for the gallery and the camera; together with 6, 7 and 8 they must stay
	 * distinct, because onActivityResult switches on them.
	 */
	private static final int SELECT_PICTURE = 3;
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	
	private static final int SECONDTYPE = 6;
	private static final int ADDRESS = 7;
	private static final int DETAIL = 8;
	
	private ImageView iv_back;
	private TextView tv_title;
	
	private ImageView iv_head;
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_address;
	private RelativeLayout rl_detail;
	private EditText et_rejectType;
	private TextView tv_secondtype;
	private TextView tv_address;
	private TextView tv_detail;
	private ImageView btn_camera;
	
	private ImageView iv_descpath1;
	private ImageView iv_descpath2;
	private ImageView iv_descpath3;
	private EditText et_name;
	private EditText et_price;
	private EditText et_number;
	private EditText et_id_sign;
	private LinearLayout ll_is_choose;
	private Button btn_submit;
	private TextView tv_choose;
	private ImageView iv_twoDimensionCode;
	
	private PromptDialog mPromptDialog;
	private CustomProgressBar progress_loading_bar1;
	private CustomProgressBar progress_loading_bar2;
	private CustomProgressBar progress_loading_bar3;
	private CustomProgressBar progress_loading_bar4;
	
	/**
	 * Slot of the image being chosen (0–2 description images, 3 the code image); it is set on tap
	 * and read again when the result returns, so the slot chosen before launching decides where
	 * the result lands.
	 */
	private int updataType;
	/**
	 * Starts true, so the first tap on tv_choose hides ll_is_choose and the next one shows it
	 * again.
	 */
	private Boolean chooseIsOut;
	
	/**
	 * secondtypeId is sent as acctyp, while the title in secondtype is what is shown and what
	 * validation checks; the int stays 0 until a category is returned.
	 */
	private int secondtypeId;
	private String secondtype;
	private String address;
	private String detail;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	/**
	 * Index i holds the progress bar for upload slot i (bar1 for slot 0 through bar4 for slot 3),
	 * matching the positions passed to upLoadImage.
	 */
	private List<CustomProgressBar> ProgressBarList;
	
	/**
	 * Path of the latest image; it is set before the camera starts, so the result handler knows
	 * where the photo was written, or it is set from the resolved gallery URI.
	 */
	private String pricestdpath;
	
	// 获取控件数据
	private String name;
	private String price;
	private String number;
	private String id_sign;
	
	// 图片上传中提交时，等待上传完成后再提交
	private Boolean isUpLoadingSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_qq);
		// initView must follow setContentView so findViewById finds the views, and must precede
		// initData, which puts the found progress bars into ProgressBarList.
		initView();
		initData();
		
	}
	
	private void initView()
	{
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
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		iv_twoDimensionCode = (ImageView) findViewById(R.id.iv_twoDimensionCode);
		
		progress_loading_bar1 = (CustomProgressBar) findViewById(R.id.progress_loading_bar1);
		progress_loading_bar2 = (CustomProgressBar) findViewById(R.id.progress_loading_bar2);
		progress_loading_bar3 = (CustomProgressBar) findViewById(R.id.progress_loading_bar3);
		progress_loading_bar4 = (CustomProgressBar) findViewById(R.id.progress_loading_bar4);
		
		// Every clickable view uses this activity as its listener, and onClick dispatches on the
		// view id.
		rl_secondtype.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_detail.setOnClickListener(this);
		iv_twoDimensionCode.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_descpath1.setOnClickListener(this);
		iv_descpath2.setOnClickListener(this);
		iv_descpath3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		
	}
	
	private void initData()
	{
		tv_title.setText("QQ群");
		
		updataType = 0;
		chooseIsOut = true;
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<CustomProgressBar>();
		
		isUpLoadingSource = false;
		
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);
		ProgressBarList.add(progress_loading_bar4);
	}
	
	/**
	 * 
	 * 获取ui输入的数据
	 */
	private void getUIData()
	{
		
		// Takes a snapshot of the text fields at submit time, so isUpdata and the later request
		// use the same values.
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
		id_sign = et_id_sign.getText().toString();
		
	}
	
	/**
	 * 
	 * 判断是否可以提交
	 */
	private Boolean isUpdata()
	{
		
		// Checks run in order and stop at the first failure, so only one toast appears; with both
		// name and price empty, only the title prompt shows.
		if (StringUtil.isEmpty(name))
		{
			showToast("请先填写标题");
			return false;
		}
		else if (StringUtil.isEmpty(price))
		{
			showToast("请先填写价格");
			return false;
		}
		else if (StringUtil.isEmpty(number))
		{
			showToast("请先填写群人数");
			return false;
		}
		else if (StringUtil.isEmpty(secondtype))
		{
			
			showToast("请先填写账号类别");
			return false;
		}
		else if (StringUtil.isEmpty(address))
		{
			showToast("请先填写所在地区");
			return false;
		}
		else if (!StringUtil.isEmpty(getSingleString(0))
				&& !StringUtil.isEmpty(getSingleString(1))
				&& !StringUtil.isEmpty(getSingleString(2)))
		{
			return true;
		}
		else
		{
			showToast("要上传三张哦...");
			return false;
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		Intent it;
		switch (v.getId())
		{
			// Submitting only opens the confirm dialog, created once and reused; the request goes
			// out from the btn_sure case.
			case R.id.btn_submit:
				getUIData();
				if (isUpdata())
				{
					if (mPromptDialog == null)
					{
						mPromptDialog = new PromptDialog(this, this);
					}
					mPromptDialog.show();
				}
				
				break;
			case R.id.rl_secondtype:
				
				it = new Intent(this, SelectListActivity.class);
				it.putExtra("typcls", "WXTYP");
				it.putExtra("title", "类型");
				startAnimationActivityForResult(it, SECONDTYPE);
				
				break;
			case R.id.rl_address:
				
				it = new Intent(this, SourcesDetailEditActivity.class);
				it.putExtra("title", "所在地区");
				startAnimationActivityForResult(it, ADDRESS);
				
				break;
			case R.id.rl_detail:
				
				it = new Intent(this, SourcesDetailEditActivity.class);
				it.putExtra("title", "详情");
				startAnimationActivityForResult(it, DETAIL);
				
				break;
			case R.id.tv_choose:
				
				if (chooseIsOut)
				{
					chooseIsOut = false;
					ll_is_choose.setVisibility(View.GONE);
					
				}
				else
				{
					chooseIsOut = true;
					ll_is_choose.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.btn_camera:
				
				startSelHeadImage();
				break;
			// Each image view stores its slot in updataType before selectImage opens the chooser
			// (descpath1 to 3 give 0 to 2, the code image gives 3).
			case R.id.iv_descpath1:
				
				// 选择图片
				updataType = 0;
				
				selectImage();
				
				break;
			case R.id.iv_descpath2:
				
				// 选择图片
				updataType = 1;
				
				selectImage();
				
				break;
			case R.id.iv_descpath3:
				
				// 选择图片
				updataType = 2;
				
				selectImage();
				
				break;

			case R.id.iv_twoDimensionCode:
			
				// 选择图片
				updataType = 3;
				
				selectImage();
				
				break;
			case R.id.iv_back:
				
				finishAnimationActivity();
				
				break;
			
			// The dialog was built with this activity as listener, so its confirm click arrives
			// here; with an upload still running, only the flag is set and
			// updataUiAfterUpLoadImage sends the request later.
			case R.id.btn_sure:
				if (mPromptDialog != null && mPromptDialog.isShowing())
				{
					mPromptDialog.dismiss();
				}
				if (isUpLoadingImage())
				{
					isUpLoadingSource = true;
				}
				else {
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				}
				
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 更新个人源到服务器
	 */
	public void updataQQ()
	{
		// Hashtable throws NullPointerException on null values, so optional values are added only
		// when non-empty; name, price and number are never null because they come from toString.
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		
		String headpath = getImgBigPath();
		if (!StringUtil.isEmpty(headpath))
		{
			request.put("headpath", headpath);
		}
		
		// Slot arguments 0 to 2 cover the description images and 3 to 3 the code image; each value
		// is added only when non-empty.
		String descpath = getPricestdString(0, 2);
		if (!StringUtil.isEmpty(descpath))
		{
			request.put("descpath", descpath);
		}
		
		String twodim = getPricestdString(3, 3);
		if (!StringUtil.isEmpty(twodim))
		{
			request.put("twodim", twodim);
		}
		
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		
		if (!StringUtil.isEmpty(secondtype))
		{
			request.put("acctyp", secondtypeId);
		}
		if (!StringUtil.isEmpty(address))
		{
			request.put("address", address);
		}
		// rejectType is always sent, as an empty string when the field is blank.
		request.put("rejectType", et_rejectType.getText().toString());
		if (!StringUtil.isEmpty(detail))
		{
			request.put("detail", detail);
		}
		
		request.put("type", 2);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/persResou/create", request,
				new HttpHandler<String>("", String.class)
				{
					
					@Override
					public void onFinish(String data, HttpError error)
					{
						// Both outcomes go through a UI message so handleUiMessage does the toast
						// and finish; a failure carries a fixed text and a success carries the
						// response body.
						if (HttpErrorHelper.isRequestError(data, error))
						{
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
							msg.obj = "更新失败";
							sendUiMessage(msg);
						}
						else
						{
							Message msg = new Message();
							msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
						
					}
				}, false, false, true);
	}
	
	/**
	 * 
	 * 选择图片
	 */
	public void selectImage()
	{
		List<String> items1 = new ArrayList<String>();
		
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener()
				{
					@Override
					public void onSelectItem(String value, int position)
					{
						// Position 0 opens the gallery and position 1 the camera; any other
						// position does nothing.
						if (position == 0)
						{
							Intent picture = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startAnimationActivityForResult(picture,
									SELECT_PICTURE);
						}
						else if (position == 1)
						{
							
							// The camera result intent is never read, so the output path is stored
							// in pricestdpath here and reused by the
							// REQUEST_CODE_TAKE_PHOTO_NO_CROP case.
							String filename = PhotoUtil.getPhotoFileName();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results are ignored, so earlier selections and text stay as they were.
		if (resultCode == RESULT_OK)
		{
			
			switch (requestCode)
			{
				case SECONDTYPE:
					
					// The chosen category arrives as an id (0 when the extra is absent) and a
					// display title.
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
					// 是个照片数据
					
					String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
					// A gallery item whose path can't be resolved leaves the slot and pricestdpath
					// unchanged.
					if (path == null)
					{
						break;
					}
					pricestdpath = path;
					
					if (updataType == 0)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath1, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 0);
					}
					else if (updataType == 1)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath2, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 1);
					}
					else if (updataType == 2)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath3, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 2);
					}
					else if (updataType == 3)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_twoDimensionCode, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 3);
					}
					
					break;
				// Same slot dispatch as the gallery case, but it uses the path stored before the
				// camera was launched.
				case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
					// 是个照片数据
					if (updataType == 0)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath1, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 0);
					}
					else if (updataType == 1)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath2, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 1);
					}
					else if (updataType == 2)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_descpath3, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 2);
					}
					else if (updataType == 3)
					{
						mImageLoader.displayImage("file://" + pricestdpath,
								iv_twoDimensionCode, mOptions);
						
						// 上传图片
						upLoadImage(pricestdpath, 3);
					}
					
					break;
				default:
					break;
			}
			
		}
		
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg)
	{
		
		super.handleBackgroundMessage(msg);
		
		switch (msg.what)
		{
			// This message comes either from the confirm button or from the end of the last
			// pending upload.
			case MSG_BACK_RESOUCE_CRTOUTER:
				
				updataQQ();
				
				break;
			default:
				break;
		}
		
	}
	
	@Override
	protected void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		
		switch (msg.what)
		{
			// Both outcomes dismiss mLoadingDialog if it is showing; only success closes the
			// screen.
			case MSG_UI_RESOUCE_CRTOUTER_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing())
				{
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				break;
			case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
				
				if (mLoadingDialog != null && mLoadingDialog.isShowing())
				{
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
	protected void completeSelHeadImage()
	{
		
		// The size check keeps get(0) from running on an empty list; the first entry of imgBigPath
		// is shown as the head image.
		if (imgBigPath.size() > 0)
		{
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
		
	}
	
	@Override
	protected void updataUiBeginUpLoadImage(int position)
	{
		// position indexes ProgressBarList, so only slots 0–3 are valid here.
		ProgressBarList.get(position)
				.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	protected void updataUiAfterUpLoadImage(int position)
	{
		
		ProgressBarList.get(position)
				.setVisibility(View.INVISIBLE);
		
		// While a confirmed submit waits, each finished upload checks whether any remain; only the
		// last one clears the flag and sends the request, so it goes out once.
		if (isUpLoadingSource)
		{
			if (!isUpLoadingImage())
			{
				isUpLoadingSource = false;
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			
		}
		
	}
	
}
