/*
 * Lists the news resources of one user page by page, with a title built from the name passed in
 * the intent. The base list activity runs the paging: it reads the URL and parameters from here,
 * passes the response text to the parse methods that fill mDataList, and calls setAdapter to bind
 * it. Tapping a row opens NewsDetailSourceActivity with that item's type key and id.
 */
package com.news.today.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.framework.base.BaseListActivity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PersonalResourceListActivity extends BaseListActivity<NewsEnitity> {

	private List<NewsEnitity> mDataList;
	private NewsAdapter mAdapter;
	private String title;
	private int id;

	@Override
	protected void initViewData() {
		mDataList = new ArrayList<NewsEnitity>();
		// The title is the caller's "title" extra plus a suffix; id defaults to 0 when absent and
		// is sent as uid.
		title=getIntent().getStringExtra("title")+"的资源";
		id=getIntent().getIntExtra("id", 0);
		super.initViewData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Subtracting the header count maps the list position to the mDataList index.
		NewsEnitity news = mDataList.get(arg2 - mListView.getHeaderViewsCount());
		Intent it = new Intent(this, NewsDetailSourceActivity.class);
		// Flag value 1 is passed to the detail screen with every item opened from here.
		it.putExtra("isShowIntoCompany", 1);
		it.putExtra("firstTypeKey", news.getFirstTypeKey());
		it.putExtra("id", news.getId());
		startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return title;
	}

	@Override
	protected void setAdapter() {
		// The adapter is bound once over the shared list, which the parse methods then change in
		// place.
		if (mAdapter == null) {
			mAdapter = new NewsAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected List<NewsEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/company/listCmpsRes";
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("uid", id);
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Refresh resets paging to the first page before building the request.
		mCurPageIndex = 1;
		request.put("uid", id);
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {
		mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		// Clearing before adding keeps a refresh from duplicating earlier pages.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
	}
}
