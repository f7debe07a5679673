/*
 * Drop-down list for choosing a type. The class extends PopupWindow, but it builds a separate
 * inner PopupWindow that holds the list, and forwards showAsDropDown and dismiss to it. The
 * caller's item-click listener is attached directly to the ListView. The adapter wraps the
 * caller's list object.
 */
package com.news.today.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.data.enitity.FilterPersonalTypeEnitity;
import com.news.today.ui.adapter.FiltrateAdapter;

import java.util.List;

/**
 * 描述：首页筛选--->选择类型
 */
public class PopupWindowSelectType extends PopupWindow {
    private Context mContext;
    private List<FilterPersonalTypeEnitity> mDataList;
    private PopupWindow popupWindow;
    private FiltrateAdapter mAdapter;
    private ListView mListView;

    public PopupWindowSelectType(Context context, List<FilterPersonalTypeEnitity> dataList, AdapterView.OnItemClickListener onItemClickListener) {
        mContext = context;
        mDataList = dataList;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_personal_type, null);
        // The inner window is a third of the screen in each direction; for example, a 1080x1920
        // screen gives 360x640. The last argument makes it focusable.
        popupWindow = new PopupWindow(contentView, ScreenUtil.getScreenWidth() / 3, ScreenUtil.getScreenHeight() / 3, true);//宽高
        //初始化控件
        mListView = (ListView) contentView.findViewById(R.id.lv_personal_type);
        mListView.setOnItemClickListener(onItemClickListener);
        setAdapter();
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_edit_corner_red_normal));
    }

    /**
     * The adapter is created only on the first call, over the list passed to the constructor.
     * Later changes to that list appear after calling this again to notify it.
     */
    public void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new FiltrateAdapter(mContext, mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Forwarded to the inner window, which holds the content view and the list.
     */
    @Override
    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Dismisses the inner window opened by showAsDropDown.
     */
    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }
}
