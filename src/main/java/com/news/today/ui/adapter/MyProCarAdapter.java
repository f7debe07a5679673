/*
 * Binds MyProCarEnitity items to item_my_pro_car rows showing a logo, a head count, a unit price,
 * a name, a group and a title, with a checkbox driven by the mode field type. Row views are reused
 * through a ViewHolder in the view tag. Checkbox taps flip isCheck on the shared list item, and
 * getPositonStatus reads it back. upDataView sets the mode, rewrites isCheck on every item and
 * updates the checkboxes of the rows currently attached to the ListView.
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

import com.news.today.R;
import com.news.today.data.enitity.MyProCarEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyProCarAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyProCarEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**显示checkBox
	 * type  1 ：显示   2：全选 0：隐藏
	 */
	private int type;

	public MyProCarAdapter(Context context, List<MyProCarEnitity> dataList,int  type) {
		this.mContext = context;
		mDataList=dataList;
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		this.type = type;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers index the data list themselves instead of fetching an item
		// through the adapter.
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
			convertView = View.inflate(mContext, R.layout.item_my_pro_car, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(type==0){
			// Mode 0 removes the checkbox from the layout. Modes 1 and 2 both show it ticked from
			// isCheck, because upDataView has already set isCheck to all 0 or all 1.
			holder.cb_clear.setVisibility(View.GONE);
		}
		if(type ==1){
			holder.cb_clear.setVisibility(View.VISIBLE);
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
		}else if(type==2){
			holder.cb_clear.setVisibility(View.VISIBLE);
			holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
		}
		// Rebound on each call so the captured position matches the row's current item. The tap
		// changes only the data, turning isCheck 0 into 1 and 1 into 0.
		holder.cb_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换选中状态
				mDataList.get(position).setIsCheck(mDataList.get(position).getIsCheck()^1);
			}
		});
		MyProCarEnitity enitity = mDataList.get(position);
		// Only the first head path is shown. A null or empty list shows the placeholder.
		if(enitity.getHeadPath()!=null&&enitity.getHeadPath().size()>0)
			mImageLoader.displayImage(enitity.getHeadPath().get(0), holder.iv_logo, mOptions);
		else{
			mImageLoader.cancelDisplayTask(holder.iv_logo);
			// Cancelling first keeps an earlier load for a recycled row from overwriting the
			// placeholder.
			holder.iv_logo.setImageResource(R.drawable.common_ic_user);
		}
		holder.tv_people.setText(enitity.getCount()+"人");
		holder.tv_price.setText("单价：￥"+enitity.getPrice());
		holder.tv_name.setText(enitity.getName());
		holder.tv_infogroup.setText(enitity.getInfoGroup());
		holder.tv_title.setText(enitity.getTitle());
		return convertView;
	}

	//对外定义方法 拿到Position对应的状态 是否选中
	public int getPositonStatus(int position) {
		return  mDataList.get(position).getIsCheck();
	}

	public class ViewHolder {
		public CheckBox cb_clear;
		public ImageView iv_logo;
		public TextView tv_people;
		public TextView tv_price;
		public TextView tv_name;
		public TextView tv_infogroup;
		public TextView tv_title;
		public ViewHolder(View view) {
			cb_clear = (CheckBox) view.findViewById(R.id.cb_clear);
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			tv_people = (TextView) view.findViewById(R.id.tv_people);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_infogroup = (TextView) view.findViewById(R.id.tv_infogroup);
			tv_name = (TextView) view.findViewById(R.id.tv_name);

		}
	}

	/**
	 *  主要负责一件事。刷新指定View，可以传入一个type 标识不同状态 2：全选中 1 ：全部为未选中 0：点击编辑按钮隐藏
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
		// foot is 1 when the last visible position is size+1, which leaves the last child out of
		// the loop. head is 1 when position 0 is visible, which skips child 0. Example: with 5
		// items and positions 2 to 6 visible, head is 0 and foot is 1, giving children 0 to 3.
		if(visibleLastPosi == mDataList.size()+1){
			foot = 1;
		}
		if (type == 0) {
			// Clears selection on every item, on screen or not, and rows bound later read isCheck
			// in getView.
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.GONE);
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
}
