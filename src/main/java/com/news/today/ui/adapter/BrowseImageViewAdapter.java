/*
 * Pages through image addresses at full screen. Each page inflates item_browse_image, starts an
 * ImageLoader display of its address and adds itself to the container. The inflated view is also
 * the key returned to the pager, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.news.today.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏浏览图片
 */
public class BrowseImageViewAdapter extends PagerAdapter {
	private List<String> mDataList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public BrowseImageViewAdapter(List<String> data, Context context) {
		mDataList = data;
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// Default display options from the library, created once and shared by all pages.
		mOptions = DisplayImageOptions.createSimple();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are not recycled: each call inflates a fresh layout, and destroyItem discards it.
		View view = View.inflate(mContext, R.layout.item_browse_image, null);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		mImageLoader.displayImage(mDataList.get(position), iv_image, mOptions);
		// A PagerAdapter must add the page view to the container itself before returning its key.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
