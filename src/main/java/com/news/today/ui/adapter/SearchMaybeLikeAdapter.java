/*
 * Lists "maybe you like" suggestions by title in item_like_maybe rows, one per MaybeLikeEnitity in
 * the caller's list.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.MaybeLikeEnitity;

import java.util.List;

/**
 * 猜你喜欢
 */
public class SearchMaybeLikeAdapter extends BaseAdapter {
	private List<MaybeLikeEnitity> mDataList;
	private LayoutInflater mInflater;

	public SearchMaybeLikeAdapter(Context context, List<MaybeLikeEnitity> list) {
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
			// A recycled row is reused; only its title is replaced below.
			convertView = mInflater.inflate(R.layout.item_like_maybe, null);
		}
		// No holder is cached, so the title view is looked up on every bind.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(mDataList.get(position).getTitle());
		return convertView;
	}
}
