/*
 * Lists second-level filter categories by their getTypnam text in item_filter_child rows.
 * Inflation uses the application instance from TodayApplication, so the adapter keeps no activity
 * reference.
 */
package com.news.today.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.app.TodayApplication;
import com.news.today.data.enitity.SelectDirEnitity;

import java.util.List;

/**
 * 精准筛选 二级分类
 */
public class FilterChildAdapter extends BaseAdapter {
	private List<SelectDirEnitity> mDataList;
	private LayoutInflater mInflater;

	public FilterChildAdapter(List<SelectDirEnitity> list) {
		mInflater = LayoutInflater.from(TodayApplication.getInstance());
		mDataList = list;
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
		// A recycled row is reused as is; only the text is replaced below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_filter_child, null);
		}
		// No holder is cached, so this lookup runs on every bind.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(mDataList.get(position).getTypnam());
		return convertView;
	}
}
