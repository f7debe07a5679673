package com.news.today.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 描述： 可下拉刷新的 ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The list is found through this container, never by its own id.
        listView.setId(android.R.id.list);
        // One header that is not an item: the lists' callers count positions from 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
