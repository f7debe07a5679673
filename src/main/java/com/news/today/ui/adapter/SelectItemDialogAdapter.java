/*
 * Lists plain strings as the choices of a selection dialog, one item_select_item_dialog row per
 * string.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.today.R;

import java.util.List;

/**
 * 选择对话框的列表项(SelectItemDialog)
 */
public class SelectItemDialogAdapter extends BaseAdapter {
	private List<String> mDataList;
	private LayoutInflater mInflater;

	public SelectItemDialogAdapter(Context context, List<String> list) {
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
			convertView = mInflater.inflate(R.layout.item_select_item_dialog, parent, false);
		}
		// 显示文字
		((TextView) convertView.findViewById(R.id.tv_value)).setText(mDataList.get(position));
		return convertView;
	}
}
