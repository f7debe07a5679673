/*
 * Lists first-level filter categories, each row showing getTypnam. A row is drawn as selected,
 * with a white background and red text, or unselected, with the background color and black text,
 * based only on the item's isSelect flag. The adapter keeps no selection of its own, so a caller
 * moves the highlight by changing flags on the items and refreshing.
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
 * 精准筛选 一级分类，选中项高亮
 */
public class FilterGroupAdapter extends BaseAdapter {
	private List<SelectDirEnitity> mDataList;
	private LayoutInflater mInflater;

	public FilterGroupAdapter(List<SelectDirEnitity> list) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_filter_group, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(mDataList.get(position).getTypnam());
		// Both branches set the background and the text color, because a recycled row may still
		// carry the other state's colors.
		if (mDataList.get(position).isSelect()) {
			convertView.setBackgroundResource(R.color.common_white);
			tv_name.setTextColor(convertView.getResources().getColor(R.color.common_red));
		} else {
			convertView.setBackgroundResource(R.color.common_background);
			tv_name.setTextColor(convertView.getResources().getColor(R.color.common_black));
		}
		return convertView;
	}
}
