/*
 * Lets the user fill in a listing form with a title, price, member count, account type, tag,
 * region, detail text and a reject type, attach images, and post it to the server. Slot images are
 * uploaded as soon as they are picked, through methods inherited from AddBaseUpLoadImageActivity,
 * and updataType records which slot a picker result belongs to. Submitting validates the fields
 * and asks for confirmation in a PromptDialog, then sends a background message that runs
 * updataQuan. If uploads are still running, isUpLoadingSource holds that message back until the
 * last upload reports in. The server reply returns as a UI message that dismisses the loading
 * dialog and either shows a toast or closes the screen.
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

public class AddPersonalQuanActivity extends AddBaseUpLoadImageActivity
{
	/**
	 * Request codes for the three picker screens. onActivityResult switches on these together with
	 * SELECT_PICTURE (3) and REQUEST_CODE_TAKE_PHOTO_NO_CROP (4), so all five must stay distinct.
	 */
	private static final int SECONDTYPE = 6;
	private static final int ADDRESS = 7;
	private static final int DETAIL = 8;
	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_head;
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_address;
	private RelativeLayout rl_detail;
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
	private CustomProgressBar progress_loading_bar1;
	private CustomProgressBar progress_loading_bar2;
	private CustomProgressBar progress_loading_bar3;
	private CustomProgressBar progress_loading_bar4;
	private EditText et_rejectType;
	
	/**
	 * Toggle state of ll_is_choose. When true, the next tap on tv_choose hides the panel; when
	 * false, it shows it again.
	 */
	private Boolean chooseIsOut;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	/**
	 * Snapshot of the form. getUIData copies name, price, number and id_sign from the edit texts
	 * just before validation. secondtype, secondtypeId, address and detail are filled only from
	 * picker results in onActivityResult.
	 */
	private String name;
	private String price;
	private String number;
	private String secondtype;
	private String id_sign;
	private String address;
	private String detail;
	private String rejectType;
	private int secondtypeId;
	
	private PromptDialog mPromptDialog;
	/**
	 * Slot the next picked image belongs to: 0 to 2 are the three description images and 3 is the
	 * two-dimension code. It is set on click and read when the picker returns, so it also decides
	 * the upload position and the progress bar.
	 */
	private int updataType;
	/**
	 * Path of the most recently picked or photographed image. For the camera it is set before
	 * launch, so the result handler knows where the photo was written.
	 */
	private String pricestdpath;
	private final static int SELECT_PICTURE = 3;
	private final static int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
	/**
	 * Set when the user confirms while an upload is still running. updataUiAfterUpLoadImage then
	 * sends the create message once no upload remains.
	 */
	private Boolean isUpLoadingSource;
	
	
	/**
	 * Indexed by upload position, so a position outside 0 to 3 would throw.
	 */
	private List<CustomProgressBar> ProgressBarList;
	
	/**
	 * Message codes: 1 and 2 go to handleUiMessage with the server result, and 5 goes to
	 * handleBackgroundMessage to start the request.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal_quan);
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
		tv_title.setText("朋友圈");
		updataType = 0;
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		ProgressBarList = new ArrayList<CustomProgressBar>();
		isUpLoadingSource = false;
		
		// Bars are added in order 1 to 4 so that the list index equals the updataType slot passed
		// to upLoadImage.
		ProgressBarList.add(progress_loading_bar1);
		ProgressBarList.add(progress_loading_bar2);
		ProgressBarList.add(progress_loading_bar3);
		ProgressBarList.add(progress_loading_bar4);
		
	}
	
	
	private void getUIData()
	{
		name = et_name.getText().toString();
		price = et_price.getText().toString();
		number = et_number.getText().toString();
		id_sign = et_id_sign.getText().toString();
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first missing one with a toast, so each
	 * tap reports only one problem. For example, with a title but no price it shows the price
	 * prompt and returns false without checking further. Detail, reject type and the two-dimension
	 * code are not required.
	 */
	private Boolean isUpdata()
	{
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
		else if (StringUtil.isEmpty(id_sign))
		{
			showToast("请先填写行标签");
			return false;
		}
		else if (StringUtil.isEmpty(address))
		{
			showToast("请先填写所在地区");
			return false;
		}
		else if (StringUtil.isEmpty(getSingleString(0)) || StringUtil.isEmpty(getSingleString(1)) || StringUtil.isEmpty(getSingleString(2)))
		{
			showToast("要上传三张哦...");
			return false;
		}
		else
			return true;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_camera:
				startSelHeadImage();
				break;
			case R.id.rl_secondtype:
				Intent it = new Intent(this, SelectListActivity.class);
				it.putExtra("typcls", "WXTYP");
				it.putExtra("title", "类型");
				
				startAnimationActivityForResult(it, SECONDTYPE);
				break;
			case R.id.tv_choose:
				if(chooseIsOut)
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
			// Validation runs on fresh copies of the edit texts. The PromptDialog is created once
			// and reused on later submits.
			case R.id.btn_submit:
				getUIData();
				if(isUpdata())
				{
					if(mPromptDialog == null)
						mPromptDialog = new PromptDialog(this, AddPersonalQuanActivity.this);
					mPromptDialog.show();
				}
				break;
			case R.id.rl_address:
				Intent it_t = new Intent(this, SourcesDetailEditActivity.class);
				it_t.putExtra("title", "所在地区");
				startAnimationActivityForResult(it_t, ADDRESS);
				break;
			// Each slot click records its index before opening the picker, because the result
			// arrives later in onActivityResult carrying no slot information.
			case R.id.iv_descpath1:
				updataType = 0;
				selectImage();
				break;
			case R.id.iv_descpath2:
				updataType = 1;
				selectImage();
				break;
			case R.id.iv_descpath3:
				updataType = 2;
				selectImage();
				break;
			case R.id.rl_detail:
				Intent it_tt = new Intent(this, SourcesDetailEditActivity.class);
				it_tt.putExtra("title", "详情");
				startAnimationActivityForResult(it_tt, DETAIL);
				break;
			case R.id.iv_twoDimensionCode:
				updataType = 3;
				selectImage();
				break;
			case R.id.iv_back:
				finishAnimationActivity();
				break;
			// Confirmation from the dialog, which receives this activity as its second argument.
			// While an image is still uploading, the request is postponed through
			// isUpLoadingSource; otherwise it starts at once on the background handler.
			case R.id.btn_sure:
				if(mPromptDialog != null && mPromptDialog.isShowing())
					mPromptDialog.dismiss();
				if(isUpLoadingImage())
					isUpLoadingSource = true;
				else
					sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the create request from the snapshot fields and the image paths kept by the base
	 * class, then posts it. Because this runs from handleBackgroundMessage, the reply is handed
	 * back as a UI message instead of touching views here.
	 */
	public void updataQuan()
	{
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		
		String headpath = getImgBigPath();
		if (!StringUtil.isEmpty(headpath))
			request.put("headpath", headpath);
		
		// descpath is built from slots 0 to 2 and twodim from slot 3 alone. Empty results are left
		// out of the request.
		String descpath = getPricestdString(0 ,2);
		if (!StringUtil.isEmpty(descpath))
			request.put("descpath", descpath);
		
		String twodim = getPricestdString(3 ,3);
		if (!StringUtil.isEmpty(twodim))
			request.put("twodim", twodim);
		
		// These three come from toString(), so they are never null, which Hashtable requires of
		// its values. The optional values are added only behind emptiness checks.
		request.put("name", name);
		request.put("price", price);
		request.put("number", number);
		// The account type is sent as the numeric id from the picker, and only when a title was
		// picked.
		if(!StringUtil.isEmpty(secondtype))
			request.put("acctyp", secondtypeId);
		if(!StringUtil.isEmpty(address))
			request.put("address", address);
		// Read straight from its field and sent even when empty.
		request.put("rejectType", et_rejectType.getText().toString());
		
		if(!StringUtil.isEmpty(detail))
			request.put("detail", detail);
		request.put("type", 3);
		
		AsyncHttpTask.post("http://203.0.113.45:9001/api/persResou/create", request, new HttpHandler<String>("", String.class)
		{
			@Override
			public void onFinish(String data, HttpError error)
			{
				// A failure sends a fixed toast text. A success passes the raw response string,
				// which the UI handler does not read.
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
	 * Offers gallery or camera. Both branches leave the result to onActivityResult, keyed by
	 * request code.
	 */
	public void selectImage()
	{
		List<String> items1 = new ArrayList<String>();
		items1.add("选择图片");
		items1.add("拍照");
		SelectItemDialog selectItemDialog = new SelectItemDialog(
				AddPersonalQuanActivity.this, new ISelectItemListener()
				{
					
					@Override
					public void onSelectItem(String value, int position)
					{
						if (position == 0)
						{
							Intent picture = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							
							startAnimationActivityForResult(picture, SELECT_PICTURE);
						}
						else if (position == 1)
						{
							// The path is stored before the camera starts, because the camera
							// writes to the given file and returns no path of its own. The result
							// handler then displays and uploads pricestdpath.
							String filename = PhotoUtil.getPhotoFileName();
							pricestdpath = SdcardConfig.PHOTO_FOLDER
									+ filename;
							File file = new File(SdcardConfig.PHOTO_FOLDER,
									filename);
							// 直接保存Uri
							Uri imgUri = Uri.fromFile(file);
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
									imgUri);
							startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO_NO_CROP);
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
		// Only RESULT_OK results are handled, so a cancelled pick or photo leaves the slot and the
		// fields unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case SELECT_PICTURE:
					String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
					// An unresolved path ends here, so the slot keeps its previous image and no
					// upload starts.
					if (StringUtil.isEmpty(path))
					{
						break;
					}
					pricestdpath = path;
					if (updataType == 0)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath1,
								mOptions);
						upLoadImage(pricestdpath, 0);
					}
					else if (updataType == 1)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath2,
								mOptions);
						upLoadImage(pricestdpath, 1);
					}
					else if (updataType == 2)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath3,
								mOptions);
						upLoadImage(pricestdpath, 2);
					}
					else if (updataType == 3)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_twoDimensionCode,
								mOptions);
						upLoadImage(pricestdpath, 3);
					}
					break;
				// Uses the path stored by selectImage before launch, with the same slot mapping as
				// the gallery case.
				case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
					if (updataType == 0)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath1,
								mOptions);
						upLoadImage(pricestdpath, 0);
					}
					else if (updataType == 1)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath2,
								mOptions);
						upLoadImage(pricestdpath, 1);
					}
					else if (updataType == 2)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_descpath3,
								mOptions);
						upLoadImage(pricestdpath, 2);
					}
					else if (updataType == 3)
					{
						mImageLoader.displayImage("file://" + pricestdpath, iv_twoDimensionCode,
								mOptions);
						upLoadImage(pricestdpath, 3);
					}
					break;
				case SECONDTYPE:
					// A missing id falls back to 0. The title is what isUpdata checks.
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
			}
		}
	}
	
	
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what)
		{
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
		switch (msg.what)
		{
			// Both outcomes close the loading dialog if it is showing. A failure toasts the
			// message text; a success toasts and closes the activity.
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
		// The size check keeps get(0) from throwing when no head image path was recorded.
		if(imgBigPath.size() > 0)
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
	}


	@Override
	protected void updataUiBeginUpLoadImage(int position)
	{
		ProgressBarList.get(position).setVisibility(View.VISIBLE);
	}


	@Override
	protected void updataUiAfterUpLoadImage(int position)
	{
		// INVISIBLE keeps the bar's layout space. The flag is cleared before sending, so a
		// deferred submit fires only once, when the last running upload finishes.
		ProgressBarList.get(position).setVisibility(View.INVISIBLE);
		if(isUpLoadingSource && !isUpLoadingImage())
		{
			isUpLoadingSource = false;
			sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
		}
	}
	
	
}
