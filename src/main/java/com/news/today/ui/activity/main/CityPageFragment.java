/*
 * Shows a city-local news list under a header row with a city selector. The base no-title list
 * fragment drives loading and calls back here for the URL, paging parameters, parsing and adapter
 * binding. Each request reads the current city id from SharedPreCityUitl, so after the city
 * changes, updataCity only needs to trigger a reload. Item taps open NewsDetailSourceActivity with
 * the entry's type key and id.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.framework.util.SharedPreCityUitl;
import com.news.today.R;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.NewsAdapter;
import com.news.today.ui.base.BaseNoTitleListFragment;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 同城
 */
public class CityPageFragment extends BaseNoTitleListFragment<NewsEnitity> implements View.OnClickListener {

	private List<NewsEnitity> mDataList;
	private NewsAdapter mAdapter;
	private View mHeadView;
	private LinearLayout select_city;

	private int count = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViewData(View view) {
		// The existing list is kept if there is one, so loaded data survives when the view is
		// rebuilt for the same fragment instance.
		if (mDataList == null)
			mDataList = new ArrayList<NewsEnitity>();
		super.initViewData(view);
		initHeadView();
	}

	private void initHeadView() {
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.common_head_city_page, null);
		// Adding the header shifts list positions by the header count, which onItemClick subtracts
		// again.
		mListView.addHeaderView(mHeadView);
		select_city = (LinearLayout) mHeadView.findViewById(R.id.ll_select_city);
		select_city.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - mListView.getHeaderViewsCount();
		// A negative index means a header row itself was tapped, and a header has no news entry.
		if (index < 0) {
			return;
		}
		NewsEnitity news = mDataList.get(index);
		Intent it = new Intent(getActivity(), NewsDetailSourceActivity.class);
		it.putExtra("firstTypeKey", news.getFirstTypeKey());
		it.putExtra("id", news.getId());
		startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new NewsAdapter(getActivity(), mDataList);
			mListView.setAdapter(mAdapter);
		}
		// An empty list shows the empty-state message instead of blank rows.
		if (mDataList.size() == 0) {
			showEmptyView("暂时没有新闻哦...");
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List getDataList() {
		return mDataList;
	}

	@Override
	protected Hashtable getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("page", mCurPageIndex);
		request.put("count", count);
		request.put("city", SharedPreCityUitl.getCityId(getActivity()));
		return request;
	}

	@Override
	protected Hashtable getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Paging restarts at 1, so the refreshed list begins with the first page of count items.
		mCurPageIndex = 1;
		request.put("page", mCurPageIndex);
		request.put("count", count);
		request.put("city", SharedPreCityUitl.getCityId(getActivity()));
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/resouce/list";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_city:
			((MainActivity) getActivity()).selectCity();
			break;
		}
	}

	/**
	 * Reloads the list for whichever city is now stored; the refresh parameters read the city id
	 * at call time.
	 */
	public void updataCity() {
		// show the loading state and reload the list in the background
		mTlLoading.show(TipsLayout.STATE_LOADING);
		sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
	}

}
