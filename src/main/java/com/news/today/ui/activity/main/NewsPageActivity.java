/*
 * Shows a paged news list for one category, taking "type" (int) and "title" (string) from the
 * launching intent. Paging state (mCurPageIndex), the list view and the loading layout come from
 * BaseListActivity. This class supplies the request parameters, the URL and the parsing for that
 * base. Next-page results are appended to mDataList, while refresh results replace it. Tapping a
 * row opens NewsDetailSourceActivity with the item's firstTypeKey and id.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.framework.base.BaseListActivity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.NewsAdapter;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 传递过来的参数是type，用于定义请求新闻的类型
 */
public class NewsPageActivity extends BaseListActivity<NewsEnitity> {
    private int count = 10;
    private List<NewsEnitity> mDataList;
    private NewsAdapter mAdapter;

    private int type;
    private String title;

    @Override
    protected void initViewData() {
        mDataList = new ArrayList<NewsEnitity>();
        // The fallback is the field's own value, still 0 at this point, so a missing extra gives
        // type 0.
        type = getIntent().getIntExtra("type", type);
        title = getIntent().getStringExtra("title");
        // The list and title are set before calling super, so they are ready if the base setup
        // uses them.
        super.initViewData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions; with one header, position 3 maps to mDataList index 2.
        NewsEnitity news = mDataList.get(position - mListView.getHeaderViewsCount());
        Intent it = new Intent(this, NewsDetailSourceActivity.class);
        it.putExtra("firstTypeKey", news.getFirstTypeKey());
        it.putExtra("id", news.getId());
        startAnimationActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new NewsAdapter(this, mDataList);
            mListView.setAdapter(mAdapter);
        }
        // The empty tip is shown, but notifyDataSetChanged still runs so a cleared list redraws as
        // empty.
        if (mDataList.size() == 0) {
            mTlLoading.show(TipsLayout.STATE_EMPTY, "暂时没有数据哦");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getListTitle() {
        return title;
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
        //需要判断type为二级分类还是一级分类
        if (type > 12){
            request.put("secondtype", type);
        }else {
            request.put("type", type);
        }
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Resetting the shared page index here means later next-page requests count on from page
        // 1.
        mCurPageIndex = 1;
        request.put("page",mCurPageIndex);
        request.put("count",count);
        if (type > 12){
            request.put("secondtype", type);
        }else {
            request.put("type", type);
        }
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Clearing first prevents a refresh from duplicating rows already shown.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.45:9001/api/resouce/list";
    }
}
