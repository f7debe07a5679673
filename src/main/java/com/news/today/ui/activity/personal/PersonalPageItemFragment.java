/*
 * Shows a paged, filterable list of personal resource items and lets the user tick items and
 * submit them as preferred entries. The base list fragment drives loading: it asks for the URL and
 * parameters, hands the response text to the parse methods, which fill mDataList, then calls
 * setAdapter to render. Selection mode comes from nowType, which is set from the arguments or by
 * setShowType and also toggles the confirm button. Confirm collects the checked ids, a background
 * message runs updataPreCar, and its HTTP result comes back as a UI message that shows an error or
 * opens the car screen.
 */
package com.news.today.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.PersonalPageItemEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.adapter.PersonalPageItemAdapter;
import com.news.today.ui.base.BasePersonalListFragment;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPageItemFragment extends BasePersonalListFragment<PersonalPageItemEnitity> implements View.OnClickListener{

	/** 添加首选自媒体 */
	private static final int MSG_BACK_ADD_PRE_CAR = 1;
	/**
	 * UI message codes posted from the updataPreCar callback: failure carries the text to toast,
	 * success opens the next screen.
	 */
	private static final int MSG_UI_ADD_PRE_CAR_FAILED = 2;
	private static final int MSG_UI_ADD_PRE_CAR_SUCCESS = 3;

	/**
	 * One list instance shared by the adapter, the base loader (through getDataList) and the click
	 * handlers, so the parse methods change it in place instead of replacing it.
	 */
	private List<PersonalPageItemEnitity> mDataList;
	private PersonalPageItemAdapter mAdapter;
	/**
	 * type and the four bounds below are sent unchanged with every page request.
	 */
	private int type;
	private TextView tv_enter;
	private String maxpri="";
	private String minpri="";
	private String maxnum="";
	private String minnum="";
	/**
	 * Comma-separated ids captured when confirm is tapped and read later by updataPreCar.
	 */
	private String preId="";
	/**
	 * Starts true and becomes false after the first setAdapter, so isLoad reports whether a load
	 * has rendered yet.
	 */
	private Boolean isloading=true;
	@Override
	protected void initViewData(View v) {
		mDataList = new ArrayList<PersonalPageItemEnitity>();
		tv_enter=(TextView) v.findViewById(R.id.tv_enter);
		// The confirm button is hidden in SHOW_CHECK_NO mode and shown in any other mode.
		if(nowType==PersonalPageItemAdapter.SHOW_CHECK_NO){
			tv_enter.setVisibility(View.GONE);
		}else{
			tv_enter.setVisibility(View.VISIBLE);
		}
		tv_enter.setOnClickListener(this);
		super.initViewData(v);
	}
	private int nowType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// With no arguments, type falls back to 0, the bounds to empty strings and the mode to
		// SHOW_CHECK_NO.
		type = bundle == null ? 0 : bundle.getInt("type");
		maxpri = bundle == null ? "" : bundle.getString("maxpri");
		minpri = bundle == null ? "" : bundle.getString("minpri");
		maxnum = bundle == null ? "" : bundle.getString("maxnum");
		minnum = bundle == null ? "" : bundle.getString("minnum");
		nowType=bundle== null? PersonalPageItemAdapter.SHOW_CHECK_NO:bundle.getInt("nowType");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent it = new Intent(this.getActivity(),
				PersonalPageItemDetailActivity.class);
		// Adapter positions count list headers, so the header count is subtracted; with one
		// header, position 3 maps to mDataList index 2.
		it.putExtra("preId", mDataList.get(arg2 - mListView.getHeaderViewsCount()).getPid());
		it.putExtra("avator", mDataList.get(arg2 - mListView.getHeaderViewsCount()).getAvator());
		((PersonalPageActivity) getActivity()).startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	protected void setAdapter() {
		// The adapter is built once; later loads only notify it of changes.
		if (mAdapter == null) {
			mAdapter = new PersonalPageItemAdapter(this.getActivity(),
					mDataList,nowType);
			mListView.setAdapter(mAdapter);
		}
		// After a load that leaves the list empty, the empty-state tip is shown.
		if (mDataList.size() == 0) {
			mTlLoading.show(TipsLayout.STATE_EMPTY, "没有资源...");
		}
		mAdapter.notifyDataSetChanged();
		isloading=false;
	}

	@Override
	protected List<PersonalPageItemEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/persResou/listprice";
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("type", type);
		// mCurPageIndex selects the page to fetch, and each page asks for 10 items.
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("maxpri", maxpri);
		request.put("minpri", minpri);
		request.put("maxnum", maxnum);
		request.put("minnum", minnum);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Refresh restarts paging at page 1 so later appends continue from there.
		mCurPageIndex = 1;
		request.put("type", type);
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("maxpri", maxpri);
		request.put("minpri", minpri);
		request.put("maxnum", maxnum);
		request.put("minnum", minnum);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		Log.e("PersonalPageItem", "1"+result);
		// A normal load appends the next page after the items already shown.
		mDataList.addAll(HttpParseHelper.getInstance()
				.parsePersonalPageItemEnitityList(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		Log.e("PersonalPageItem", "2"+result);
		// Refresh clears first so the first page replaces the old items instead of duplicating
		// them.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance()
				.parsePersonalPageItemEnitityList(result));
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// The add request is started from the background handler, which onClick triggers only when
		// at least one item is checked.
		switch (msg.what) {
		case MSG_BACK_ADD_PRE_CAR:
			updataPreCar();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// msg.obj holds either the server's message or the fallback failure text.
		case MSG_UI_ADD_PRE_CAR_FAILED:
			showToast(msg.obj.toString());
			break;
		// On success the car screen is opened and the host activity finished, which relies on the
		// host being a PersonalPageActivity.
		case MSG_UI_ADD_PRE_CAR_SUCCESS:
			((PersonalPageActivity) getActivity())
			.startAnimationActivity(new Intent(getActivity(),
					MyProCarActivity.class));
	((PersonalPageActivity) getActivity())
			.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * Switches the display mode of the existing adapter and list, so setAdapter must have run
	 * first; the confirm button follows the same visibility rule as in initViewData.
	 */
	public void setShowType(int type){
		nowType=type;
		mAdapter.upDataView(mListView, nowType);
		if(nowType==PersonalPageItemAdapter.SHOW_CHECK_NO){
			tv_enter.setVisibility(View.GONE);
		}else{
			tv_enter.setVisibility(View.VISIBLE);
		}
		
	}
	public String getIds(){
		StringBuffer sb=new StringBuffer();
		int n=0;
		// Joins the pids of rows whose adapter status is 1 with commas and no trailing separator;
		// checked pids 5 and 9 give "5,9", and no checked rows give an empty string.
		for(int i=0;i<mDataList.size();i++){
			if(mAdapter.getPositonStatus(i)==1){
				if(n==0){
					sb.append(mDataList.get(i).getPid());
				}else{
					sb.append(","+mDataList.get(i).getPid());
				}
				n++;
			}
		}
		return sb.toString();
	}
    public Boolean isLoad(){
    	return isloading;
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_enter:
			preId=getIds();
			// An empty id string means nothing is checked, so a prompt is shown instead of sending
			// a request.
			if(StringUtil.isEmpty(preId)){
				showToast("请选择自媒体");
			}else{
				sendEmptyBackgroundMessage(MSG_BACK_ADD_PRE_CAR);
			}
			break;
		}
		
	}
	
	protected void updataPreCar() {
		// The selected ids go into the perId query parameter as one comma-separated value.
		String params = "?perId=" + preId;
		String url = "http://203.0.113.10:9001/api/proCar/addPre" + params;
		AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class){
			@Override
			public void onFinish(String data, HttpError error) {
				// On error the "message" field of the response JSON is shown; if the data cannot
				// be parsed as JSON, a fixed failure text is used instead.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_ADD_PRE_CAR_FAILED;
					try {
						JSONObject obj=new JSONObject(data);
						msg.obj=obj.getString("message");
						PersonalPageItemFragment.this.sendUiMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.obj = "添加失败";
						PersonalPageItemFragment.this.sendUiMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_ADD_PRE_CAR_SUCCESS;
					// The raw response is attached, but the UI handler does not read it for the
					// success case.
					msg.obj = data;
					PersonalPageItemFragment.this.sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
}
