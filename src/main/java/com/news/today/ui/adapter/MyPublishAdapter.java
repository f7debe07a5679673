/*
 * Binds MenuEnitity entries to item_my_publish cells, each holding an icon and a label. An entry
 * whose menu text is empty becomes a blank white cell with no selector background. Cell views are
 * reused through a ViewHolder kept in the view tag.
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

public class MyPublishAdapter extends BaseAdapter{
	private List<MenuEnitity> mDataList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	 
	public MyPublishAdapter(List<MenuEnitity> datalist) {
		super();
		// The context comes from TodayApplication.getInstance() rather than from a caller, so the
		// constructor takes only the list. The inflater is built from that context.
		this.mContext = TodayApplication.getInstance();
		mInflater = LayoutInflater.from(mContext);
		this.mDataList = datalist;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the MenuEnitity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_my_publish, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		MenuEnitity video = mDataList.get(position);
		if(StringUtil.isEmpty(video.getMenu())){
			holder.ll_container.setBackgroundResource(R.drawable.common_white);
			// INVISIBLE rather than GONE keeps the label and icon holding their space in the blank
			// cell.
			holder.tv_name.setVisibility(View.INVISIBLE);
			holder.iv_menu.setVisibility(View.INVISIBLE);
		}else{
			// The background and visibility are set again here because a recycled cell may have
			// been blank before.
			holder.ll_container.setBackgroundResource(R.drawable.selector_menuitem_bg);
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.iv_menu.setVisibility(View.VISIBLE);
			holder.tv_name.setText(video.getMenu());
			// getResId is passed as a drawable resource id straight to setImageResource.
			holder.iv_menu.setImageResource(video.getResId());
			
		}
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView iv_menu;
		public TextView tv_name;
		public LinearLayout ll_container;
		public ViewHolder(View view) {
			iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		}
	}

}
