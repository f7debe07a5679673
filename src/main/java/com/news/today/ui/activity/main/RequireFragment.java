/*
 * Shows one category of news as a paged list. The base list fragment builds each request from
 * getRequestParam or getRefreshRequestParam and sends it to the address from getRequestUrl. It
 * passes the response to the matching parse method, which appends to or replaces mDataList, and
 * setAdapter then shows that same list. Tapping a row opens the detail screen for that item.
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

public class RequireFragment extends BaseNoTitleListFragment<NewsEnitity> {
    private List<NewsEnitity> mDataList;
    private int type;
    /**
     * Page size, sent as "count" with every request.
     */
    private int count = 10;
    private NewsAdapter mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Category comes from the "type" argument, or 0 when there are no arguments, and is sent
        // with every request.
        type = null != getArguments() ? getArguments().getInt("type") : 0;
    }

    @Override
    protected void initViewData(View view) {
        // The list is created only once, so items already loaded are kept if this runs again; it
        // must exist before super.initViewData, because setAdapter and getDataList read it without
        // a null check.
        if(mDataList == null){
            mDataList = new ArrayList<NewsEnitity>();
        }
        super.initViewData(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count list header views, so with one header a tap at position 3 maps to
        // mDataList index 2.
        NewsEnitity news = mDataList.get(position - mListView.getHeaderViewsCount());
        Intent it = new Intent(getActivity(),NewsDetailSourceActivity.class);
        it.putExtra("firstTypeKey",news.getFirstTypeKey());
        it.putExtra("id",news.getId());
        startActivity(it);


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }



    @Override
    protected void setAdapter() {
        if(mAdapter == null){
            // The adapter wraps mDataList itself, so later changes to the list only need
            // notifyDataSetChanged.
            mAdapter = new NewsAdapter(getActivity(), mDataList);
            mListView.setAdapter(mAdapter);
        }
        if(mDataList.size() == 0){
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
        request.put("count",count);
        request.put("type",type);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // A refresh starts again at page 1, and its result replaces the list in
        // parseRefreshRequestListResult.
        mCurPageIndex = 1;
        request.put("page", mCurPageIndex);
        request.put("count",count);
        request.put("type",type);
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // For a next page, parsed items are added after those already shown.
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.10:9001/api/resouce/ListRequest";
    }
}
