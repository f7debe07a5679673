/*
 * Shows filter options such as type, price and headcount as bare centered TextViews built in code,
 * one per FilterPersonalTypeEnitity title, without inflating a layout.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.framework.util.ScreenUtil;
import com.news.today.data.enitity.FilterPersonalTypeEnitity;

import java.util.List;

/**
 * 筛选条件（类型、价格、人数）
 */
public class FiltrateAdapter extends BaseAdapter {
	private Context mContext;
	private List<FilterPersonalTypeEnitity> mDataList;

	public FiltrateAdapter(Context context, List<FilterPersonalTypeEnitity> data) {
		mContext = context;
		mDataList = data;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this method only ever returns TextViews, so any recycled view it
		// gets back is one of them.
		TextView tv_title = (TextView) convertView;
		if (tv_title == null) {
			tv_title = new TextView(mContext);
			tv_title.setGravity(Gravity.CENTER);
			// 10 dp is converted to pixels by ScreenUtil and applied only when the view is
			// created; recycled views keep it.
			int padding = ScreenUtil.dip2px(10);
			tv_title.setPadding(padding, padding, padding, padding);
		}
		tv_title.setText(mDataList.get(position).getTitle());
		return tv_title;
	}
}
