/*
 * Android screen that gathers a device listing's fields, an optional image and several picked
 * categories, then posts them to a server to create or update a resource. Clicks all go through
 * onClick: some rows open list or text-edit activities whose results come back in onActivityResult
 * by request code, and two rows open dialogs in place. Submit copies every view's text into the
 * String fields, checks the required ones, then queues a background message.
 * handleBackgroundMessage builds and posts the request, and the HTTP callback posts a UI message
 * that handleUiMessage turns into a toast, closing the screen on success. Picked categories keep
 * their numeric ids in separate int fields, because the request sends ids rather than the shown
 * labels.
 */
package com.news.today.ui.activity.publish;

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
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddDeviceActivity extends AddBaseUpLoadImageActivity {

	protected ImageView iv_back;
	protected TextView tv_title;

	private ImageView btn_camera;

	private Button btn_submit;

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	/**
	 * The two UI codes report the request outcome and the third starts the background upload;
	 * codes only need to differ within each handler.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0x1;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0x2;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 0x3;


	/**
	 * Request codes for startAnimationActivityForResult; onActivityResult switches on them, so the
	 * four values must stay distinct.
	 */
	private static final int SECONDTYPE = 4;
	private static final int ADFORMAT = 7;
	private static final int ADDRESS = 16;
	private static final int CONTENT = 17;


	/**
	 * These strings are filled from the views by getUIData and isUpdata on the UI thread, then
	 * read by updataDevice on the background thread.
	 */
	private String title;
	private String secondtype;
	private String content;
	private String address;
	private String insflg;
	private String Adformat;
	private String earlistdate;
	
	private String priceDesc;
	private String phone;
	private String medtyp;
	private String brand;
	private String versiontyp;
	private String weight;
	private String leastcount;
	private String Des;
	private String pkserver;
	private String afterservce;

	/**
	 * When 0, the create endpoint is used; any other value switches to the update endpoint and
	 * adds a resourceid key.
	 */
	protected int resourceId = 0;
	/**
	 * secondtypeId and AdformatId come from the picker results (0 if the extra is absent);
	 * insflgrlId is set to 1 or 0 by the yes/no dialog.
	 */
	protected int secondtypeId,AdformatId,insflgrlId;
	protected int DesId,pkserverId;
	
	
	protected EditText et_title;
	protected EditText et_priceDesc;
	protected EditText et_phone;
	protected EditText et_medtyp;
	protected EditText et_brand;
	protected EditText et_versiontyp;
	protected EditText et_weight;
	protected EditText et_leastcount;
	protected EditText et_Des;
	protected EditText et_pkserver;
	protected EditText et_afterservce;

	protected ImageView iv_head;
	protected TextView tv_secondtype;
	protected TextView tv_content;
	protected TextView tv_choose;
	protected TextView tv_address;
	protected TextView tv_insflg;
	protected TextView tv_Adformat;
	protected TextView tv_earlistdate;
	
	private RelativeLayout rl_secondtype;
	private RelativeLayout rl_content;
	private RelativeLayout rl_address;
	private RelativeLayout rl_insflg;
	private RelativeLayout rl_Adformat;
	private RelativeLayout rl_earlistdate;

	private LinearLayout ll_is_choose;

	/**
	 * Tracks whether ll_is_choose is shown; initData starts it as true and each tv_choose click
	 * flips it.
	 */
	private Boolean chooseIsOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView, since findViewById needs the inflated layout,
		// and initData runs after because it writes to tv_title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The activity itself is the listener for every clickable view, so all clicks land in
		// onClick's switch by view id.
		iv_back.setOnClickListener(this);

		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_camera.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_insflg = (TextView) findViewById(R.id.tv_insflg);
		tv_Adformat = (TextView) findViewById(R.id.tv_Adformat);
		tv_earlistdate = (TextView) findViewById(R.id.tv_earlistdate);

		et_title = (EditText) findViewById(R.id.et_title);
		et_priceDesc = (EditText) findViewById(R.id.et_priceDesc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_medtyp = (EditText) findViewById(R.id.et_medtyp);
		et_brand = (EditText) findViewById(R.id.et_brand);
		et_versiontyp = (EditText) findViewById(R.id.et_versiontyp);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_leastcount = (EditText) findViewById(R.id.et_leastcount);
		et_Des = (EditText) findViewById(R.id.et_Des);
		et_pkserver = (EditText) findViewById(R.id.et_pkserver);
		et_afterservce = (EditText) findViewById(R.id.et_afterservce);
		
		

		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_insflg = (RelativeLayout) findViewById(R.id.rl_insflg);
		rl_earlistdate = (RelativeLayout) findViewById(R.id.rl_earlistdate);
		rl_Adformat = (RelativeLayout) findViewById(R.id.rl_Adformat);

		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);

		tv_choose.setOnClickListener(this);

		rl_secondtype.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_insflg.setOnClickListener(this);
		rl_earlistdate.setOnClickListener(this);
		rl_Adformat.setOnClickListener(this);
	}

	protected void initData() {
		tv_title.setText("设备");
		chooseIsOut = true;

		// Shared loader and plain display options, used by completeSelHeadImage to preview the
		// chosen image.
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
	}

	/**
	 * Checks five required fields in a fixed order and stores each value as it reads it. The first
	 * empty one shows its own toast and returns false, so only one prompt appears per submit. For
	 * example, a filled name with no type picked gives the type prompt and false.
	 */
	private Boolean isUpdata() {
		if (StringUtil.isEmpty(title = et_title.getText().toString())) {
			showToast("请输入设备名称");
			return false;
		} else if (StringUtil
				.isEmpty(secondtype = tv_secondtype.getText().toString())) {
			showToast("请输入设备类型");
			return false;
		} else if (StringUtil
				.isEmpty(priceDesc = et_priceDesc.getText().toString())) {
			showToast("请输入价格");
			return false;
		}else if (StringUtil
				.isEmpty(phone = et_phone.getText().toString())) {
			showToast("请输入电话");
			return false;
		} else if (StringUtil.isEmpty(content = tv_content.getText().toString())) {
			showToast("请输入设备介绍");
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Snapshots every view's current text into the fields, so optional fields that were never
	 * filled are sent as empty strings.
	 */
	private void getUIData() {
		title = et_title.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		content = tv_content.getText().toString();
		address = tv_address.getText().toString();
		insflg = tv_insflg.getText().toString();
		Adformat = tv_Adformat.getText().toString();
		earlistdate = tv_earlistdate.getText().toString();
		
		priceDesc = et_priceDesc.getText().toString();
		phone = et_phone.getText().toString();
		medtyp = et_medtyp.getText().toString();
		brand =  et_brand.getText().toString();
		versiontyp = et_versiontyp.getText().toString();
		weight = et_weight.getText().toString();
		leastcount = et_leastcount.getText().toString();
		Des = et_Des.getText().toString();
		pkserver = et_pkserver.getText().toString();
		afterservce = et_afterservce.getText().toString();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_camera:
			startSelHeadImage();
			break;
		case R.id.rl_secondtype:
			// The typcls extra chooses which list SelectListActivity shows; its result carries an
			// id and a title extra.
			Intent intent0 = new Intent(this, SelectListActivity.class);
			intent0.putExtra("typcls", "EQUPTYP");
			intent0.putExtra("title", "设备类型");
			startAnimationActivityForResult(intent0, SECONDTYPE);
			break;
		case R.id.rl_content:
			Intent intent = new Intent(this, SourcesDetailEditActivity.class);
			intent.putExtra("title", "详细描述");
			startAnimationActivityForResult(intent, CONTENT);
			break;
		case R.id.tv_choose:
			// toggles the optional detail fields
			if (chooseIsOut) {
				chooseIsOut = false;
				ll_is_choose.setVisibility(View.GONE);
			} else {
				chooseIsOut = true;
				ll_is_choose.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_submit:
			// getUIData runs before validation so the optional fields are captured too. The
			// network work is then handed to the background handler instead of running on the UI
			// thread.
			getUIData();
			if (isUpdata()) {
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		case R.id.rl_address:
			Intent intent11 = new Intent(this, SourcesDetailEditActivity.class);
			intent11.putExtra("title", "详细地址");
			startAnimationActivityForResult(intent11, ADDRESS);
			break;
		case R.id.rl_insflg:
			selectInsflg();
			break;
		case R.id.rl_earlistdate:
			selectTime();
			break;
		case R.id.rl_Adformat:
			Intent intent1 = new Intent(this, SelectListActivity.class);
			intent1.putExtra("typcls", "EQUMSGTYP");
			intent1.putExtra("title", "信息类型");
			startAnimationActivityForResult(intent1, ADFORMAT);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Dialog position 0 maps to insflgrlId 1 and position 1 to 0. Setting the label also makes
	 * insflg non-empty, which is what lets updataDevice include the id.
	 */
	public void selectInsflg() {
		List<String> items1 = new ArrayList<String>();
		items1.add("是");
		items1.add("否");

		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {

					@Override
					public void onSelectItem(String value, int position) {
						if (position == 0) {
                            insflgrlId = 1;
							tv_insflg.setText("是");
						} else if (position ==1 ) {
                            insflgrlId = 0;
							tv_insflg.setText("否");
						}
					}
				});

		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}
	
	/**
	 * Offers six day ranges; the chosen position picks the matching label, which is stored and
	 * shown. For example, position 2 gives the third range. getUIData later re-reads the shown
	 * text, so that text is what gets sent.
	 */
	public void selectTime() {
		List<String> items1 = new ArrayList<String>();

		items1.add("1~5天");
		items1.add("6~10天");
		items1.add("11~20天");
		items1.add("21~30天");
		items1.add("31~60天");
		items1.add("60天以上");

		SelectItemDialog selectItemDialog = new SelectItemDialog(this,

		new ISelectItemListener() {

			@Override
			public void onSelectItem(String value, int position) {
				if (position == 0) {
					earlistdate = "1~5天";
					tv_earlistdate.setText(earlistdate);
				} else if (position ==1 ) {
					earlistdate = "6~10天";
					tv_earlistdate.setText(earlistdate);
				}else if (position == 2) {
					earlistdate = "11~20天";
					tv_earlistdate.setText(earlistdate);
				} else if (position ==3) {
					earlistdate = "21~30天";
					tv_earlistdate.setText(earlistdate);
				}else if (position == 4) {
					earlistdate = "31~60天";
					tv_earlistdate.setText(earlistdate);
				}else if (position ==5) {
					earlistdate = "60天以上";
					tv_earlistdate.setText(earlistdate);
				}
			}
		});

		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}

	/**
	 * Called from handleBackgroundMessage. It builds the form from the fields captured at submit
	 * time and posts it asynchronously.
	 */
	public void updataDevice() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		String imgpath = getImgSmallPath();
		// Image paths come from the base upload activity and are added only when non-empty.
		if (!StringUtil.isEmpty(imgpath)) {
			request.put("imgpath", imgpath);
		}
		String imgbigpath = getImgBigPath();
		if (!StringUtil.isEmpty(imgbigpath)) {
			request.put("imgpathbig", imgbigpath);
		}
		request.put("title", title);
		// Sends the picked numeric id, not the shown label.
		request.put("secondtype", secondtypeId);
		request.put("content", content);
		request.put("address", address);
		// The insflg and adformat keys are added only once a choice has put text in their views,
		// so an unpicked field is left out rather than sent as 0.
		if (!StringUtil.isEmpty(insflg)) {
			request.put("insflg", insflgrlId);
		}
		if (!StringUtil.isEmpty(Adformat)) {
			request.put("adformat", AdformatId);
		}
		request.put("earlistdate", earlistdate);
		request.put("pricedesc", priceDesc);
		request.put("phone", phone);
		request.put("medtyp", medtyp);
		request.put("brand", brand);
		request.put("versiontyp", versiontyp);
		request.put("weight", weight);
		request.put("leastcount", leastcount);
		request.put("des", Des);
		request.put("pkserver", pkserver);
		request.put("afterservce", afterservce);
		
		
		// City comes from the shared preferences helper; isrequest and firsttype are the same
		// fixed values on every request.
		request.put("city", SharedPreCityUitl.getCityId(this));
		request.put("isrequest", 1);
		request.put("firsttype", 10);
		request.put("city", SharedPreCityUitl.getCityId(this));
		String url;
		// A non-zero resourceId chooses the update endpoint and identifies the record; otherwise a
		// new resource is created.
		if (resourceId != 0) {
			request.put("resourceid", resourceId);
			url = "http://203.0.113.10:9001/api/resouce/updouter";
		} else {
			url = "http://203.0.113.10:9001/api/resouce/crtouter";
		}
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// HttpErrorHelper decides failure from both the response data and the error. A
				// failure sends a fixed text as the message object, and a success forwards the raw
				// response.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
					msg.obj = "更新失败";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
					msg.obj = data;
					Log.i("devuser", msg.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves the previous field and label as
		// they were. Each case updates both the field and its view, keeping them in step.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SECONDTYPE:
				secondtypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case ADFORMAT:
                AdformatId = data.getIntExtra("id", 0);
				Adformat = data.getStringExtra("title");
				tv_Adformat.setText(Adformat);
				break;
			case ADDRESS:
				address = data.getStringExtra("content");
				tv_address.setText(address);
				break;
			case CONTENT:
				content = data.getStringExtra("content");
				tv_content.setText(content);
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
		// Runs on the background handler, so updataDevice's request setup stays off the UI thread.
		case MSG_BACK_RESOUCE_CRTOUTER:
			updataDevice();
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
			// obj here is always the fixed failure text set in the HTTP callback.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			showToast("上传成功");
			// The toast is shown before the screen closes on success.
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void completeSelHeadImage() {
		// Previews the first selected large image; an empty list leaves the preview unchanged.
		if (imgBigPath.size() > 0) {
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {

	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {

	}

}
