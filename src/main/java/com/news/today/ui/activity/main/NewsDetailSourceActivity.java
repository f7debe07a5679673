/*
 * Shows the detail page for one resource item. On creation it reads the item id and category from
 * the launching intent, then sends three parallel POST requests from the background handler: the
 * item detail, the recommended list for that category and the advert list. Each successful reply
 * comes back to the UI handler, where it is parsed into a shared field and raises a counter; only
 * when all three have arrived is the content revealed and initData binds the views. Any failure
 * switches the tips layout to its failed state, and tapping it resets the shared lists and
 * counter, raises loadRound and resends all three. Click handlers then drive collect, praise,
 * follow, call and edit actions, each a POST whose reply flips a flag on mNewsEnitity and updates
 * its icon or text.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.framework.util.SharedSetUitl;
import com.framework.util.StringUtil;
import com.framework.util.UmengShareUtils;
import com.news.today.R;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.data.enitity.NewsBaseEnitity;
import com.news.today.data.enitity.RecdlistEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.activity.alter.AlterAppActivity;
import com.news.today.ui.activity.alter.AlterBroadcastActivity;
import com.news.today.ui.activity.alter.AlterDeviceActivity;
import com.news.today.ui.activity.alter.AlterLedActivity;
import com.news.today.ui.activity.alter.AlterMagezineActivity;
import com.news.today.ui.activity.alter.AlterMakeActivity;
import com.news.today.ui.activity.alter.AlterMaterialActivity;
import com.news.today.ui.activity.alter.AlterMediaActivity;
import com.news.today.ui.activity.alter.AlterOutDoorSourceActivity;
import com.news.today.ui.activity.alter.AlterPaperActivity;
import com.news.today.ui.activity.alter.AlterPlanActivity;
import com.news.today.ui.activity.alter.AlterTvActivity;
import com.news.today.ui.activity.alter.AlterWebsiteActivity;
import com.news.today.ui.activity.image.BrowseImageViewActivity;
import com.news.today.ui.activity.personal.PersonalResourceListActivity;
import com.news.today.ui.adapter.RecdSourceAdapter;
import com.news.today.ui.widget.custom.IListView;
import com.news.today.ui.widget.custom.TipsLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailSourceActivity extends BaseWorkerFragmentActivity
		implements AdapterView.OnItemClickListener {

	/**
	 * MSG_BACK_* codes go to handleBackgroundMessage to start a request, and MSG_UI_* codes go to
	 * handleUiMessage with its outcome; values inside each switch must stay distinct because Java
	 * rejects duplicate case labels.
	 */
	public static final int MSG_BACK_GET_NEWS_DETAIL = 1;
	public static final int MSG_UI_BACK_NEWS_DETAIL_FAILED = 2;
	public static final int MSG_UI_BACK_NEWS_DETAIL_SUCCESS = 3;

	public static final int MSG_BACK_NEWS_ADDCOLLECT = 4;
	public static final int MSG_UI_NEWS_ADDCOLLECT_FAILED = 5;
	public static final int MSG_UI_NEWS_ADDCOLLECT_SUCCESS = 6;

	public static final int MSG_BACK_NEWS_CANCELCOLL = 7;
	public static final int MSG_UI_NEWS_CANCELCOLL_FAILED = 38;
	public static final int MSG_UI_NEWS_CANCELCOLL_SUCCESS = 39;

	public static final int MSG_UI_NEWS_ZANCONST_FAILED = 16;
	public static final int MSG_UI_NEWS_ZANCONST_SUCCESS = 17;
	public static final int MSG_UI_NEWS_DELETE_ZAN_FAILED = 18;
	public static final int MSG_UI_NEWS_DELETE_ZAN_SUCCESS = 19;

	public static final int MSG_UI_USER_FOUCE_FAILED = 21;
	public static final int MSG_UI_USER_FOUCE_SUCCESS = 22;
	public static final int MSG_UI_USER_CANCELFOCUS_FAILED = 24;
	public static final int MSG_UI_USER_CANCELFOCUS_SUCCESS = 25;

	public static final int MSG_BACK_GET_RECDLIST = 32;
	public static final int MSG_UI_GET_RECDLIST_FAILED = 33;
	public static final int MSG_UI_GET_RECDLIST_SUCCESS = 34;

	public static final int MSG_BACK_GET_ADVERT = 35;
	public static final int MSG_UI_GET_ADVERT_FAILED = 36;
	public static final int MSG_UI_GET_ADVERT_SUCCESS = 37;

	/**
	 * Request code passed with every edit-screen launch; onActivityResult does not branch on it
	 * and forwards every result to the share helper.
	 */
	public static final int ALTERSOURCE = 40;

	// number of requests that must succeed before the page is shown
	private int NetDataNum = 3,getNetDataNum;
	/**
	 * Generation number for the three page-load requests: each request copies it at send time into
	 * arg1 of its success message, and a retry raises it, so a late reply from an earlier round is
	 * dropped instead of counted twice. Example: after one retry loadRound is 1, and a detail
	 * reply stamped 0 is ignored.
	 */
	private int loadRound;

	private ImageView iv_news_picture, iv_back, iv_collect, iv_praise,
			iv_broadcast;
	private LinearLayout ll_blow, ll_like, ll_unlike;
	private RelativeLayout rl_collect, rl_share, rl_phone;
	private TextView tv_newspicture_size, tv_praise;
	private ImageView iv_add;
	private TextView tv_news_title, tv_news_content, tv_focus, tv_title, tv_explain,
			tv_userName, tv_userPhone, tv_source_detail, tv_company_detail;
	private Button bt_related_1, bt_related_2, bt_related_3, btn_enter;
	private String id;
	private DisplayImageOptions mOptions;
	private NewsBaseEnitity mNewsEnitity;
	private ImageLoader mImageLoader;
	private LinearLayout ll_source, ll_all_source;
	private IListView lv_source;
	private List<RecdlistEnitity> recdlist;
	private RecdSourceAdapter mAdapter;
	/**
	 * firstTypeKey defaults to -1 when the extra is missing and selects both the recommended list
	 * and the edit screen; type 0 hides the more button; isShowIntoCompany 1 hides the enter
	 * button.
	 */
	private int firstTypeKey, type, isShowIntoCompany = 0;
	private UmengShareUtils mUmengShareUtils;
	private TipsLayout mTipsLayout;
	/**
	 * Advert entries from the advert request; only the first one is shown and opened.
	 */
	private List<BroadCastEnitity> mDateBroadCastEnitities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_source_detail);
		initView();

	}

	private void initView() {
		// Counter of completed page-load requests, compared against NetDataNum in handleUiMessage.
		getNetDataNum = 0;
		recdlist = new ArrayList<RecdlistEnitity>();
		mDateBroadCastEnitities = new ArrayList<BroadCastEnitity>();
		// Sent as the key of the detail and collect requests; resource-level actions such as
		// praise and phone use the resource id from the parsed entity instead.
		id = getIntent().getStringExtra("id");
		firstTypeKey = getIntent().getIntExtra("firstTypeKey", -1);
		isShowIntoCompany = getIntent().getIntExtra("isShowIntoCompany", 0);
		type = getIntent().getIntExtra("type", 0);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);

		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		// Converts 10dp to pixels for the left and right padding of the more button.
		iv_add.setPadding(ScreenUtil.dip2px(10.0F), 0, ScreenUtil.dip2px(10.0F), 0);
		iv_add.setImageResource(R.drawable.ic_menu_more);
		iv_add.setOnClickListener(this);
		// type is 0 when the launcher passes no extra, so the edit menu appears only when a
		// nonzero type is supplied; onItemClick passes none, so recommended items open without it.
		if (type == 0) {
			iv_add.setVisibility(View.INVISIBLE);
		}
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_focus.setOnClickListener(this);
		iv_news_picture = (ImageView) findViewById(R.id.iv_news_picture);
		tv_news_title = (TextView) findViewById(R.id.tv_news_title);
		tv_news_content = (TextView) findViewById(R.id.tv_news_content);
		ll_blow = (LinearLayout) findViewById(R.id.ll_blow);
		rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		tv_newspicture_size = (TextView) findViewById(R.id.tv_newspicture_size);
		rl_collect.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		bt_related_1 = (Button) findViewById(R.id.bt_related_1);
		bt_related_2 = (Button) findViewById(R.id.bt_related_2);
		bt_related_3 = (Button) findViewById(R.id.bt_related_3);
		bt_related_1.setOnClickListener(this);
		bt_related_2.setOnClickListener(this);
		bt_related_3.setOnClickListener(this);
		tv_source_detail = (TextView) findViewById(R.id.tv_source_detail);
		tv_company_detail = (TextView) findViewById(R.id.tv_company_detail);
		ll_source = (LinearLayout) findViewById(R.id.ll_source);
		lv_source = (IListView) findViewById(R.id.lv_source);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(this);

		ll_like = (LinearLayout) findViewById(R.id.ll_like);
		ll_unlike = (LinearLayout) findViewById(R.id.ll_unlike);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_praise.setOnClickListener(this);
		iv_broadcast = (ImageView) findViewById(R.id.iv_broadcast);
		ll_like.setOnClickListener(this);
		ll_unlike.setOnClickListener(this);

		tv_title.setText("详情");

		ll_all_source = (LinearLayout) findViewById(R.id.ll_all_source);

		mTipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
		if(isShowIntoCompany == 1){
			btn_enter.setVisibility(View.GONE);
		}

		

		// Applies the stored text size setting to the three long text views before any text is
		// bound.
		setFont();

		// The loading state stays up until all three requests have succeeded in the current round.
		mTipsLayout.show(TipsLayout.STATE_LOADING);
		mTipsLayout.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// Retry order matters: the counter is reset and loadRound raised before any
				// request is sent, and both lists are cleared, because success handlers append
				// with addAll and would otherwise duplicate entries from the failed round.
				case R.id.layout_load_faile:
					getNetDataNum = 0;
					loadRound++;
					recdlist.clear();
					mDateBroadCastEnitities.clear();
					mTipsLayout.show(TipsLayout.STATE_LOADING);
					sendEmptyBackgroundMessage(MSG_BACK_GET_NEWS_DETAIL);
					sendEmptyBackgroundMessage(MSG_BACK_GET_RECDLIST);
					sendEmptyBackgroundMessage(MSG_BACK_GET_ADVERT);
					break;
				}

			}
		});
		// The three replies can arrive in any order, so the counter, not the send order, decides
		// when the page is bound.
		sendEmptyBackgroundMessage(MSG_BACK_GET_NEWS_DETAIL);

		sendEmptyBackgroundMessage(MSG_BACK_GET_RECDLIST);

		sendEmptyBackgroundMessage(MSG_BACK_GET_ADVERT);
	}
	/**
	 * Each call reads the saved size through SharedSetUitl and applies it to one view.
	 */
	private void setFont(){
		SharedSetUitl.setTextViewSize(this, tv_source_detail);
		SharedSetUitl.setTextViewSize(this, tv_company_detail);
		SharedSetUitl.setTextViewSize(this, tv_explain);
	}

	/**
	 * Runs once all three replies of a round are in, so mNewsEnitity, recdlist and the advert list
	 * are all filled; it binds every view and builds the share helper.
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();

		// Stays empty when the entity has no big images, so the share helper gets no image.
		String imageUrl = "";
		if (mNewsEnitity.getImgPathBig() != null
				&& mNewsEnitity.getImgPathBig().size() >= 1) {
			imageUrl = mNewsEnitity.getImgPathBig().get(0);
		}
		mUmengShareUtils = new UmengShareUtils(NewsDetailSourceActivity.this,
				mNewsEnitity.getTitle(), mNewsEnitity.getContent(), imageUrl,
				"www.baidu.com");
		lv_source.setOnItemClickListener(this);
		// Binds the already filled recdlist to the list view.
		setRecdAdapter();
		iv_news_picture.setOnClickListener(this);
		tv_news_title.setText(mNewsEnitity.getTitle());
		// This view shows the owner's user name; the resource text goes to tv_source_detail.
		tv_news_content.setText(mNewsEnitity.getUserName());
		tv_source_detail.setText(mNewsEnitity.getContent());
		tv_explain.setText(mNewsEnitity.getExplain());
		tv_company_detail.setText(mNewsEnitity.getSign());
		tv_userName.setText(mNewsEnitity.getUserName());
		tv_userPhone.setText(mNewsEnitity.getPhone());
		tv_praise.setText(mNewsEnitity.getZanCount() + "");

		// Only the pressed icon is set here; when zanflg is not 1 the layout's default icon stays.
		if (mNewsEnitity.getZanflg() == 1) {
			iv_praise.setImageResource(R.drawable.ic_praise_press);
		}
		if (mNewsEnitity.getColflg() == 1) {
			iv_collect.setImageResource(R.drawable.ic_order_collect_y);
		} else {
			iv_collect.setImageResource(R.drawable.ic_collect_normal);
		}
		if (mNewsEnitity.getFocusflg() == 0) {
			tv_focus.setText("+关注");
		} else {
			tv_focus.setText("已关注");
		}

		// no follow button on one's own resource
		if (AppDataCache.getInstance().getUserId()
				.equals(mNewsEnitity.getUserId() + "")) {
			// Reached when the cached user id equals the owner id turned into text by
			// concatenation with an empty string, for example owner 42 matching cached "42".
			tv_focus.setVisibility(View.GONE);
		}

		// The picture is loaded only when the first path is non-empty; an empty first entry leaves
		// the view unloaded.
		if (mNewsEnitity.getImgPathBig() != null
				&& mNewsEnitity.getImgPathBig().size() > 0
				&& !StringUtil.isEmpty(mNewsEnitity.getImgPathBig().get(0))) {
			SharedSetUitl.setShowImage(this, iv_news_picture, mImageLoader,
					mOptions, mNewsEnitity.getImgPathBig().get(0));
			iv_news_picture.setOnClickListener(this);
		}

		if (mNewsEnitity.getImgPathBig() != null
				&& mNewsEnitity.getImgPathBig().size() > 0) {
			// The label is the image count followed by a unit character, for example 3 images give
			// "3" plus that character.
			tv_newspicture_size.setText(mNewsEnitity.getImgPathBig().size()
					+ "张");
		}

		// The advert view gets its image and click listener only when at least one advert came
		// back, so with an empty list it ignores taps.
		if (mDateBroadCastEnitities != null
				&& mDateBroadCastEnitities.size() > 0) {
			SharedSetUitl.setShowImage(this, iv_broadcast, mImageLoader,
					mOptions, mDateBroadCastEnitities.get(0).getImageUrl());
			iv_broadcast.setOnClickListener(this);
		}

	}

	/**
	 * Dispatches by view id; most branches read mNewsEnitity, which is set only after the detail
	 * reply is parsed, and the toggles read the current flag, so each success handler must update
	 * that flag for the next tap to send the opposite request.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_praise:
			// zanflg 0 sends a praise, any other value removes it.
			if (mNewsEnitity.getZanflg() == 0) {
				zanConst();
			} else {
				deleteZan();
			}
			break;

		case R.id.btn_enter:
			Intent it = new Intent(NewsDetailSourceActivity.this,
					PersonalResourceListActivity.class);
			it.putExtra("title", mNewsEnitity.getUserName());
			it.putExtra("id", mNewsEnitity.getUserId());
			// Opens the owner's resource list, titled with the owner's name and keyed by the owner
			// id.
			startAnimationActivity(it);
			break;

		case R.id.tv_focus:
			// focusflg 1 means already following, so a tap unfollows; any other value follows.
			if (mNewsEnitity.getFocusflg() == 1) {
				cancelFocus();
			} else {
				userFocus();
			}
			break;

		case R.id.iv_news_picture:
			if (mNewsEnitity.getImgPathBig() != null
					&& mNewsEnitity.getImgPathBig().size() > 0) {
				// Passes the whole image list so the browser can page through every picture, not
				// just the one shown.
				BrowseImageViewActivity.actionStart(
						NewsDetailSourceActivity.this,
						(ArrayList<String>) mNewsEnitity.getImgPathBig());
			}
			break;

		case R.id.iv_broadcast:
			Intent broadcastIntent = new Intent(NewsDetailSourceActivity.this,
					BroadcastDetailActivity.class);
			// Opens the link of the first advert, the same entry whose image is shown.
			broadcastIntent.putExtra("url", mDateBroadCastEnitities.get(0).getLink());
			startAnimationActivity(broadcastIntent);
			break;

		case R.id.rl_collect:

			// colflg 0 adds to collection, any other value removes it.
			if (mNewsEnitity.getColflg() == 0) {
				addCollect();
			} else {
				canCelcoll();
			}
			break;
		case R.id.rl_share:
			// Uses the share helper built in initData with the item's title, content and first
			// image.
			mUmengShareUtils.share();
			break;
		case R.id.rl_phone:

			// With no phone number only a toast is shown; no request is sent and no call is
			// started.
			if (StringUtil.isEmpty(mNewsEnitity.getPhone())) {
				showToast("客户没有提供电话号码");
				break;
			}
			// The phone request is sent before dialing and its reply is ignored; ACTION_CALL dials
			// directly and needs the CALL_PHONE permission on Android.
			updataPhone();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mNewsEnitity.getPhone()));
			startActivity(intent);

			break;

		case R.id.iv_back:
			finishAnimationActivity();
			break;

		case R.id.iv_add:

			// firstTypeKey 0 to 12 each map to one edit activity, which receives the current
			// entity under the NewsBaseEnitity extra and is started with ALTERSOURCE; any other
			// value, including the default -1, opens nothing.
			if (firstTypeKey == 0) {
				Intent it0 = new Intent(this, AlterOutDoorSourceActivity.class);
				it0.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it0, ALTERSOURCE);
			}

			else if (firstTypeKey == 1) {
				Intent it1 = new Intent(this, AlterLedActivity.class);
				it1.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it1, ALTERSOURCE);
			}

			else if (firstTypeKey == 2) {
				Intent it2 = new Intent(this, AlterTvActivity.class);
				it2.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it2, ALTERSOURCE);
			}

			else if (firstTypeKey == 3) {
				Intent it3 = new Intent(this, AlterWebsiteActivity.class);
				it3.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it3, ALTERSOURCE);
			}

			else if (firstTypeKey == 4) {
				Intent it4 = new Intent(this, AlterBroadcastActivity.class);
				it4.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it4, ALTERSOURCE);
			}

			else if (firstTypeKey == 5) {
				Intent it5 = new Intent(this, AlterMediaActivity.class);
				it5.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it5, ALTERSOURCE);
			}

			else if (firstTypeKey == 6) {
				Intent it6 = new Intent(this, AlterAppActivity.class);
				it6.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it6, ALTERSOURCE);
			}

			else if (firstTypeKey == 7) {
				Intent it7 = new Intent(this, AlterMagezineActivity.class);
				it7.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it7, ALTERSOURCE);
			}

			else if (firstTypeKey == 8) {
				Intent it8 = new Intent(this, AlterPlanActivity.class);
				it8.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it8, ALTERSOURCE);
			}

			else if (firstTypeKey == 9) {
				Intent it9 = new Intent(this, AlterMakeActivity.class);
				it9.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it9, ALTERSOURCE);
			}

			else if (firstTypeKey == 10) {
				Intent it10 = new Intent(this, AlterDeviceActivity.class);
				it10.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it10, ALTERSOURCE);
			}

			else if (firstTypeKey == 11) {
				Intent it11 = new Intent(this, AlterMaterialActivity.class);
				it11.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it11, ALTERSOURCE);
			}

			else if (firstTypeKey == 12) {
				Intent it12 = new Intent(this, AlterPaperActivity.class);
				it12.putExtra("NewsBaseEnitity", mNewsEnitity);
				startAnimationActivityForResult(it12, ALTERSOURCE);
			}
			break;

		}
	}

	/**
	 * The adapter is created once over the recdlist object and later calls only notify it, so
	 * recdlist must keep being the same list, cleared and refilled but never replaced, for the
	 * adapter to see changes.
	 */
	public void setRecdAdapter() {
		if (mAdapter == null) {
			mAdapter = new RecdSourceAdapter(this, recdlist);
			lv_source.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_RECDLIST:
			getRecdlist();
			break;
		case MSG_BACK_GET_ADVERT:
			getAdvertlist();
			break;
		case MSG_BACK_GET_NEWS_DETAIL:
			getNewsDetail();
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {

		switch (msg.what) {
		case MSG_UI_BACK_NEWS_DETAIL_FAILED:
		case MSG_UI_GET_ADVERT_FAILED:
		case MSG_UI_GET_RECDLIST_FAILED:
			// A failure of any one of the three page-load requests shows the failed state, whose
			// tap handler retries all three together.
			mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
			break;

		case MSG_UI_BACK_NEWS_DETAIL_SUCCESS:
				// Drops a detail reply stamped with an earlier round.
				if (msg.arg1 != loadRound) break;
				mNewsEnitity = HttpParseHelper.getInstance().parseNewsDetail(
						msg.obj.toString(), firstTypeKey);
				// Example: detail arrives first and the counter becomes 1, the recommended list
				// makes it 2, the advert list makes it 3, which equals NetDataNum, so the content
				// is revealed and initData runs.
				getNetDataNum++;
				if (getNetDataNum == NetDataNum) {
					mTipsLayout.show(TipsLayout.STATE_CONTENT);
					mTipsLayout.hide();
					ll_all_source.setVisibility(View.VISIBLE);
					ll_blow.setVisibility(View.VISIBLE);
					initData();
				}
			break;

		case MSG_UI_NEWS_ADDCOLLECT_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_ADDCOLLECT_SUCCESS:
			showToast("成功加入收藏夹");
			iv_collect.setImageResource(R.drawable.ic_order_collect_y);
			// Updating the local flag makes the next collect tap send a cancel request.
			mNewsEnitity.setColflg(1);
			break;

		case MSG_UI_NEWS_ZANCONST_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_ZANCONST_SUCCESS:
			mNewsEnitity.setZanflg(1);
			// The count changes locally instead of being fetched again, for example 5 becomes 6.
			mNewsEnitity.setZanCount(mNewsEnitity.getZanCount() + 1);
			tv_praise.setText(mNewsEnitity.getZanCount() + "");
			iv_praise.setImageResource(R.drawable.ic_praise_press);
			break;

		case MSG_UI_NEWS_DELETE_ZAN_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_DELETE_ZAN_SUCCESS:
			mNewsEnitity.setZanflg(0);
			// Mirrors the praise case in reverse, for example 6 becomes 5.
			mNewsEnitity.setZanCount(mNewsEnitity.getZanCount() - 1);
			tv_praise.setText(mNewsEnitity.getZanCount() + "");
			iv_praise.setImageResource(R.drawable.ic_praise_normal);
			break;

		case MSG_UI_USER_FOUCE_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_USER_FOUCE_SUCCESS:
			tv_focus.setText("已关注");
			// The next tap on the follow text will now send an unfollow request.
			mNewsEnitity.setFocusflg(1);
			break;

		case MSG_UI_USER_CANCELFOCUS_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_USER_CANCELFOCUS_SUCCESS:
			tv_focus.setText("+关注");
			mNewsEnitity.setFocusflg(0);
			break;
		case MSG_UI_GET_RECDLIST_SUCCESS:
			if (msg.arg1 != loadRound) break;
			// Appends to the list the adapter already holds, so no new adapter is needed.
			recdlist.addAll(HttpParseHelper.getInstance().parseRecdlistEnitity(
					msg.obj.toString()));
			getNetDataNum++;
			if (getNetDataNum == NetDataNum) {
				mTipsLayout.show(TipsLayout.STATE_CONTENT);
				mTipsLayout.hide();
				ll_all_source.setVisibility(View.VISIBLE);
				ll_blow.setVisibility(View.VISIBLE);
				initData();
			}
			break;

		case MSG_UI_GET_ADVERT_SUCCESS:
			if (msg.arg1 != loadRound) break;
			// Filled before the counter check so initData can read the first advert.
			mDateBroadCastEnitities.addAll(HttpParseHelper.getInstance()
					.parseBroadCastList(msg.obj.toString()));
			getNetDataNum++;
			if (getNetDataNum == NetDataNum) {
				mTipsLayout.show(TipsLayout.STATE_CONTENT);
				mTipsLayout.hide();
				ll_all_source.setVisibility(View.VISIBLE);
				ll_blow.setVisibility(View.VISIBLE);
				initData();
			}
			break;

		case MSG_UI_NEWS_CANCELCOLL_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_CANCELCOLL_SUCCESS:
			showToast("成功移出收藏夹");
			iv_collect.setImageResource(R.drawable.ic_collect_normal);
			// The next collect tap will now send an add request.
			mNewsEnitity.setColflg(0);
			break;

		}
	}

	/**
	 * Requests the advert list for position 4 and reports the outcome to the UI handler.
	 */
	public void getAdvertlist() {

		Hashtable<String, Object> request = new Hashtable<String, Object>();

		request.put("position", 4);
		// Copied into a final local so the callback reports the round the request was sent in, not
		// the value of loadRound when the reply arrives.
		final int round = loadRound;
		String url = "http://203.0.113.10:9001/api/advert/list";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				// Failure messages carry no round in arg1, so handleUiMessage shows the failed
				// state for them whatever the current round.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_ADVERT_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_GET_ADVERT_SUCCESS;
					msg.obj = data;
					msg.arg1 = round;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Requests recommended items for the same category as this item, using firstTypeKey.
	 */
	public void getRecdlist() {

		Hashtable<String, Object> request = new Hashtable<String, Object>();

		request.put("firsttype", firstTypeKey);
		final int round = loadRound;
		String url = "http://203.0.113.10:9001/api/resouce/recdlist";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_RECDLIST_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_GET_RECDLIST_SUCCESS;
					msg.obj = data;
					msg.arg1 = round;
					// Writes the raw reply to the log at error level before posting it.
					Log.e("tester1", data);
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Requests the full item by the id read from the intent; its reply is parsed with firstTypeKey
	 * in handleUiMessage.
	 */
	public void getNewsDetail() {

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", id);
		final int round = loadRound;
		String url = "http://203.0.113.10:9001/api/resouce/detail";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_BACK_NEWS_DETAIL_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_BACK_NEWS_DETAIL_SUCCESS;
					msg.obj = data;
					msg.arg1 = round;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * On failure the text shown is the reply's message field; if the body can't be parsed as JSON
	 * or has no such field, getString or the constructor throws JSONException and a generic
	 * network error text is sent.
	 */
	public void addCollect() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", id);
		String url = "http://203.0.113.10:9001/api/resouce/addcollect";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(data);
						Message msg = new Message();
						msg.obj = json.getString("message");
						msg.what = MSG_UI_NEWS_ADDCOLLECT_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MSG_UI_NEWS_ADDCOLLECT_FAILED;
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_ADDCOLLECT_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Sends the item id under the key "ids", unlike the add request, which uses "id"; failure text
	 * is chosen as in addCollect.
	 */
	public void canCelcoll() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("ids", id);
		String url = "http://203.0.113.10:9001/api/resouce/cancelcoll";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(data);
						Message msg = new Message();
						msg.obj = json.getString("message");
						msg.what = MSG_UI_NEWS_CANCELCOLL_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MSG_UI_NEWS_CANCELCOLL_FAILED;
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_CANCELCOLL_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Shares its endpoint with deleteZan: type 1 adds a praise and type 0 removes it, keyed by the
	 * resource id from the parsed entity.
	 */
	public void zanConst() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("resid", mNewsEnitity.getResourceId());
		request.put("type", 1);
		String url = "http://203.0.113.10:9001/api/resouce/zanConst";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_ZANCONST_FAILED;
					try {
						msg.obj = (new JSONObject(data)).getString("message");
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_ZANCONST_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Same request as zanConst with type 0; the UI handler lowers the local count by one on
	 * success.
	 */
	public void deleteZan() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("resid", mNewsEnitity.getResourceId());
		request.put("type", 0);
		String url = "http://203.0.113.10:9001/api/resouce/zanConst";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_DELETE_ZAN_FAILED;
					try {
						msg.obj = (new JSONObject(data)).getString("message");
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_NEWS_DELETE_ZAN_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Follows the item's owner by user id; failure text comes from the reply's message field when
	 * it parses.
	 */
	public void userFocus() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", mNewsEnitity.getUserId());
		String url = "http://203.0.113.10:9001/api/user/focus";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(data);
						Message msg = new Message();
						msg.obj = json.getString("message");
						msg.what = MSG_UI_USER_FOUCE_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MSG_UI_USER_FOUCE_FAILED;
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_USER_FOUCE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Unfollows the owner by user id, with the same failure handling as userFocus.
	 */
	public void cancelFocus() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", mNewsEnitity.getUserId());
		String url = "http://203.0.113.10:9001/api/user/cancelFocus";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
					try {
						JSONObject json = new JSONObject(data);
						Message msg = new Message();
						msg.obj = json.getString("message");
						msg.what = MSG_UI_USER_CANCELFOCUS_FAILED;
						sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MSG_UI_USER_CANCELFOCUS_FAILED;
						msg.obj = "网络出错";
						sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_USER_CANCELFOCUS_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false, false, true);
	}

	/**
	 * Reports the call to the server; both branches of the callback do nothing, so no message
	 * reaches the UI.
	 */
	public void updataPhone() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("id", mNewsEnitity.getResourceId());
		String url = "http://203.0.113.10:9001/api/resouce/phone";
		AsyncHttpTask.post(url, request, new HttpHandler<String>("",
				String.class) {
			@Override
			public void onFinish(String data, HttpError error) {

				if (HttpErrorHelper.isRequestError(data, error)) {
				}
			}

		}, false, false, true);
	}

	/**
	 * Opens a new instance of this activity for the tapped recommended item, passing its id and
	 * category; arg2 is used directly as the index into recdlist.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent it = new Intent(this, NewsDetailSourceActivity.class);
		it.putExtra("id", recdlist.get(arg2).getId());
		it.putExtra("firstTypeKey", recdlist.get(arg2).getFirstTypeKey());
		startAnimationActivity(it);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mUmengShareUtils != null) {
			mUmengShareUtils.authSSO(requestCode, resultCode, data);
		}
	}

}
