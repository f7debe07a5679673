/*
 * Lists comments on a self-media resource. Each row shows the commenter's nickname, the comment
 * text and a relative time from TimeUtil.getTimeDifference. A holder in the view tag limits the
 * lookups to one set per row view.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.PersonalResouceCommentEnitity;

import java.util.List;

/**
 * 自媒体资源评论列表
 */
public class PersonalPageSingleDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<PersonalResouceCommentEnitity> mDataList;

	public PersonalPageSingleDetailAdapter(Context context, List<PersonalResouceCommentEnitity> data) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_resouce_comment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalResouceCommentEnitity enitity = mDataList.get(position);
		holder.tv_name.setText(enitity.getNickName());
		holder.tv_content.setText(enitity.getContent());
		// The relative time is worked out when the row is bound, so it changes only when the row
		// is rebound or the list is refreshed.
		holder.tv_time.setText(TimeUtil.getTimeDifference(enitity.getCreateTime()));
		return convertView;
	}

	/**
	 * Holds the name, content and time views of item_resouce_comment.
	 */
	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_time;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
