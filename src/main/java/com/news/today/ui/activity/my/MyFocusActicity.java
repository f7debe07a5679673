/*
 * Shows the signed-in user's followed companies as a paged list and lets them select entries and
 * unfollow them in one request. The base list class drives paging through getRequestUrl, the two
 * request-param methods and the two parse methods, then calls setAdapter to redraw. The nowType
 * field holds the edit state, which btn_send cycles and which is passed to MyFocusAdapter.
 * Unfollowing runs in order: onClick builds the uid list, a background message calls cancelFocus,
 * and its HTTP callback posts a UI message that trims the list and rebuilds the adapter.
 */
package com.news.today.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.company.CompanyActivity;
import com.news.today.ui.adapter.MyFocusAdapter;
import com.news.today.ui.base.BaseListActivity;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/* 我的关注页 */
public class MyFocusActicity extends BaseListActivity<CompanyEnitity> {

	private Button btn_send;
	private TextView tv_clear;
	/**
	 * Edit state: 0 is normal browsing, 1 is edit mode and 2 is select-all. It decides the
	 * btn_send label, what the adapter draws, and the isCheck value given to newly loaded items.
	 */
	private int nowType = 0;
	private MyFocusAdapter mAdapter;
	private List<CompanyEnitity> mDataList;

	private static final int MSG_BACK_CANCEL_FOCUS = 1;
	private static final int MSG_UI_CANCEL_FOCUS_FAILED = 2;
	private static final int MSG_UI_CANCEL_FOCUS_SUCCESS = 3;
	private LoadingDialog mLoadingDialog;
	/**
	 * Comma-joined uids set in onClick just before MSG_BACK_CANCEL_FOCUS is sent; cancelFocus
	 * reads it later on the background handler.
	 */
	private String uid;

	@Override
	protected void initViewData() {
		mDataList = new ArrayList<CompanyEnitity>();
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		btn_send.setOnClickListener(this);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("编辑");
		btn_send.setTextColor(Color.WHITE);
		tv_clear.setOnClickListener(this);
		tv_clear.setVisibility(View.INVISIBLE);
		btn_send.setOnClickListener(this);
		super.initViewData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_clear://点击取消
			uid = getIds();
			// An empty selection sends no request and drops back to state 0, with tv_clear hidden
			// and the label reset to 编辑.
			if (StringUtil.isEmpty(uid)) {
				showToast("你没有选择取消的关注的用户");
				nowType = 0;
				mAdapter.upDataView(mListView, nowType);
				tv_clear.setVisibility(View.GONE);
				btn_send.setText("编辑");
			} else {
				sendEmptyBackgroundMessage(MSG_BACK_CANCEL_FOCUS);
			}

			break;
		case R.id.btn_send://编辑
			// Each press advances the state 0 → 1 → 2 → 0, and the label shows what the next press
			// will do.
			if (nowType == 0) {
				tv_clear.setVisibility(View.VISIBLE);
				nowType = 1;
				mAdapter.upDataView(mListView, nowType);
				btn_send.setText("全选");
			} else if (nowType == 1) {
				tv_clear.setVisibility(View.VISIBLE);
				nowType = 2;
				mAdapter.upDataView(mListView, nowType);
				btn_send.setText("取消");
			} else if (nowType == 2) {
				tv_clear.setVisibility(View.INVISIBLE);
				nowType = 0;
				mAdapter.upDataView(mListView, nowType);
				btn_send.setText("编辑");
			}
			break;
		}
	}

	@Override
	public 	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include list headers, so the data index is position minus the header count.
		// For example, with 1 header, a tap at position 3 opens entry 2. Taps on a header or past
		// the last entry are ignored.
		if (position < mListView.getHeaderViewsCount() || position - mListView.getHeaderViewsCount() >= mDataList.size()) return;
		Intent it = new Intent(this, CompanyActivity.class);
		it.putExtra("mCompanyEnitity", mDataList.get(position - mListView.getHeaderViewsCount()));
		startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "关注";
	}

	@Override
	protected void setAdapter() {
		// The adapter is built only once; handleUiMessage forces a rebuild by setting mAdapter to
		// null first.
		if (mAdapter == null) {
			mAdapter = new MyFocusAdapter(this, mDataList, nowType);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() == 0) {
			mTlLoading.show(TipsLayout.STATE_EMPTY, "你没有关注过任何人,赶快去关注...");
			btn_send.setVisibility(View.GONE);
		} else {
			btn_send.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected List<CompanyEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/user/focusList";
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// A refresh always restarts at page 1, so a later load-more continues from there.
		mCurPageIndex = 1;
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// A load-more adds a page to the end of the list. The loop then resets isCheck on every
		// item, earlier pages included: 1 in state 2, otherwise 0.
		mDataList.addAll(HttpParseHelper.getInstance().parseFocusEnitityList(result));
		for (int i = 0; i < mDataList.size(); i++) {
			if ((nowType == 0 || nowType == 1)) {
				mDataList.get(i).setIsCheck(0);
			} else {
				mDataList.get(i).setIsCheck(1);
			}
		}
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// A refresh replaces the whole list rather than appending to it.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseFocusEnitityList(result));
		for (int i = 0; i < mDataList.size(); i++) {
			if ((nowType == 0 || nowType == 1)) {
				mDataList.get(i).setIsCheck(0);
			} else {
				mDataList.get(i).setIsCheck(1);
			}
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_CANCEL_FOCUS://取消关注
			cancelFocus();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_CANCEL_FOCUS_FAILED://取消失败
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// On failure the list and nowType are kept, so the user's selection survives and can
			// be retried.
			showToast(msg.obj.toString());
			tv_clear.setVisibility(View.GONE);
			setAdapter();
			break;
		case MSG_UI_CANCEL_FOCUS_SUCCESS://取消成功
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			tv_clear.setVisibility(View.GONE);
			nowType = 0;
			btn_send.setText("编辑");
			// removeCheckedItems reads the selection from the current adapter, so it must run
			// before mAdapter is cleared. setAdapter then builds a fresh adapter in state 0.
			removeCheckedItems();
			mAdapter = null;
			setAdapter();
			showToast("成功移出");
			break;
		}
	}

	public void cancelFocus() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", uid);
		// The callback only posts UI messages. On failure msg.obj is a fixed error text; on
		// success it is the raw response body.
		AsyncHttpTask.post("http://203.0.113.10:9001/api/user/cancelFocus", request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CANCEL_FOCUS_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_CANCEL_FOCUS_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 
	 * 功能：移除已取消关注的项，保留未选中的数据
	 */

	public void removeCheckedItems() {
		// Keeps entries whose adapter status is 0. For example, statuses [1,0,1] over A,B,C leave
		// only B.
		List<CompanyEnitity> list = new ArrayList<CompanyEnitity>();
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 0) {
				list.add(mDataList.get(i));
			}
		}
		mDataList.clear();
		mDataList.addAll(list);

	}

	/**
	 * 
	 * 功能：获得ids字符串
	 */
	public String getIds() {
		// The flag ensures a comma goes only between ids. For example, if positions 0 and 2 are
		// selected with uids 5 and 9, the result is "5,9"; with none selected it is an empty
		// string. mAdapter must already exist.
		int flag = 0;
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 1) {
				if (flag == 0) {
					ids.append(mDataList.get(i).getUid());
				} else {
					ids.append("," + mDataList.get(i).getUid());
				}
				flag++;

			}
		}
		return ids.toString();
	}
}
