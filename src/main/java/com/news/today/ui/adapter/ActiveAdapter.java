/*
 * Backs a list of activity banners with one image row per BroadCastEnitity. Each row keeps a
 * ViewHolder in its tag, so a recycled row skips the lookup. Pictures load through
 * SharedSetUitl.setShowImage with the shared ImageLoader instance and options taken once from
 * DisplayImageOptionsFactory. The list is kept by reference, so rows follow the caller's list
 * after a data-set refresh.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.SharedSetUitl;
import com.news.today.R;
import com.news.today.data.enitity.BroadCastEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动列表
 */
public class ActiveAdapter extends BaseAdapter {
	/**
	 * Passed to setShowImage for every row.
	 */
	private Context mContext;
	private List<BroadCastEnitity> mDataList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;

	public ActiveAdapter(Context context, List<BroadCastEnitity> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDataList = list;
		mImageLoader = ImageLoader.getInstance();
		// Fetched once here and reused for every row rather than on each bind.
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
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
			convertView = mInflater.inflate(R.layout.item_active, null);
			holder = new ViewHolder(convertView);
			// The tag carries the holder, so the else branch can reuse it when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is set on every call, recycled or not, because a reused row view may still
		// show another position's picture.
		SharedSetUitl.setShowImage(mContext, holder.iv_active, mImageLoader, mDisplayImageOptions,
				mDataList.get(position).getImageUrl());
		return convertView;
	}

	/**
	 * Caches the single ImageView of item_active.
	 */
	public class ViewHolder {
		public ImageView iv_active;

		public ViewHolder(View view) {
			iv_active = (ImageView) view.findViewById(R.id.iv_active);
		}
	}
}
