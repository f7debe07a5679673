/*
 * Binds a list of PersonalPageItemEnitity rows and lets the list switch between three checkbox
 * modes. Each row shows a head image, count, unit price, name, title, info group and a checkbox.
 * The mode lives in type, and each row's selection lives in its entity's isCheck flag, which
 * getView reads when binding and the checkbox click toggles. upDataView changes the mode, rewrites
 * every isCheck flag and updates the on-screen rows directly instead of waiting for a rebind.
 * getPositonStatus reads a flag back.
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

import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.PersonalPageItemEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalPageItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<PersonalPageItemEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public static int SHOW_CHECK_ONE=2;//单选
	public static int SHOW_CHECK_NO=1;//显示非checkbox
	public static int  SHOW_CHECK_ALL=3;//全选
	/**
	 * Current checkbox mode, one of the three SHOW_CHECK constants, set by the constructor and by
	 * upDataView.
	 */
	private int type;
	public PersonalPageItemAdapter(Context context, List<PersonalPageItemEnitity> data,int type) {
		this.mContext = context;
		this.mDataList = data;

		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		this.type=type;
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_personal_page_detail_weixin, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalPageItemEnitity enitity = mDataList.get(position);
		// Only the first head path is loaded. A null or empty list shows the placeholder.
		if(mDataList.get(position).getHeadPath()!=null&&mDataList.get(position).getHeadPath().size()>0){
			mImageLoader.displayImage(mDataList.get(position).getHeadPath().get(0), holder.iv_logo,mOptions);
		}else{
			// Cancelling stops a pending load started for the previous row that used this recycled
			// view, so that load cannot later overwrite the placeholder.
			mImageLoader.cancelDisplayTask(holder.iv_logo);
			holder.iv_logo.setImageResource(R.color.light_gray);
		}
		holder.tv_people.setText(enitity.getCount() + "人");
		holder.tv_price.setText("单价：￥"+enitity.getPrice());
		holder.tv_name.setText(enitity.getName());

		// The checked state comes from the entity, not the view, so a recycled CheckBox shows its
		// new row's flag.
		if ((type == SHOW_CHECK_ONE)||(type == SHOW_CHECK_ALL)) {
			holder.cb_clear.setVisibility(View.VISIBLE);
			if(mDataList.get(position).getIsCheck()==1){
				holder.cb_clear.setChecked(true);
			}else{
				holder.cb_clear.setChecked(false);
			}
		} else if (type == SHOW_CHECK_NO) {
			holder.cb_clear.setVisibility(View.GONE);
		}

		// Falls back to a fixed label when the group is null or empty.
		if (StringUtil.isEmpty(enitity.getInfoGroup())) {
			holder.tv_infogroup.setText("自媒体资源");
		} else {
			holder.tv_infogroup.setText(enitity.getInfoGroup());
		}
		holder.tv_title.setText(enitity.getTitle());
		// A new listener is set on each bind because it captures this row's position.
		holder.cb_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// XOR with 1 flips the flag: 0 becomes 1 and 1 becomes 0.
				mDataList.get(position).setIsCheck(mDataList.get(position).getIsCheck()^1);
			}
		});
		return convertView;
	}

	public  void upDataView(ListView mListView,int type){
		this.type=type;
		// head and foot trim the range of child views touched below. When the first visible
		// position is 0, child 0 is skipped, and when the last visible position equals size plus
		// one, the last child is skipped. Example: first 0, last 5 and ten rows give head 1 and
		// foot 0, so children 1 to 5 are updated.
		int head = 0, foot = 0;
		int visibleFirstPosi = mListView.getFirstVisiblePosition();
		int visibleLastPosi = mListView.getLastVisiblePosition();

			if (visibleFirstPosi == 0) {
				head = 1;
			}
			if (visibleLastPosi == mDataList.size() + 1) {
				foot = 1;
			}
		// Each branch first rewrites every flag in the data so rows off screen bind correctly
		// later, then updates only the visible children. SHOW_CHECK_NO clears the flags and hides
		// the boxes, SHOW_CHECK_ONE clears them and shows unchecked boxes, and SHOW_CHECK_ALL sets
		// every flag to 1 and checks every box.
		if(type==SHOW_CHECK_NO){
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for (int i = head; i <= (visibleLastPosi - visibleFirstPosi - foot); i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.GONE);
			}
		}else if(type==SHOW_CHECK_ONE){
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(0);
			}
			for (int i = head; i <= (visibleLastPosi - visibleFirstPosi - foot); i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(false);
			}
		}else if(type==SHOW_CHECK_ALL){
			for (int i = 0; i < mDataList.size(); i++) {
				mDataList.get(i).setIsCheck(1);
			}
			for (int i = head; i <= (visibleLastPosi - visibleFirstPosi - foot); i++) {
				View view = mListView.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.cb_clear.setVisibility(View.VISIBLE);
				holder.cb_clear.setChecked(true);
			}
		}
	}

	/**
	 * Returns the raw isCheck flag of the row at position, as written by the checkbox toggle and
	 * by upDataView.
	 */
	public int getPositonStatus(int position){
		return mDataList.get(position).getIsCheck();
	}
	/**
	 * Caches a row's child views, found once at inflation and stored as the view's tag. upDataView
	 * also reads it back from visible children.
	 */
	public class ViewHolder {
		public ImageView iv_logo;
		public TextView tv_people;
		public TextView tv_price;
		public TextView tv_name;
		public TextView  tv_title;
		public TextView tv_infogroup;
		public CheckBox cb_clear;

		public ViewHolder(View view) {
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			tv_people = (TextView) view.findViewById(R.id.tv_people);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_title =  (TextView) view.findViewById(R.id.tv_title);
			tv_infogroup = (TextView) view.findViewById(R.id.tv_infogroup);
			cb_clear = (CheckBox) view.findViewById(R.id.cb_clear);

		}
	}
}
