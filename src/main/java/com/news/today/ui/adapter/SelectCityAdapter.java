/*
 * Lists cities by name in item_single_text rows, one per CityEnitity. The row layout is the same
 * one SearchHotAdapter uses.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.CityEnitity;

import java.util.List;

/**
 * 城市列表
 */
public class SelectCityAdapter extends BaseAdapter {
	private List<CityEnitity> mDataList;
	private LayoutInflater mInflater;

	public SelectCityAdapter(Context context, List<CityEnitity> list) {
		mInflater = LayoutInflater.from(context);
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
			// A recycled row is reused; only its text is replaced below.
			convertView = mInflater.inflate(R.layout.item_single_text, null);
		}
		// No holder is cached, so the name view is looked up on every bind.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(mDataList.get(position).getName());
		return convertView;
	}
}
