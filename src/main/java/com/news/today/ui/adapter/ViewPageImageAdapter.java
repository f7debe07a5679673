/*
 * Runs the ad banner carousel. Each page is a center-cropped ImageView built in code, with its
 * picture loaded through SharedSetUitl.setShowImage. A tap opens BroadcastDetailActivity with the
 * item's link as the "url" extra. The ImageView is also the page key, so isViewFromObject compares
 * by identity and destroyItem removes that view.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.util.SharedSetUitl;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.ui.activity.main.BroadcastDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广告轮播，点击打开广告链接
 */
public class ViewPageImageAdapter extends PagerAdapter {
	private List<BroadCastEnitity> mDataList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public ViewPageImageAdapter(List<BroadCastEnitity> data, Context context) {
		mDataList = data;
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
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
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(mContext);
		// CENTER_CROP fills the page while keeping the image's aspect ratio, cutting off what
		// overflows.
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		SharedSetUitl.setShowImage(mContext, iv, mImageLoader, mOptions,
				mDataList.get(position).getImageUrl());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, BroadcastDetailActivity.class);
				// The key "url" must match the extra that BroadcastDetailActivity reads.
				it.putExtra("url", mDataList.get(position).getLink());
				mContext.startActivity(it);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
