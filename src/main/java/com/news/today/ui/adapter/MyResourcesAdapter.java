/*
 * Binds MyResourcesEnitity items to item_my_resources rows showing a cover image, a title, a user
 * name, view and phone counts, a status badge and a pin-to-top button. Rows are reused through a
 * ViewHolder in the view tag. The mode field type drives the selection checkbox: taps flip isCheck
 * on the shared item, getPositonStatus reads it back, and the first upDataView overload rewrites
 * every item and patches the attached rows. Pin taps go to the listener set with
 * setOnOnItemClearListener, and the second overload rewrites that button's text on one visible
 * row.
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
import com.news.today.data.enitity.MyResourcesEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyResourcesAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyResourcesEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
    public static final int SHOW_TOP_YES = 1; 
    public static final int SHOW_TOP_NO = 2;  
	/**显示checkBox
	 * type  1 ：显示   2：全选   0：隐藏
	 * showType  1 ：显示置顶   2: 隐藏置顶
	 */
	private int type,showType;
	
	public MyResourcesAdapter(Context context, List<MyResourcesEnitity> dataList, int type, int showType) {
		this.mContext = context;
		mDataList=dataList;
		mImageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both show friends_sends_pictures_no.
		mOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
		.showImageOnFail(R.drawable.friends_sends_pictures_no)
		.showImageForEmptyUri(R.drawable.friends_sends_pictures_no).build();
		this.type = type;
		this.showType = showType;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_my_resources, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// showType is fixed at construction. SHOW_TOP_NO hides the pin button, and any other value
		// shows it.
		if (showType == SHOW_TOP_NO) {
			holder.tv_totop.setVisibility(View.GONE);
		}else{
			holder.tv_totop.setVisibility(View.VISIBLE);
		}
		
		if(type==0){
			// Mode 0 hides the checkbox but, being INVISIBLE, keeps its space. Modes 1 and 2 show
			// it ticked from isCheck.
			holder.cb_clear.setVisibility(View.INVISIBLE);
		}
		if(type ==1){
			holder.cb_clear.setVisibility(View.VISIBLE);
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck()==1);
		}else if(type==2){
			holder.cb_clear.setVisibility(View.VISIBLE);	
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck()==1);
		}
		holder.cb_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换选中状态
				mDataList.get(position).setIsCheck(mDataList.get(position).getIsCheck()^1);
			}
		});
		// Only the first image path is used. With no usable path, a null URI makes the loader show
		// the empty-URI image from mOptions instead of a stale picture from the recycled row.
		if(mDataList.get(position).getImgPath()!=null&&!mDataList.get(position).getImgPath().isEmpty()&&!StringUtil.isEmpty(mDataList.get(position).getImgPath().get(0)))
			SharedSetUitl.setShowImage(mContext, holder.iv_image, mImageLoader, mOptions, mDataList.get(position).getImgPath().get(0));
		else
			mImageLoader.displayImage(null, holder.iv_image, mOptions);
		holder.tv_title.setText(mDataList.get(position).getTitle());
        holder.tv_name.setText(mDataList.get(position).getUserName());
        holder.tv_count.setText(mDataList.get(position).getViewCount()+"");
        holder.tv_phone_count.setText(mDataList.get(position).getPhoneCount()+"");
        int sign = mDataList.get(position).getSign();
        // A sign of 0 hides the badge, while 1, 2 and 3 pick the hot, recommend and spread icons
        // below.
        if (sign==0) {
			holder.iv_status.setVisibility(View.GONE);
		}else{
			holder.iv_status.setVisibility(View.VISIBLE);
		}
		if (sign==1) {
			holder.iv_status.setImageResource(R.drawable.ic_status_hot);
		}else if(sign==2){
			holder.iv_status.setImageResource(R.drawable.ic_status_recommend);
		}else if(sign==3){
			holder.iv_status.setImageResource(R.drawable.ic_status_spread);
		}
		if(mDataList.get(position).getTop() == 1){
			holder.tv_totop.setText("已置顶");
		}else{
			// totopText is the button text read from the layout when the holder was built, so a
			// recycled row that showed 已置顶, or text from upDataView, returns to its original
			// label.
			holder.tv_totop.setText(holder.totopText);
		}
		// Rebound each time so the callback gets this row's current position. The listener has to
		// be set through setOnOnItemClearListener before the first tap.
		holder.tv_totop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemToTopLister.onItemToTopListener(position, v);
			}
		});
		return convertView;
	}

	//对外定义方法 拿到Position对应的状态 是否选中
	public int getPositonStatus(int position) {
		return  mDataList.get(position).getIsCheck();
	}
	private onItemToTopLister itemToTopLister;
	public void setOnOnItemClearListener(onItemToTopLister itemToTopLister){
		this.itemToTopLister = itemToTopLister;
	}
	
	public class ViewHolder {
		public TextView tv_count;
		public TextView tv_name;
		public TextView tv_phone_count;
		public TextView tv_title;
		public TextView tv_totop;
		public ImageView iv_image;
		public ImageView iv_status;
		public CheckBox cb_clear;
		/**
		 * Captured once from the inflated layout, before any binding changes the button text.
		 */
		public CharSequence totopText;
		public ViewHolder(View view) {
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
			cb_clear = (CheckBox) view.findViewById(R.id.cb_clear);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_phone_count = (TextView) view.findViewById(R.id.tv_phone_count);
			tv_totop = (TextView) view.findViewById(R.id.tv_totop);
			totopText = tv_totop.getText();
		}
	}

	/**
	 * 主要负责一件事。刷新指定View，可以传入一个type 标识不同状态 2：全选中   1 ：全部为未选中   0:点击编辑按钮     隐藏
	 * @param mListView
	 * @param type
	 */
	public void upDataView(ListView mListView ,int type) {
		this.type  = type;
		// ListView实现从引索0开始
		int visibleFirstPosi = 0;
		int visibleLastPosi = 0;
		int head = 0;
		int foot = 0;
		visibleFirstPosi = mListView.getFirstVisiblePosition();
		visibleLastPosi = mListView.getLastVisiblePosition();
		if(visibleFirstPosi == 0){
			head = 1;
		}
		// head skips child 0 when list position 0 is on screen, and foot skips the last child when
		// the last visible position is size+1. Example: with 8 items and positions 3 to 9 visible,
		// head is 0 and foot is 1, giving children 0 to 5.
		if(visibleLastPosi == mDataList.size()+1){
			foot = 1;
		}
		if (type == 0) {
			// All items are reset, on screen or not, so rows bound later pick up the mode through
			// getView.
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.INVISIBLE);
			}
		} else if (type == 1) {
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(false);
			}
		}else if (type == 2) {
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(1);
			}
			for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(true);
			}
		}
	}
	
	/**
	 * Sets the top button text of one row, and only while that row is on screen. The data position
	 * is shifted past the header rows, then turned into a child index. Example: first 0, position 2
	 * gives pos 3, which is child 3. First 4, position 6 gives child 3.
	 */
	public void upDataView(ListView mListView ,int position,String totop) {
		
		int visibleFirstPosi = 0;
		int visibleLastPosi = 0;
		// Unlike the overload above, the header offset here comes from the ListView's actual
		// header count, not from whether position 0 is visible.
		int head = mListView.getHeaderViewsCount();
		visibleFirstPosi = mListView.getFirstVisiblePosition();
		visibleLastPosi = mListView.getLastVisiblePosition();
		int pos = position+head;
		// Rows off screen are left alone. Only the view is changed, not the item, so a later
		// rebind shows text chosen from getTop and totopText.
		if (pos >= visibleFirstPosi && pos <= visibleLastPosi) {
			View view = mListView.getChildAt(pos-visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.tv_totop.setText(totop);
		}
	}
	
	/**
	 * Receives the position and the tapped pin button view from the click handler set in getView.
	 */
	public interface onItemToTopLister {
		void onItemToTopListener(int position, View view);
	}

}
