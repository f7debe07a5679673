/*
 * Shows saved news entries in a list, with a checkbox on each row for choosing entries to remove.
 * The int mode decides whether the checkboxes are hidden, shown cleared, or shown ticked. Each
 * entry's isCheck flag holds the selection, so it survives row recycling. getView binds from that
 * flag, while upDataView switches the mode, rewrites every flag and updates only the rows on
 * screen; off-screen rows pick up the change when getView binds them again.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.util.SharedSetUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.NewsEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<NewsEnitity> mDataList;
	
	/**
	 * Current mode, one of COLLECT, COLLECTDELETE or COLLECTSELALL; it is set at construction and
	 * replaced by upDataView.
	 */
	private int type;
	public static final int COLLECT = 0;
	public static final int COLLECTDELETE = 1;
	public static final int COLLECTSELALL = 2;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public MyCollectAdapter(Context context, List<NewsEnitity> dataList,int type) {
		mContext = context;
		mDataList = dataList;
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		
		this.type = type;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_collect, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (type == COLLECT) {//正常
			holder.cb_clear.setVisibility(View.INVISIBLE);
		}if (type == COLLECTDELETE) {//全删除
			holder.cb_clear.setVisibility(View.VISIBLE);
			// The checked state comes from the entry's flag, not the view, because a recycled
			// checkbox may still hold another entry's tick.
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
		}else if (type == COLLECTSELALL) {//全选
			holder.cb_clear.setVisibility(View.VISIBLE);
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
		}
		
		// A new listener is made on each bind so it captures this row's position; XOR with 1 flips
		// the flag from 0 to 1 or from 1 to 0.
		holder.cb_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDataList.get(position).setIsCheck(mDataList.get(position).getIsCheck() ^ 1);
			}
		});
		
		// An image loads only when the path list exists, is non-empty and its first path is not
		// empty. Otherwise the pending load for this recycled view is cancelled, so a late image
		// for the previous entry cannot land here, and the no-picture drawable is shown.
		if (mDataList.get(position).getImgPath() != null && !mDataList.get(position).getImgPath().isEmpty() && !StringUtil.isEmpty(mDataList.get(position).getImgPath().get(0))) {
			SharedSetUitl.setShowImage(mContext, holder.iv_image, mImageLoader, mOptions, mDataList.get(position).getImgPath().get(0));
		}else {
			mImageLoader.cancelDisplayTask(holder.iv_image);
			holder.iv_image.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		holder.tv_title.setText(mDataList.get(position).getTitle());
		holder.tv_name.setText(mDataList.get(position).getUserName());
		holder.tv_count.setText(mDataList.get(position).getViewCount()+"");
		holder.tv_phone_count.setText(mDataList.get(position).getPhoneCount()+"");
		
		int sign = mDataList.get(position).getStatus();
		// The icon is hidden by default and shown only for status 1 to 3, so status 0 or any other
		// value shows no icon.
		holder.iv_status.setVisibility(View.GONE);
		if (sign == 1) {//热点
			holder.iv_status.setImageResource(R.drawable.ic_status_hot);
			holder.iv_status.setVisibility(View.VISIBLE);
		}else if (sign == 2) {//推荐
			holder.iv_status.setImageResource(R.drawable.ic_status_recommend);
			holder.iv_status.setVisibility(View.VISIBLE);
		}else if (sign == 3) {//推广
			holder.iv_status.setImageResource(R.drawable.ic_status_spread);
			holder.iv_status.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public CheckBox cb_clear;
		public ImageView iv_status;
		public ImageView iv_image;
		public TextView tv_name,tv_title,tv_count,tv_phone_count;

		public ViewHolder(View view) {
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
			cb_clear = (CheckBox) view.findViewById(R.id.cb_clear);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_phone_count = (TextView) view.findViewById(R.id.tv_phone_count);
		}
	}
	
	/**
	 * Returns the stored selection flag, which the code in this class only ever sets to 1 (ticked)
	 * or 0.
	 */
	public int getPositonStatus(int position){
		return mDataList.get(position).getIsCheck();
	}
	
	/**
	 * 局部刷新listview
	 */
	public void upDataView(ListView mListView,int type){
		this.type = type;
		// Child indexes count from the first visible position. At the top of the list child 0 is
		// skipped, and when the last visible position equals size plus one the last child is
		// skipped, so only data rows get cast to ViewHolder. For example, with 10 entries, first 0
		// and last 5, head is 1, foot is 0, and children 1 to 5 are updated.
		int head=0,foot=0;
		int visibleFirstPosi = mListView.getFirstVisiblePosition();
		int visibleLastPosi=mListView.getLastVisiblePosition();
		if(visibleFirstPosi==0){
			head=1;
		}
		if(visibleLastPosi==mDataList.size()+1){
			foot=1;
		}
		// Leaving selection clears every flag and hides the visible boxes.
		if (type == COLLECT) {
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for(int i=head; i<=visibleLastPosi-visibleFirstPosi-foot; i++){
				View view = mListView.getChildAt(i);
				ViewHolder holder=(ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.INVISIBLE);
			}
		}else if (type == COLLECTDELETE) {
			// Entering delete mode clears every flag and shows the boxes unticked.
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for(int i=head; i<=visibleLastPosi-visibleFirstPosi-foot; i++){
				View view = mListView.getChildAt(i);
				ViewHolder holder=(ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(false);
			}
		}else if (type == COLLECTSELALL) {
			// Select-all sets every flag to 1 and ticks the visible boxes.
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(1);
			}
			for(int i=head; i<=visibleLastPosi-visibleFirstPosi-foot; i++){
				View view = mListView.getChildAt(i);
				ViewHolder holder=(ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(true);
			}
		}
		
	}
	
}
