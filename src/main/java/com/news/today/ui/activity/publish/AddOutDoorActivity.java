/*
 * Collects an outdoor media listing from a form and posts it to the server as a new or updated
 * resource. Row clicks open SelectListActivity, a detail editor, a local status dialog or date
 * pickers. onActivityResult keeps both the chosen title and its numeric id. Submit copies every
 * widget's text into string fields, validates them, and posts a background message that runs
 * updataOutDoor. Its HTTP callback sends a UI message that handleUiMessage turns into a toast, and
 * on success the activity finishes. While the user types, onTextChanged keeps the price box equal
 * to the product of the three dimension boxes.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.news.today.data.cache.AppDataCache;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.DateTimePickDialogUtil;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * @title: 添加户外媒体源界面
 */
public class AddOutDoorActivity extends AddBaseUpLoadImageActivity implements
		TextWatcher {
	protected ImageView iv_back;
	protected ImageView iv_head;
	/**
	 * Result codes for the upload: the HTTP callback sends the failed and success codes to
	 * handleUiMessage, and the background code is handled in handleBackgroundMessage.
	 */
	private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0x01;
	private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0x02;
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 0x08;
	/**
	 * Request codes passed to startAnimationActivityForResult; onActivityResult switches on the
	 * same values to decide which id and label to store.
	 */
	private static final int MEDSTATE = 0x11;// 媒体状态
	private static final int CONTENT = 0x15;// 内容
	private static final int SECONDTYPE = 0x09;// 媒体类型
	private static final int EXPTYP = 0x10;// 表现形式
	private static final int ADDTYP = 0x12;// 广告代理方式
	private static final int LIGHTTYP = 0x13;// 照明方式
	private static final int CYCLE = 0x14;// 投放周期

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private RelativeLayout rl_secondtype, rl_exptyp, rl_medstate, rl_addtyp,
			rl_lighttyp, rl_cycle, rl_content;
	private Button btn_submit;
	protected EditText et_title, et_pricedesc, et_phone, et_address, et_price,
			et_leastput, et_evaStreams, et_evacars, et_square, et_height,
			et_width, et_medmater;
	protected TextView tv_secondtype, tv_exptyp, tv_medstate, tv_lightto,
			tv_addtyp, tv_lighttyp, tv_lightfrm, tv_cycle, tv_earlistdate,tv_propdate,
			tv_content;
	private TextView tv_title;
	/**
	 * Text copies of the form, filled by getUIData just before validation and upload; some are
	 * also set in onActivityResult when a picker returns.
	 */
	private String secondtype, exptyp, addtyp, lighttyp, lightfrm, lightto,
			cycle, medstate, content, medmater;
	private String title, pricedesc, phone, address, price, leastput,
			earlistdate, propdate, evaStreams, evacars, square, height, width;
	private ImageView btn_camera;
	private LinearLayout ll_is_choose;
	/**
	 * Mirrors whether ll_is_choose is shown; initData sets it to true, and each tap on tv_choose
	 * flips both it and the layout's visibility.
	 */
	private Boolean chooseIsOut;
	private TextView tv_choose;
	protected LoadingDialog mLoadingDialog;
	/**
	 * Ids sent to the server in place of the displayed labels; each stays 0 until its picker
	 * returns. A resourceId of 0 selects the create endpoint, and any other value selects the
	 * update endpoint.
	 */
	protected int addtypId, exptypId, lighttypId, medstateId, cycleId,
			secondeTypeId, resourceId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because every findViewById call there depends on
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_out_door);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_title = (EditText) findViewById(R.id.et_title);
		et_pricedesc = (EditText) findViewById(R.id.et_pricedesc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_medstate = (TextView) findViewById(R.id.tv_medstate);
		tv_lightto = (TextView) findViewById(R.id.tv_lightto);
		tv_lighttyp = (TextView) findViewById(R.id.tv_lighttyp);
		tv_lightfrm = (TextView) findViewById(R.id.tv_lightfrm);
		tv_cycle = (TextView) findViewById(R.id.tv_cycle);
		et_leastput = (EditText) findViewById(R.id.et_leastput);
		tv_earlistdate = (TextView) findViewById(R.id.tv_earlistdate);
		tv_propdate = (TextView) findViewById(R.id.tv_propdate);
		et_evaStreams = (EditText) findViewById(R.id.et_evaStreams);
		et_evacars = (EditText) findViewById(R.id.et_evacars);
		et_square = (EditText) findViewById(R.id.et_square);
		et_height = (EditText) findViewById(R.id.et_height);
		et_width = (EditText) findViewById(R.id.et_width);
		btn_camera = (ImageView) findViewById(R.id.btn_camera);
		// All three dimension fields share this activity as their TextWatcher, so an edit to any
		// one of them recomputes the price in onTextChanged.
		et_square.addTextChangedListener(this);
		et_height.addTextChangedListener(this);
		et_width.addTextChangedListener(this);
		tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
		rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
		tv_exptyp = (TextView) findViewById(R.id.tv_exptyp);
		rl_exptyp = (RelativeLayout) findViewById(R.id.rl_exptyp);
		tv_medstate = (TextView) findViewById(R.id.tv_medstate);
		rl_medstate = (RelativeLayout) findViewById(R.id.rl_medstate);
		tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
		rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
		tv_lighttyp = (TextView) findViewById(R.id.tv_lighttyp);
		rl_lighttyp = (RelativeLayout) findViewById(R.id.rl_lighttyp);
		tv_cycle = (TextView) findViewById(R.id.tv_cycle);
		rl_cycle = (RelativeLayout) findViewById(R.id.rl_cycle);
		et_medmater = (EditText) findViewById(R.id.et_medmater);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		tv_earlistdate.setOnClickListener(this);
		tv_propdate.setOnClickListener(this);
		tv_lightto.setOnClickListener(this);
		tv_lightfrm.setOnClickListener(this);
		// Phone and address are prefilled from the app cache and the stored city preferences, so a
		// user with a cached phone can pass that required check without typing.
		et_phone.setText(AppDataCache.getInstance().getPhone());
		et_address.setText(SharedPreCityUitl.getAddress(this));
		rl_secondtype.setOnClickListener(this);
		rl_exptyp.setOnClickListener(this);
		rl_medstate.setOnClickListener(this);
		rl_addtyp.setOnClickListener(this);
		rl_lighttyp.setOnClickListener(this);
		rl_cycle.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		btn_submit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
	}

	/**
	 * Runs after initView because it writes into tv_title, and it must run before any click, since
	 * onClick reads chooseIsOut.
	 */
	protected void initData() {
		tv_title.setText("户外");
		chooseIsOut = true;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
	}

	/**
	 * Validation and the request read these fields rather than the widgets, so this must run first
	 * on every submit; otherwise edits made since the last submit would be lost.
	 */
	private void getUIData() {
		exptyp = tv_exptyp.getText().toString();
		addtyp = tv_addtyp.getText().toString();
		content = tv_content.getText().toString();
		secondtype = tv_secondtype.getText().toString();
		title = et_title.getText().toString();
		pricedesc = et_pricedesc.getText().toString();
		phone = et_phone.getText().toString();
		address = et_address.getText().toString();
		price = et_price.getText().toString();
		medstate = tv_medstate.getText().toString();
		lightto = tv_lightto.getText().toString();
		lighttyp = tv_lighttyp.getText().toString();
		lightfrm = tv_lightfrm.getText().toString();
		cycle = tv_cycle.getText().toString();
		leastput = et_leastput.getText().toString();
		earlistdate = tv_earlistdate.getText().toString();
		propdate = tv_propdate.getText().toString();
		evaStreams = et_evaStreams.getText().toString();
		evacars = et_evacars.getText().toString();
		square = et_square.getText().toString();
		height = et_height.getText().toString();
		width = et_width.getText().toString();
		medmater = et_medmater.getText().toString();
	}

	/**
	 * Checks fields in a fixed order and stops at the first empty one, so the user sees one toast
	 * at a time; for example, an empty title hides any missing phone. Only these six fields are
	 * required, and the rest are sent only when present.
	 */
	private Boolean isUpdata() {
		Boolean b;
		if (StringUtil.isEmpty(title)) {
			showToast("请先填写标题");
			b = false;
		} else if (StringUtil.isEmpty(pricedesc)) {
			showToast("请先填写价格");
			b = false;
		} else if (StringUtil.isEmpty(phone)) {
			showToast("请先填写电话");
			b = false;
		} else if (StringUtil.isEmpty(secondtype)) {
			showToast("请先填写媒体类型");
			b = false;
		}else if(StringUtil.isEmpty(exptyp)){
			showToast("请先填写表现形式");
			b = false;
		}else if(StringUtil.isEmpty(content)){
			showToast("请先填写详情");
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_camera:
			startSelHeadImage();
			break;
		case R.id.rl_secondtype:
			Intent it = new Intent(this, SelectListActivity.class);
			it.putExtra("typcls", "MEDTYP");
			it.putExtra("title", "媒体类型");
			startAnimationActivityForResult(it, SECONDTYPE);
			break;
		case R.id.rl_content:
			Intent itemit = new Intent(this, SourcesDetailEditActivity.class);
			itemit.putExtra("title", "详情");
			itemit.putExtra("content", tv_content.getText().toString());
			startAnimationActivityForResult(itemit, CONTENT);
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
		case R.id.rl_addtyp:
			Intent itaddtyp = new Intent(this, SelectListActivity.class);
			itaddtyp.putExtra("typcls", "AGENCYTYP");
			itaddtyp.putExtra("title", "广告代理方式");
			startAnimationActivityForResult(itaddtyp, ADDTYP);

			break;
		case R.id.btn_submit:
			// Snapshot and validation run on the UI thread, and only the network call is moved to
			// the background message.
			getUIData();
			if(isUpdata()){
				sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
			}
			break;
		case R.id.tv_earlistdate:
			// The date pickers write straight into their TextViews; getUIData reads the text back
			// from there on submit.
			DateTimePickDialogUtil mDateTimePickDialogUtil = new DateTimePickDialogUtil(
					this, "");
			mDateTimePickDialogUtil.dateTimePicKDialog(tv_earlistdate);
			break;
		case R.id.tv_lightfrm:
			DateTimePickDialogUtil mfrDateTimePickDialogUtil = new DateTimePickDialogUtil(
					this, "");
			mfrDateTimePickDialogUtil.dateTimePicKDialog(tv_lightfrm);
			break;
		case R.id.tv_lightto:
			DateTimePickDialogUtil mtopateTimePickDialogUtil = new DateTimePickDialogUtil(
					this, "");
			mtopateTimePickDialogUtil.dateTimePicKDialog(tv_lightto);
			break;
		case R.id.rl_exptyp:
			Intent itexptyp = new Intent(this, SelectListActivity.class);
			itexptyp.putExtra("typcls", "EXPTYP");
			itexptyp.putExtra("title", "表现形式");
			startAnimationActivityForResult(itexptyp, EXPTYP);
			break;
		case R.id.rl_medstate:
			selectMedstate();
			break;
		case R.id.rl_lighttyp:
			Intent itlighttyp = new Intent(this, SelectListActivity.class);
			itlighttyp.putExtra("typcls", "LIGHTTYP");
			itlighttyp.putExtra("title", "照明方式");
			startAnimationActivityForResult(itlighttyp, LIGHTTYP);
			break;
		case R.id.rl_cycle:
			Intent itcycle = new Intent(this, SelectListActivity.class);
			itcycle.putExtra("typcls", "OUTMEDLASTCYL");
			itcycle.putExtra("title", "最小投放周期");
			startAnimationActivityForResult(itcycle, CYCLE);
			break;
		case R.id.tv_propdate:
			DateTimePickDialogUtil mpropdateTimePickDialogUtil = new DateTimePickDialogUtil(
					this, "");
			mpropdateTimePickDialogUtil.dateTimePicKDialog(tv_propdate);
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 户外上传
	 */
	public void updataOutDoor() {
		// Empty display text marks an optional choice as unpicked, so its id (still 0) is left out
		// rather than sent as a real value. Values come from the fields filled by getUIData, which
		// are never null; that matters because a Hashtable rejects null values.
		String hostRes = "";
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Image paths come from the base upload class; each key is added only when a path exists,
		// so a listing without a photo sends neither.
		String imgpath = getImgSmallPath();
		if (!StringUtil.isEmpty(imgpath)) {
			request.put("imgpath", imgpath);
		}
		String imgbigpath = getImgBigPath();
		if (!StringUtil.isEmpty(imgbigpath)) {
			request.put("imgpathbig", imgbigpath);
		}
		request.put("title", title);// 标题
		request.put("phone", phone);// 电话
		request.put("content", content);// 详情
		request.put("address", address);// 地址
		request.put("secondtype", secondeTypeId);// 媒体子类型
		request.put("pricedesc", pricedesc);// 价格描述
		request.put("exptyp", exptypId);// 表现形式
		request.put("medmater", medmater);// 媒体材质
		// 媒体类型=宽*高*面积=价格
		if (!StringUtil.isEmpty(square) && !StringUtil.isEmpty(width)
				&& !StringUtil.isEmpty(height) && !StringUtil.isEmpty(price)) {
			// Combines the dimensions and price into one string only when all four are filled; for
			// example, width 3, height 2, square 4 and price 24 give "3*2*4=24".
			request.put("medtyp", width + "*" + height + "*" + square + "="
					+ price);
		}
		if (!StringUtil.isEmpty(medstate)) {
			request.put("medstate", medstateId);// 媒体状态，0待售，1已售，2预定
		}
		if (!StringUtil.isEmpty(addtyp)) {
			request.put("addtyp", addtypId);// 广告代理方式
		}
		if (!StringUtil.isEmpty(lighttyp)) {
			request.put("lighttyp", lighttypId);// 照明方式
		}
		if (!StringUtil.isEmpty(lightfrm)) {
			// Lighting times are sent as epoch milliseconds from getLongTime, while propdate and
			// earlistdate below are sent as the raw picker text.
			request.put("lightfrm", getLongTime(lightfrm));// 照明开始时间
		}
		if (!StringUtil.isEmpty(lightto)) {
			request.put("lightto", getLongTime(lightto));// 照明结束时间
		}
		if (!StringUtil.isEmpty(propdate)) {
			request.put("propdate", propdate);
		}
		if (!StringUtil.isEmpty(earlistdate)) {
			request.put("earlistdate", earlistdate);// 最早可买时间
		}
		if (!StringUtil.isEmpty(cycle)) {
			request.put("cycle", cycleId);// 投放周期
		}
		request.put("leastput", leastput);// 最短投放期限
		request.put("evaStream", evaStreams);// 日均流量
		request.put("evacars", evacars);// 日均车辆
		request.put("city", SharedPreCityUitl.getCityId(AddOutDoorActivity.this));// 城市ID
		
		// These two flags are fixed for this screen: isrequest is always 1 and firsttype is always
		// 0, which the existing comment marks as outdoor.
		request.put("isrequest", 1);//是否求购
		request.put("firsttype", 0);// 一级类型 0户外
		
		//修改资源
		if(resourceId != 0){
			request.put("resourceid", resourceId);
			hostRes="http://203.0.113.10:9001/api/resouce/updouter";
		}else{
			hostRes="http://203.0.113.10:9001/api/resouce/crtouter";
		}

		AsyncHttpTask
				.post(hostRes,
						request, new HttpHandler<String>("",
								String.class) {

							@Override
							public void onFinish(String data, HttpError error) {
								if (HttpErrorHelper
										.isRequestError(data, error)) {
									Message msg = new Message();
									msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
									msg.obj = "更新失败";
									sendUiMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
									msg.obj = data;
									Log.i("devlog", msg.toString());
									sendUiMessage(msg);
								}
							}
						}, false, false, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SECONDTYPE:// 媒体次类型
				secondeTypeId = data.getIntExtra("id", 0);
				secondtype = data.getStringExtra("title");
				tv_secondtype.setText(secondtype);
				break;
			case EXPTYP:// 表现形式
				exptypId =  data.getIntExtra("id", 0);
				exptyp = data.getStringExtra("title");
				tv_exptyp.setText(exptyp);
				break;
			case MEDSTATE:// 媒体状态
				medstateId = data.getIntExtra("id", 0);
				medstate = data.getStringExtra("title");
				tv_medstate.setText(medstate);
				break;
			case ADDTYP:// 广告代理方式
				addtypId = data.getIntExtra("id", 0);
				addtyp = data.getStringExtra("title");
				tv_addtyp.setText(addtyp);
				break;
			case LIGHTTYP:// 照明方式
				lighttypId = data.getIntExtra("id", 0);
				lighttyp = data.getStringExtra("title");
				tv_lighttyp.setText(lighttyp);
				break;
			case CYCLE:// 投放周期
				cycleId = data.getIntExtra("id", 0);
				cycle = data.getStringExtra("title");
				tv_cycle.setText(cycle);
				break;
			case CONTENT:
				// The detail editor returns the full edited text under "content"; it is shown in
				// tv_content and sent as the required detail field.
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
		switch (msg.what) {
		case MSG_BACK_RESOUCE_CRTOUTER:
			updataOutDoor();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// 更新失败
		case MSG_UI_RESOUCE_CRTOUTER_FAILED:
			// The loading dialog is dismissed only if it exists and is showing, so a null or
			// hidden dialog causes no error.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		// 更新成功
		case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("上传成功");
			// The activity closes without setting a result, so the screen that opened it gets no
			// data back.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {

	}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {

	}

	@Override
	protected void completeSelHeadImage() {
		// Shows only the first large image in the header; when the list is empty, the previous
		// header image stays.
		if (imgBigPath.size() > 0) {
			mImageLoader
					.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}

	}

	/**
	 * 日期转化long
	 */
	private Long getLongTime(String dateTime) {
		// Parses only the year-month-day pattern. DateFormat.parse reads from the start of the
		// text, so anything after the date, such as a time, is ignored and the result is midnight
		// of that day in the default time zone. Text that does not parse falls back to the current
		// time instead of failing the upload.
		Long l;
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateTime));
			l = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
			l = System.currentTimeMillis();
		}
		return l;
	}

	public void selectMedstate() {
		// The list order fixes the ids: position 0, 1 and 2 become medstateId 0, 1 and 2, matching
		// the meaning given in updataOutDoor. Any other position leaves the previous choice
		// unchanged.
		List<String> items1 = new ArrayList<String>();
		items1.add("待售");
		items1.add("已售");
		items1.add("预定");
		SelectItemDialog selectItemDialog = new SelectItemDialog(this,
				new ISelectItemListener() {

					@Override
					public void onSelectItem(String value, int position) {

						if (position == 0) {
							tv_medstate.setText("待售");
							medstateId = 0;
						} else if (position == 1) {
							tv_medstate.setText("已售");
							medstateId = 1;
						} else if (position == 2) {
							tv_medstate.setText("预定");
							medstateId = 2;
						}
					}
				});

		selectItemDialog.setListItem(items1);
		selectItemDialog.show();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		square = et_square.getText().toString();
		height = et_height.getText().toString();
		width = et_width.getText().toString();
		if (!StringUtil.isEmpty(square) && !StringUtil.isEmpty(height)
				&& !StringUtil.isEmpty(width)) {
			BigDecimal squareNum = new BigDecimal(square);
			BigDecimal heightNum = new BigDecimal(height);
			BigDecimal widthNum = new BigDecimal(width);
			BigDecimal price = squareNum.multiply(heightNum).multiply(widthNum);
			et_price.setText(price.stripTrailingZeros().toPlainString());
		}
	}
}
