/*
 * Lists the user's promotion-car entries in pages and lets them select entries to dispatch or
 * delete one by long press. Paging follows the base list class: getRequestUrl and the
 * request-param methods feed the request, the parse methods fill mDataList, and setAdapter redraws
 * and switches the empty state. nowType, cycled by btn_send, is passed to MyProCarAdapter, whose
 * per-position status the selection methods read. Dispatch sends the selected ids and totals to
 * ReleasePromoteTaskActivity. Deletion stores the row in detelePosition, confirms through
 * TipDialog, posts the delete, and removes that row when the UI message reports success.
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
import com.news.today.data.enitity.MyProCarEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.personal.PersonalPageItemDetailActivity;
import com.news.today.ui.adapter.MyProCarAdapter;
import com.news.today.ui.base.BaseListActivity;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/* 我的推广车页 */
public class MyProCarActivity extends BaseListActivity<MyProCarEnitity> {
	private Button btn_send;
	private TextView tv_clear;
	/**
	 * Edit state: 0 is normal, 1 is edit mode and 2 is select-all. It drives the btn_send label,
	 * the adapter view and the isCheck seeding of loaded items.
	 */
	private int nowType = 0;
	private MyProCarAdapter mAdapter;
	private List<MyProCarEnitity> mDataList;

	private static final int MSG_BACK_DETELE_CARPRELIST = 1;
	private static final int MSG_UI_DETELE_CARPRELIST_FAILED = 2;
	private static final int MSG_UI_DETELE_CARPRELIST_SUCCESS = 3;
	private LoadingDialog mLoadingDialog;
	private String ids;
	private TipDialog mTipDialog;
	/**
	 * Data index of the long-pressed row. It is set before the dialog shows and read both by
	 * deleteCarpre and by the success message.
	 */
	private  int detelePosition;

	@Override
	protected void initViewData() {
		mDataList = new ArrayList<MyProCarEnitity>();
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		btn_send.setOnClickListener(this);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("编辑");
		btn_send.setTextColor(Color.WHITE);
		tv_clear.setOnClickListener(this);
		tv_clear.setText("去派单");
		btn_send.setOnClickListener(this);
		super.initViewData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_clear:// 去派单
			// An empty selection only shows a toast. Otherwise the ids, price total, people total
			// and selected count are sent together as extras.
			String perIds = getIds();
			if (StringUtil.isEmpty(perIds)) {
				showToast("请选择推广任务");
				return;
			} else {
				Intent it = new Intent(this, ReleasePromoteTaskActivity.class);
				it.putExtra("perIds", perIds);
				it.putExtra("prices", allPrice());
				it.putExtra("peoples", allPeople());
				it.putExtra("num", allnum());
				startAnimationActivity(it);
			}

			break;
		case R.id.btn_send:
			// Each press cycles 0 → 1 → 2 → 0. Unlike the follow list, tv_clear stays visible here
			// in every state.
			if (nowType == 0) {
				btn_send.setText("全选");
				nowType = 1;
				mAdapter.upDataView(mListView, nowType);
			} else if (nowType == 1) {
				btn_send.setText("取消");
				nowType = 2;
				mAdapter.upDataView(mListView, nowType);
			} else if (nowType == 2) {
				btn_send.setText("编辑");
				nowType = 0;
				mAdapter.upDataView(mListView, nowType);
			}
			break;

		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		// The dialog was built with this activity as its listener, so its buttons arrive here.
		// Only confirming starts the delete.
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			deleteCarpre();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens a detail page only in normal state 0, so taps in edit mode are left to selection.
		// The header count is subtracted to get the data index.
		if (nowType <= 0 && position >= mListView.getHeaderViewsCount() && position - mListView.getHeaderViewsCount() < mDataList.size()) {
			Intent it = new Intent(this, PersonalPageItemDetailActivity.class);
			it.putExtra("preId",mDataList.get(position - mListView.getHeaderViewsCount()).getPid());
			it.putExtra("avator",mDataList.get(position - mListView.getHeaderViewsCount()).getAvator());
			startAnimationActivity(it);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Header rows and rows past the data return false and show no dialog. Returning true marks
		// the long press as consumed.
		if (position < mListView.getHeaderViewsCount() || position - mListView.getHeaderViewsCount() >= mDataList.size()) return false;
		detelePosition =position - mListView.getHeaderViewsCount();
		// The dialog is built once and then reused for every later long press.
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
			mTipDialog.setMessage("是否删除");
		}
		mTipDialog.show();
		return true;
	}

	@Override
	protected String getListTitle() {
		return "推广车";
	}

	@Override
	protected void setAdapter() {
		// An empty list hides both buttons and shows the empty tip; otherwise both buttons return
		// and the tip is hidden.
		if (mDataList.size() == 0) {
			btn_send.setVisibility(View.GONE);
			tv_clear.setVisibility(View.GONE);
			mTlLoading.show(TipsLayout.STATE_EMPTY, "暂时没有数据哦。。。");
		} else {
			btn_send.setVisibility(View.VISIBLE);
			tv_clear.setVisibility(View.VISIBLE);
			mTlLoading.hide();
		}
		if (mAdapter == null) {
			mAdapter = new MyProCarAdapter(this, mDataList, nowType);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<MyProCarEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/proCar/carPreList";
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
		// A refresh always resets paging to page 1.
		mCurPageIndex = 1;
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		// A load-more appends, then resets isCheck on every item, earlier pages included: 1 in
		// state 2, otherwise 0.
		mDataList.addAll(HttpParseHelper.getInstance().parseMyProCarEnitityList(
				result));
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
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseMyProCarEnitityList(
				result));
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
		case MSG_BACK_DETELE_CARPRELIST:
			deleteCarpre();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_DETELE_CARPRELIST_FAILED:
			showToast("网络出错");
			break;
		case MSG_UI_DETELE_CARPRELIST_SUCCESS:
			// Removes only the row recorded at long press, with no reload from the server.
			mDataList.remove(detelePosition);
			setAdapter();
			break;
		}
	}

	/**
	 * 
	 * 功能：获得id序列
	 */
	public String getIds() {
		int flag = 0;
		StringBuffer ids = new StringBuffer();
		// Joins the pids of rows with status 1. For example, pids 4 and 7 selected give "4,7", and
		// no selection gives an empty string.
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 1) {
				if (flag == 0) {
					ids.append(mDataList.get(i).getPid());
				} else {
					ids.append("," + mDataList.get(i).getPid());
				}
				flag++;
			}
		}
		return ids.toString();
	}

	/**
	 * 
	 * 功能：所有价格
	 */
	public double allPrice() {
		// Adds the price of each row with status 1. For example, selected prices 3.5 and 2.0 give
		// 5.5.
		double sum = 0;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 1) {
				sum += mDataList.get(i).getPrice();
			}
		}
		return sum;
	}

	/**
	 * 
	 * 功能：所有人数
	 */
	public int allPeople() {
		// Adds getCount of each selected row. For example, counts 10 and 5 give 15.
		int sum = 0;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 1) {
				sum += mDataList.get(i).getCount();
			}
		}
		return sum;
	}

	/**
	 * 
	 * 功能：选中数量
	 */
	public int allnum() {
		// Counts the rows with status 1, so the two selections above give 2.
		int sum = 0;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mAdapter.getPositonStatus(i) == 1) {
				sum += 1;
			}
		}
		return sum;
	}
	
	
	public void deleteCarpre(){
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The delete request sends the pid stored at detelePosition under the key perId.
		request.put("perId",mDataList.get(detelePosition).getPid());
		AsyncHttpTask.post("http://203.0.113.10:9001/api/proCar/delPre", request, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_DETELE_CARPRELIST_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_DETELE_CARPRELIST_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
}
