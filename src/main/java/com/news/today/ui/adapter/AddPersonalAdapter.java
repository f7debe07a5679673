/*
 * A menu list adapter that uses the application context, so the constructor needs no Context
 * argument. Entries with an empty menu name become blank cells: white background, with the icon
 * and name hidden. Other entries show their name, an icon from a resource id and the selector
 * background. getItem returns the position rather than the entity.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.TodayApplication;
import com.news.today.data.enitity.MenuEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 菜单列表
 * 
 */
public class AddPersonalAdapter extends BaseAdapter {
	// 填充数据的list
	private List<MenuEnitity> mDataList;
	// 加载视图
	private LayoutInflater mInflater;
	// 加载图片
	private ImageLoader mImageLoader;
	// 图片配置
	private DisplayImageOptions mDisplayImageOptions;
	// 上下文
	private Context mContext;

	public AddPersonalAdapter(List<MenuEnitity> list) {
		// The application context is used for inflating, so the adapter keeps no reference to an
		// activity.
		mContext = TodayApplication.getInstance();
		mInflater = LayoutInflater.from(mContext);
		mDataList = list;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get the position back, not the MenuEnitity; they must index mDataList
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_add_personal, null);
			// 实例化viewholder
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前实体
		MenuEnitity video = mDataList.get(position);
		// 菜单名字
		if (StringUtil.isEmpty(video.getMenu())) {
			holder.ll_container.setBackgroundResource(R.drawable.common_white);
			holder.tv_name.setVisibility(View.INVISIBLE);
			holder.iv_menu.setVisibility(View.INVISIBLE);
		} else {
			holder.ll_container.setBackgroundResource(R.drawable.selector_menuitem_bg);
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.iv_menu.setVisibility(View.VISIBLE);
			holder.tv_name.setText(video.getMenu());
			holder.iv_menu.setImageResource(video.getResId());
		}
		return convertView;
	}

	/**
	 * viewholder
	 * 
	 */
	public class ViewHolder {
		// 菜单图标
		public ImageView iv_menu;
		// 菜单名字
		public TextView tv_name;
		// 菜单容器
		public LinearLayout ll_container;

		public ViewHolder(View view) {
			iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		}
	}
}
