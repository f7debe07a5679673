/*
 * Lists broadcast entries fetched page by page from a remote list endpoint. The base list activity
 * asks this subclass for the URL, request parameters and parse steps, and setAdapter binds
 * mDateList once and afterwards only signals changes. A paging load appends the parsed items,
 * while a refresh resets the page to 1 and replaces the list contents. Tapping an item opens
 * BroadcastDetailActivity with that entry's link.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.framework.base.BaseListActivity;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.ActiveAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActiveActivity extends BaseListActivity<BroadCastEnitity> {

	private List<BroadCastEnitity> mDateList;
	private ActiveAdapter mAdapter;

	@Override
	protected void initViewData() {
		// The list is created before super.initViewData, so it already exists when the base setup
		// runs.
		mDateList = new ArrayList<BroadCastEnitity>();
		super.initViewData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, BroadcastDetailActivity.class);
		// List positions include header rows, so the header count is subtracted; with one header,
		// position 1 maps to entry 0.
		it.putExtra("url", mDateList.get(position - mListView.getHeaderViewsCount()).getLink());
		startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "活动";
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ActiveAdapter(this, mDateList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<BroadCastEnitity> getDataList() {
		return mDateList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/advert/list";
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("position", 5);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		// Resetting the page to 1 here means a refresh always requests the first page of 10.
		mCurPageIndex = 1;
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("position", 5);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDateList.addAll(HttpParseHelper.getInstance().parseBroadCastList(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDateList.clear();
		mDateList.addAll(HttpParseHelper.getInstance().parseBroadCastList(result));
	}

}
