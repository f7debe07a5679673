package com.news.today.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述： 嵌在滚动页面里的列表，高度展开到全部条目.
 */
public class IListView extends ListView {

    public IListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The outer page scrolls, so the list takes the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
