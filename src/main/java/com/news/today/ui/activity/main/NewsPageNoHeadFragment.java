/*
 * News list for one category, taken from the fragment argument "type", with no banner header. Each
 * request sends page, count 10 and type. Refresh resets the page to 1 and replaces mDataList,
 * while next-page results append to it. Tapping a row opens NewsDetailSourceActivity with the
 * item's firstTypeKey and id.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.NewsAdapter;
import com.news.today.ui.base.BaseNoTitleListFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 传递参数时设置了新闻的类别
 */
public class NewsPageNoHeadFragment extends BaseNoTitleListFragment<NewsEnitity> {

    private List<NewsEnitity> mDataList;
    private NewsAdapter mAdapter;

    private int count = 10;
    //getArguments返回
    private int type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the type is 0, and Bundle.getInt also returns 0 for a missing key, so
        // both cases give 0.
        type = null != args ? args.getInt("type") : 0;
    }

    @Override
    protected void initViewData(View view) {
        // Keeping an existing list preserves loaded rows when the view is rebuilt.
        if (mDataList == null) {
            mDataList = new ArrayList<NewsEnitity>();
        }
        super.initViewData(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This class adds no header, but subtracting the count keeps the index right if the base
        // adds one.
        NewsEnitity news = mDataList.get(position - mListView.getHeaderViewsCount());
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
        // The empty view is shown, yet the adapter is still notified so a cleared list redraws.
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
        request.put("page",mCurPageIndex);
        request.put("count",count);
        // Unlike NewsPageActivity, the value is always sent as "type", whatever its size.
        request.put("type",type);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The refresh resets the shared page index, so the next page after a refresh is counted
        // from 1.
        mCurPageIndex = 1;
        request.put("page",mCurPageIndex);
        request.put("count",count);
        request.put("type",type);
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Clearing before adding stops a refresh from duplicating rows.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.45:9001/api/resouce/list";
    }
}
