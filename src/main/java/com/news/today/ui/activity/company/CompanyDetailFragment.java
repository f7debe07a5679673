/*
 * Shows a company's detail page and a recommended-resource list. initView queues two background
 * messages, and each one posts an HTTP request whose result comes back as a UI message. A counter
 * waits for both successful responses before hiding the loading layout, binding the detail fields
 * in initData and attaching the list adapter in setRecdAdapter. The praise icon toggles a like
 * through zanConst or deleteConst, and on success the shown count is changed locally. Tapping a
 * list row opens NewsDetailSourceActivity for that entry.
 */
package com.news.today.ui.activity.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyDetailEnitity;
import com.news.today.data.enitity.RecdlistEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.adapter.RecdSourceAdapter;
import com.news.today.ui.widget.custom.IListView;
import com.news.today.ui.widget.custom.TipsLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailFragment extends BaseWorkerFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Activity mActivity;
	private Context mContext;
	private View view;
	private IListView lv_source;
	private Button bt_related_1;
	private Button bt_related_2;
	private Button bt_related_3;
	private TextView tv_detail;
	private View head_view;
	private ImageView iv_praise;
	/**
	 * id is the company uid from the arguments, 0 if absent. getNetDataNum counts successful
	 * responses, and NetDataNum is how many must arrive (2) before content is shown.
	 */
	private int id ,getNetDataNum = 0, NetDataNum = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mContext = mActivity;
		// Arguments must be set before the fragment is created; CompanyActivity supplies "id".
		id = this.getArguments().getInt("id", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_company_detail, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		tv_secondtype = (TextView) view.findViewById(R.id.tv_secondtype);
		tv_business = (TextView) view.findViewById(R.id.tv_business);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_medianum = (TextView) view.findViewById(R.id.tv_medianum);
		tv_classify = (TextView) view.findViewById(R.id.tv_classify);
		tv_leastcycle = (TextView) view.findViewById(R.id.tv_leastcycle);
		tv_praise = (TextView) view.findViewById(R.id.tv_praise);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);

		bt_related_1 = (Button) view.findViewById(R.id.bt_related_1);
		bt_related_2 = (Button) view.findViewById(R.id.bt_related_2);
		bt_related_3 = (Button) view.findViewById(R.id.bt_related_3);

		btn_enter = (Button) view.findViewById(R.id.btn_enter);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		lv_source = (IListView) view.findViewById(R.id.lv_source);
		iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
		head_view = view.findViewById(R.id.head_view);

		iv_praise.setOnClickListener(this);
		bt_related_1.setOnClickListener(this);
		bt_related_2.setOnClickListener(this);
		bt_related_3.setOnClickListener(this);
		btn_enter.setOnClickListener(this);
		lv_source.setOnItemClickListener(this);
		
		// The list, the counter and the adapter are reset each time the view is built. A rebuilt
		// view then waits for both responses again and gets a new adapter bound to its new list
		// view.
		recdlist = new ArrayList<RecdlistEnitity>();
		getNetDataNum = 0;
		mAdapter = null;

		mTipsLayout = (TipsLayout) view.findViewById(R.id.tl_loading);
		// The loading state shows until both requests succeed. Both requests are queued at once,
		// so they can complete in either order.
		mTipsLayout.show(TipsLayout.STATE_LOADING);
		sendEmptyBackgroundMessage(MSG_BACK_GET_COMPANY_DETAIL);
		sendEmptyBackgroundMessage(MSG_BACK_GET_RECDLIST);
	}
	private void initData() {
		// This runs only once detail has been parsed. A zan flag of 1 shows the pressed praise
		// icon; any other value leaves the icon as inflated.
		if (mCompanyEnitity != null) {
			mImageLoader = ImageLoader.getInstance();
			mOptions = DisplayImageOptions.createSimple();
			if (!StringUtil.isEmpty(mCompanyEnitity.getAvatarUrl())) {
				mImageLoader.displayImage(mCompanyEnitity.getAvatarUrl(),
						iv_head, mOptions);
			}
			tv_secondtype.setText(mCompanyEnitity.getCmpType());
			tv_address.setText(mCompanyEnitity.getAddressDet());
			tv_medianum.setText(mCompanyEnitity.getPerResCount() + "");
			tv_classify.setText(mCompanyEnitity.getResTypList());
			tv_detail.setText(mCompanyEnitity.getSign());
			tv_praise.setText(mCompanyEnitity.getZanCount() + "");
			if (mCompanyEnitity.getZanflg() == 1) {
				iv_praise.setImageResource(R.drawable.ic_praise_press);
			}
		}
	}

	private TextView tv_secondtype, tv_business, tv_address, tv_medianum,
			tv_classify, tv_leastcycle, tv_praise;
	private ImageView iv_head;
	private Button btn_enter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_praise:
			// Before detail has loaded there is no flag to read, so the tap is ignored. Flag 0
			// sends a like, and any other value cancels one.
			if (mCompanyEnitity == null) {
				break;
			}
			if (mCompanyEnitity.getZanflg() == 0) {
				zanConst();
			} else {
				deleteConst();
			}
			break;
		case R.id.btn_enter:
			((CompanyActivity) getActivity()).switchTab(0);
			break;
		default:
			break;

		}
	}

	/**
	 * The background handler uses codes 1 and 4 to start requests. The rest are UI result codes,
	 * and each value is distinct, so the two handlers never confuse them.
	 */
	private static final int MSG_BACK_GET_COMPANY_DETAIL = 1;
	private static final int MSG_UI_GET_COMPANY_DETAIL_FAILED = 2;
	private static final int MSG_UI_GET_COMPANY_DETAIL_SUCCESS = 3;
	public static final int MSG_BACK_GET_RECDLIST = 4;
	public static final int MSG_UI_GET_RECDLIST_FAILED = 5;
	public static final int MSG_UI_GET_RECDLIST_SUCCESS = 6;
	public static final int MSG_UI_NEWS_ZANCONST_FAILED = 7;
	public static final int MSG_UI_NEWS_ZANCONST_SUCCESS = 8;
	public static final int MSG_UI_NEWS_DELETE_ZAN_FAILED = 9;
	public static final int MSG_UI_NEWS_DELETE_ZAN_SUCCESS = 16;

	@Override
	protected void handleBackgroundMessage(Message msg) {
		// This runs on the worker side and only starts the request; each callback reports back
		// with sendUiMessage.
		switch (msg.what) {
		case MSG_BACK_GET_COMPANY_DETAIL:
			getCompanyDetail();
			break;
		case MSG_BACK_GET_RECDLIST:
			getRecdlist();
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_COMPANY_DETAIL_FAILED:
			// A failure does not increase the counter, so the content state is never reached and
			// the failed state stays shown.
			mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_COMPANY_DETAIL_SUCCESS:
			mCompanyEnitity = HttpParseHelper.getInstance()
					.parseCompanyDetailEnitity(msg.obj.toString());
			// Whichever response arrives second brings the count to 2. For example, the list
			// arrives first (1), then detail arrives (2 == NetDataNum), and display happens once.
			getNetDataNum++;
			if(getNetDataNum == NetDataNum){
				mTipsLayout.show(TipsLayout.STATE_CONTENT);
				mTipsLayout.hide();
				initData();
				setRecdAdapter();
			}
			break;
		case MSG_UI_GET_RECDLIST_FAILED:
			mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_RECDLIST_SUCCESS:
			recdlist.addAll(HttpParseHelper.getInstance().parseRecdlistEnitity(
					msg.obj.toString()));
			getNetDataNum++;
			if(getNetDataNum == NetDataNum){
				mTipsLayout.show(TipsLayout.STATE_CONTENT);
				mTipsLayout.hide();
				initData();
				setRecdAdapter();
			}
			break;
		case MSG_UI_NEWS_ZANCONST_FAILED:
			// The toast shows the server's "message" text, or the fixed network-error text when
			// the body is not JSON.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_DELETE_ZAN_FAILED:
			showToast(msg.obj.toString());
			break;
		case MSG_UI_NEWS_ZANCONST_SUCCESS:
			// The flag, icon and count change only after the server accepts the request. For
			// example, a count of 5 becomes 6.
			mCompanyEnitity.setZanflg(1);
			iv_praise.setImageResource(R.drawable.ic_praise_press);
			mCompanyEnitity.setZanCount(mCompanyEnitity.getZanCount() + 1);
			tv_praise.setText(mCompanyEnitity.getZanCount() + "");
			break;
		case MSG_UI_NEWS_DELETE_ZAN_SUCCESS:
			// This mirrors the like case: the flag goes to 0, the normal icon returns and the
			// count drops by one, so 6 becomes 5.
			mCompanyEnitity.setZanflg(0);
			iv_praise.setImageResource(R.drawable.ic_praise_normal);
			mCompanyEnitity.setZanCount(mCompanyEnitity.getZanCount() - 1);
			tv_praise.setText(mCompanyEnitity.getZanCount() + "");
			break;
		default:
			break;
		}
	}

	private List<RecdlistEnitity> recdlist;

	public void getRecdlist() {
		String apkUrl = "http://203.0.113.45:9001/api/resouce/recdlist";
		Hashtable<String, Object> http_param = new Hashtable<String, Object>();
		// currentTimeMillis() % 13 sends a value from 0 to 12 that depends on the moment of the
		// call.
		http_param.put("firsttype", System.currentTimeMillis() % 13L);
		AsyncHttpTask.post(apkUrl, http_param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							// The failure text here is not read by the UI case, which only shows
							// the failed state.
							Message msg = new Message();
							msg.what = MSG_UI_GET_RECDLIST_FAILED;
							msg.obj = "网络出错";
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_RECDLIST_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);

						}
					}

				}, false, false, true);
	}

	public void getCompanyDetail() {
		String apkUrl = "http://203.0.113.45:9001/api/company/cmpinfo";
		Hashtable<String, Object> http_param = new Hashtable<String, Object>();
		http_param.put("uid", id);
		AsyncHttpTask.post(apkUrl, http_param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							// The failure text comes from the body's "message" field. If the body
							// is not such JSON, a stack trace is printed and a generic failure is
							// sent.
							try {
								JSONObject json = new JSONObject(data);
								Message msg = new Message();
								msg.obj = json.getString("message");
								msg.what = MSG_UI_GET_COMPANY_DETAIL_FAILED;
								sendUiMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = "网络出错";
								msg.what = MSG_UI_GET_COMPANY_DETAIL_FAILED;
								sendUiMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_COMPANY_DETAIL_SUCCESS;
							msg.obj = data;
							// The full response body is written to the log at error level under
							// the "devtag" tag.
							Log.e("devtag", data);
							sendUiMessage(msg);

						}
					}

				}, false, false, true);
	}

	/**
	 * This holds the parsed company detail. It is null until the detail response succeeds, and the
	 * praise handlers check for that.
	 */
	private CompanyDetailEnitity mCompanyEnitity;

	/**
	 * 点赞
	 * 
	 * */
	public void zanConst() {
		// The request sends the company uid with type 1; its result is routed to the zan success
		// or failure UI codes.
		String apkUrl = "http://203.0.113.45:9001/api/user/zan";
		Hashtable<String, Object> http_param = new Hashtable<String, Object>();
		http_param.put("uid", id);
		http_param.put("type", 1);
		AsyncHttpTask.post(apkUrl, http_param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							try {
								JSONObject json = new JSONObject(data);
								Message msg = new Message();
								msg.obj = json.getString("message");
								msg.what = MSG_UI_NEWS_ZANCONST_FAILED;
								sendUiMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = "网络出错";
								msg.what = MSG_UI_NEWS_ZANCONST_FAILED;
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
	 * 取消点赞
	 * */
	public void deleteConst() {
		// Cancelling sends only the uid, and a success lowers the shown count by one.
		String apkUrl = "http://203.0.113.45:9001/api/user/Cancel";
		Hashtable<String, Object> http_param = new Hashtable<String, Object>();
		http_param.put("uid", id);
		AsyncHttpTask.post(apkUrl, http_param,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							try {
								JSONObject json = new JSONObject(data);
								Message msg = new Message();
								msg.obj = json.getString("message");
								msg.what = MSG_UI_NEWS_DELETE_ZAN_FAILED;
								sendUiMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = "网络出错";
								msg.what = MSG_UI_NEWS_DELETE_ZAN_FAILED;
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
 * 设置适配器，绑定数据
 * */
	  public void setRecdAdapter() {
			// 设置数据
			if (mAdapter == null) {
				// The adapter is created once around the shared recdlist. Later additions to that
				// list are shown through notifyDataSetChanged, without replacing the adapter.
				mAdapter = new RecdSourceAdapter(mContext, recdlist);
				lv_source.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged();
			// The header view takes focus after the list is bound, so focus stays with the header
			// rather than the list.
			head_view.setFocusable(true);
			head_view.setFocusableInTouchMode(true);
			head_view.requestFocus();
		}

	

	private RecdSourceAdapter mAdapter;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private TipsLayout mTipsLayout;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(getActivity(), NewsDetailSourceActivity.class);
		// position indexes recdlist directly. The entry's id and first-type key are passed on, and
		// the cast requires the host to be a BaseFragmentActivity.
		it.putExtra("id", recdlist.get(position).getId());
		it.putExtra("firstTypeKey", recdlist.get(position).getFirstTypeKey());
		((BaseFragmentActivity) mContext).startAnimationActivity(it);
	}
}
