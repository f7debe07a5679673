/*
 * Lists related resources by title, with one item_related_sourcce row for each RecdlistEnitity in
 * the caller's list.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.RecdlistEnitity;

import java.util.List;

/**
 * 相关资源列表
 */
public class RecdSourceAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecdlistEnitity> mDataList;

	public RecdSourceAdapter(Context context, List<RecdlistEnitity> data) {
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
		if (convertView == null) {
			// A recycled row is reused; only its title is replaced below.
			convertView = View.inflate(mContext, R.layout.item_related_sourcce, null);
		}
		// No holder is cached, so the title view is looked up on every bind.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(mDataList.get(position).getTitle());
		return convertView;
	}
}
