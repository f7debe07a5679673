/*
 * Feeds a ListView with resource entries and picks one of four row layouts for each entry: text
 * only, one small image, one big image, or three images. getItemViewType chooses the layout from
 * the image path list and the big-image flag. getView calls it three times per row: to inflate or
 * reuse the view, to unwrap its holder, and to bind the entry. Each layout has its own holder
 * class, stored in the row's tag, so recycling relies on the framework handing back only rows of
 * the same type. Images load through the shared ImageLoader instance, using one simple option set
 * built in the constructor.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.util.SharedSetUitl;
import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompanyResouceAdapter extends BaseAdapter {
	
	/**
	 * Backing list kept by reference, not copied; getCount and every bind read it live.
	 */
	private List<MyResourcesEnitity> mDataList;
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	
	/**
	 * Row type ids start at 1, and TYPE_VIEW (5) is returned as the type count so that ids 1 to 4
	 * all stay below it, as BaseAdapter requires; 0 is never returned.
	 */
	private static final int TYPE_VIEW1 = 1;
	private static final int TYPE_VIEW2 = 2;
	private static final int TYPE_VIEW3 = 3;
	private static final int TYPE_VIEW4 = 4;
	private static final int TYPE_VIEW = 5;

	public CompanyResouceAdapter(Context context,List<MyResourcesEnitity> dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataList = dataList;
		
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptions.createSimple();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_VIEW;
	}

	@Override
	public int getItemViewType(int position) {
		// Order matters here. The null or empty check runs first, so the later size and index
		// reads never touch a missing list. The big-image flag outranks the image count: three
		// paths with bigflg 1 give TYPE_VIEW3, three paths with bigflg 0 give TYPE_VIEW4, and two
		// paths with bigflg 0 give TYPE_VIEW2.
		if (mDataList.get(position).getImgPath() == null || mDataList.get(position).getImgPath().size() == 0) {
			return TYPE_VIEW1;
		}else if(mDataList.get(position).getBigflg()==1) {//大图
			return TYPE_VIEW3;
		}else if (mDataList.get(position).getImgPath().size() >= 3) {//多图
			return TYPE_VIEW4;
		}else {//单图
			return TYPE_VIEW2;
		}
		
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the entity; a caller that needs the entry reads it from the list
		// it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only the holder that matches this row's type gets filled below; the other three stay
		// null and are never used for this row.
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		ViewHolder4 viewHolder4 = null;

		// A fresh row is inflated for its type, and its holder is stored as the tag, so later
		// reuse skips the findViewById lookups.
		if (convertView == null) {
			switch (getItemViewType(position)) {
				case TYPE_VIEW1:
					convertView = mInflater.inflate(R.layout.item_news_no_picturn, null);
					viewHolder1 = new ViewHolder1(convertView);
					convertView.setTag(viewHolder1);
					break;
				case TYPE_VIEW2:
					convertView = mInflater.inflate(R.layout.item_news_single_picturn, null);
					viewHolder2 = new ViewHolder2(convertView);
					convertView.setTag(viewHolder2);
					break;
				case TYPE_VIEW3:
					convertView = mInflater.inflate(R.layout.item_news_single_big_picturn, null);
					viewHolder3 = new ViewHolder3(convertView);
					convertView.setTag(viewHolder3);
					break;
				case TYPE_VIEW4:
					convertView = mInflater.inflate(R.layout.item_news_item_much_picturn, null);
					viewHolder4 = new ViewHolder4(convertView);
					convertView.setTag(viewHolder4);
					break;
			}
		} else {
			// 有ConvertView，分别取出对应的ViewHolder
			switch (getItemViewType(position)) {
			// The cast assumes a recycled view was built for the same type; this holds because
			// getItemViewType gives the same answer for the same entry while the data is
			// unchanged.
			case TYPE_VIEW1:
				viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_VIEW2:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_VIEW3:
				viewHolder3 = (ViewHolder3) convertView.getTag();
				break;
			case TYPE_VIEW4:
				viewHolder4 = (ViewHolder4) convertView.getTag();
				break;
			}
		}

		// 3.对ViewHolder中的控件进行赋值
		MyResourcesEnitity news = mDataList.get(position);
		// Binding repeats for each layout, and each case first resets state that a recycled row
		// may carry over (placeholder image, status visibility) before it writes this entry's
		// values.
		switch (getItemViewType(position)) { // 取出该条目对应的Type
		case TYPE_VIEW1:
			// The count is joined with an empty string to make text, because passing an int
			// straight to setText would treat it as a string resource id.
			viewHolder1.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder1.tv_title_ss.setText(news.getTitle());
			viewHolder1.tv_name_ss.setText(news.getUserName());
			viewHolder1.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder1.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			// Visibility is restored first because a recycled row may have been hidden for an
			// earlier entry with status 0. Statuses 1 to 3 pick the icon, and any other value
			// keeps the view visible with whatever drawable it already had.
			viewHolder1.iv_status.setVisibility(View.VISIBLE);
			int sign = news.getStatus();
			if (sign == 0) {
				viewHolder1.iv_status.setVisibility(View.GONE);
			}else if (sign == 1) {//热点
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if (sign == 2) {//推荐
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if (sign == 3) {//推广
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			break;
		case TYPE_VIEW2:
			// The placeholder goes in before the load so a recycled row does not keep showing the
			// previous entry's picture while this one arrives.
			viewHolder2.iv_img_ss.setImageResource(R.drawable.ic_background_1);
			viewHolder2.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder2.tv_title_ss.setText(news.getTitle());
			viewHolder2.tv_name_ss.setText(news.getUserName());
			viewHolder2.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder2.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			viewHolder2.iv_status.setVisibility(View.VISIBLE);
			int sign1 = news.getStatus();
			if (sign1 == 0) {
				viewHolder2.iv_status.setVisibility(View.GONE);
			}else if (sign1 == 1) {//热点
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if (sign1 == 2) {//推荐
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if (sign1 == 3) {//推广
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			// Index 0 exists because TYPE_VIEW2 is only chosen for a non-empty path list.
			SharedSetUitl.setShowImage(mContext, viewHolder2.iv_img_ss, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			break;
		case TYPE_VIEW3:
			viewHolder3.iv_img_ss.setImageResource(R.drawable.ic_background_1);
			viewHolder3.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder3.tv_title_ss.setText(news.getTitle());
			viewHolder3.tv_name_ss.setText(news.getUserName());
			viewHolder3.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder3.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			viewHolder3.iv_status.setVisibility(View.VISIBLE);
			int sign2 = news.getStatus();
			if (sign2 == 0) {
				viewHolder3.iv_status.setVisibility(View.GONE);
			}else if (sign2 == 1) {//热点
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if (sign2 == 2) {//推荐
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if (sign2 == 3) {//推广
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			// Big-image rows also have at least one path, since getItemViewType checks for an
			// empty list first.
			SharedSetUitl.setShowImage(mContext, viewHolder3.iv_img_ss, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			break;
		case TYPE_VIEW4:
			viewHolder4.iv_img1.setImageResource(R.drawable.ic_background_1);
			viewHolder4.iv_img2.setImageResource(R.drawable.ic_background_1);
			viewHolder4.iv_img3.setImageResource(R.drawable.ic_background_1);
			viewHolder4.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder4.tv_title_ss.setText(news.getTitle());
			viewHolder4.tv_name_ss.setText(news.getUserName());
			viewHolder4.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder4.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			viewHolder4.iv_status.setVisibility(View.VISIBLE);
			int sign3 = news.getStatus();
			if (sign3 == 0) {
				viewHolder4.iv_status.setVisibility(View.GONE);
			}else if (sign3 == 1) {//热点
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if (sign3 == 2) {//推荐
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if (sign3 == 3) {//推广
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			// Rows reach TYPE_VIEW4 only with at least three paths, so indexes 0 to 2 are present;
			// any paths after the third are not shown.
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img1, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img2, mImageLoader, mDisplayImageOptions, news.getImgPath().get(1));
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img3, mImageLoader, mDisplayImageOptions, news.getImgPath().get(2));
			break;
		}
		return convertView;
	}

	/**
	 * Holder for the text-only layout. All four holders look up the same text and status ids, so
	 * those ids must exist in each of the four layouts for binding to work.
	 */
	class ViewHolder1 {
		public TextView tv_title_ss,tv_name_ss,tv_count_ss,tv_phonenum_ss,tv_time_ss;
		public ImageView iv_status;

		public ViewHolder1(View view) {
			this.tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			this.tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			this.tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			this.tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			this.tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}

	/**
	 * Holder for the single small-image layout; its fields match the big-image holder, but each
	 * layout keeps its own tag class.
	 */
	class ViewHolder2 {
		public TextView tv_title_ss,tv_name_ss,tv_count_ss,tv_phonenum_ss,tv_time_ss;
		public ImageView iv_img_ss;
		public ImageView iv_status;

		public ViewHolder2(View view) {
			this.tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			this.tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			this.tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			this.tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			this.tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			this.iv_img_ss = (ImageView) view.findViewById(R.id.iv_img_ss);
			this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
	
	class ViewHolder3 {
		public TextView tv_title_ss,tv_name_ss,tv_count_ss,tv_phonenum_ss,tv_time_ss;
		public ImageView iv_img_ss;
		public ImageView iv_status;

		public ViewHolder3(View view) {
			this.tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			this.tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			this.tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			this.tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			this.tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			this.iv_img_ss = (ImageView) view.findViewById(R.id.iv_img_ss);
			this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
	
	/**
	 * Holder for the three-image layout, with one view for each shown path.
	 */
	class ViewHolder4 {
		public TextView tv_title_ss,tv_name_ss,tv_count_ss,tv_phonenum_ss,tv_time_ss;
		public ImageView iv_img1,iv_img2,iv_img3;
		public ImageView iv_status;

		public ViewHolder4(View view) {
			this.iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
			this.iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
			this.iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
			this.tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			this.tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			this.tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			this.tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			this.tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			this.iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
}
