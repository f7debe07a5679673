/*
 * Builds a new Universal Image Loader option set on each call, using one placeholder for the
 * loading, empty-address and failure states.
 */
package com.framework.util;

import android.graphics.Bitmap;

import com.news.today.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader显示参数：加载中、地址为空、加载失败时显示同一张默认图，使用内存和磁盘缓存
 */
public class DisplayImageOptionsFactory {

	public static DisplayImageOptions getInstance() {
		return getInstance(R.drawable.ic_default_image);
	}

	public static DisplayImageOptions getInstance(int defaultImageRes) {
		// RGB_565 stores 2 bytes per pixel with no alpha, halving memory compared with ARGB_8888
		// but losing transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageRes)
				.showImageForEmptyUri(defaultImageRes)
				.showImageOnFail(defaultImageRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
