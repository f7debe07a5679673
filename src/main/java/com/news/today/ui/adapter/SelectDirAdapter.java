/*
 * Lists dictionary entries for a selection screen, showing each SelectDirEnitity's getTypnam in an
 * item_select_dir row.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.SelectDirEnitity;

import java.util.List;

/**
 * 字典列表(SelectListActivity)
 */
public class SelectDirAdapter extends BaseAdapter {
	private List<SelectDirEnitity> mDataList;
	private LayoutInflater mInflater;

	public SelectDirAdapter(Context context, List<SelectDirEnitity> list) {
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
			// Passing the parent with attachToRoot false applies the row root's layout params
			// without adding the row, which the ListView adds itself.
			convertView = mInflater.inflate(R.layout.item_select_dir, parent, false);
		}
		// 显示名称
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mDataList.get(position).getTypnam());
		return convertView;
	}
}
