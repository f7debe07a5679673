/*
 * Binds CompanyEnitity entries to rows that show a nickname and an avatar. A row with an empty
 * nickname gets empty text and a white background. A named row gets the selector background. A
 * null avatar URL shows a transparent drawable. Any other URL is handed to SharedSetUitl with the
 * shared ImageLoader and display options built around ic_default_loading.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.SharedSetUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 企业名片
 * 
 */
public class CompanyPageAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// 数据源
	private List<CompanyEnitity> mDataList;
	// 加载图片
	private ImageLoader mImageLoader;
	// 图片配置
	private DisplayImageOptions mOptions;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param data
	 */
	public CompanyPageAdapter(Context context, List<CompanyEnitity> data) {
		mContext = context;
		mDataList = data;
		mImageLoader = ImageLoader.getInstance();
		// The options are built with the default loading drawable, and every row shares them.
		mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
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
			convertView = View.inflate(mContext, R.layout.item_company_page, null);
			// 实例化viewholder
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CompanyEnitity enitity = mDataList.get(position);
		// Both branches reset the text and background, so recycled rows show no stale nickname or
		// pressed style.
		if (StringUtil.isEmpty(enitity.getNickname())) {
			holder.tv_userName.setText("");
			holder.ll_container.setBackgroundResource(R.drawable.common_white);
		} else {
			holder.tv_userName.setText(enitity.getNickname());
			holder.ll_container.setBackgroundResource(R.drawable.selector_menuitem_bg);
		}
		// Only null is checked here; an empty URL string still goes to SharedSetUitl.
		if (enitity.getAvatarUrl() == null) {
			holder.iv_img.setImageResource(R.drawable.common_transparent);
		} else {
			SharedSetUitl.setShowImage(mContext, holder.iv_img, mImageLoader, mOptions, enitity.getAvatarUrl());
		}
		return convertView;
	}

	/**
	 * 项的holder
	 * 
	 */
	public class ViewHolder {
		public TextView tv_userName;
		public ImageView iv_img;
		// 菜单容器
		public LinearLayout ll_container;

		public ViewHolder(View view) {
			tv_userName = (TextView) view.findViewById(R.id.tv_userName);
			iv_img = (ImageView) view.findViewById(R.id.iv_img);
			ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		}
	}
}
