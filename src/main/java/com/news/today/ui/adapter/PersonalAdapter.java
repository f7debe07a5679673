/*
 * Fills the self-media channel grid. Each tile takes its background resource, icon, title and text
 * from a PersonalFragmentEnitity. Tiles are inflated with the application context and keep a
 * ViewHolder in the view tag, so the four findViewById lookups happen once per tile view rather
 * than on every bind.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.app.TodayApplication;
import com.news.today.data.enitity.PersonalFragmentEnitity;

import java.util.List;

/**
 * 自媒体频道宫格
 */
public class PersonalAdapter extends BaseAdapter {
	private Context mContext;
	private List<PersonalFragmentEnitity> mDataList;

	public PersonalAdapter(List<PersonalFragmentEnitity> list) {
		// The application instance is used for inflation, so no activity is held by the adapter.
		mContext = TodayApplication.getInstance();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_personal_fragment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalFragmentEnitity enitity = mDataList.get(position);
		// getItemResId and getResId must be resource ids, since they go straight to
		// setBackgroundResource and setImageResource. Because each item carries its own
		// background, tiles can look different from one another.
		holder.ll_container.setBackgroundResource(enitity.getItemResId());
		holder.iv_icon.setImageResource(enitity.getResId());
		holder.tv_title.setText(enitity.getTitle());
		holder.tv_content.setText(enitity.getContent());
		return convertView;
	}

	/**
	 * Caches the container, icon and two text views of item_personal_fragment.
	 */
	public class ViewHolder {
		public LinearLayout ll_container;
		public ImageView iv_icon;
		public TextView tv_title;
		public TextView tv_content;

		public ViewHolder(View view) {
			ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
