/*
 * Binds NewsEnitity records to one of four row layouts. The layout is chosen per item from how
 * many image paths the item has and from its big-picture flag. getView calls getItemViewType to
 * decide which layout to inflate, which ViewHolder class to read from a recycled view's tag, and
 * which fields to fill. Every layout shows the view count, title, user name, relative creation
 * time, phone count and a status badge. The layouts with pictures also pass one or three image
 * paths to SharedSetUitl.setShowImage, together with the shared ImageLoader and display options.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.util.SharedSetUitl;
import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.NewsEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	
	/**
	 * Held by reference and only read here. Both getItemViewType and getView index into it by
	 * position.
	 */
	private List<NewsEnitity> mDataList;
	
	private LayoutInflater mInflater;
	
	public  NewsAdapter(Context context,List<NewsEnitity> dataList){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = DisplayImageOptions.createSimple();
	}
	
	/**
	 * Row type codes returned by getItemViewType. TYPE_VIEW is not a row type; it is the number
	 * reported by getViewTypeCount.
	 */
	private static final int TYPE_VIEW1 = 1;
	private static final int TYPE_VIEW2 = 2;
	private static final int TYPE_VIEW3 = 3;
	private static final int TYPE_VIEW4 = 4;
	private static final int TYPE_VIEW = 5;
	
	/**
	 * ListView requires every value from getItemViewType to be at least 0 and below this count.
	 * The codes actually returned are 1 to 4, so 5 covers them.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_VIEW;
	}
	
	/**
	 * The checks run in order. A null or empty image list gives TYPE_VIEW1. Next, bigflg equal to
	 * 1 gives TYPE_VIEW3 whatever the image count. Next, three or more images give TYPE_VIEW4, and
	 * anything else gives TYPE_VIEW2. For example, four images with bigflg 1 give TYPE_VIEW3,
	 * while two images with bigflg 0 give TYPE_VIEW2. This order guarantees that types 2 and 3
	 * have at least one path and type 4 has at least three, which getView relies on when indexing.
	 */
	@Override
	public int getItemViewType(int position) {
		if(mDataList.get(position).getImgPath()==null||mDataList.get(position).getImgPath().size()==0){
			 return TYPE_VIEW1;
		 }else if(mDataList.get(position).getBigflg()==1){
			 return TYPE_VIEW3;
		 }else if(mDataList.get(position).getImgPath().size()>=3){
			 return TYPE_VIEW4;
		 }else{
			 return TYPE_VIEW2;
		 }	
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Returns the position itself as the item. getItemId below also returns the position as the
	 * id.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Runs three switches on getItemViewType. The first inflates a row or takes the holder from
	 * the recycled one, then the item is fetched, and the last switch fills the matching holder.
	 * Only the holder for this row's type is non-null, so all three switches must agree. Casting
	 * convertView's tag relies on ListView passing back only views of the same type, which the
	 * type count and type codes make possible.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Log.e("devtag", position+"..............................");
		
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		ViewHolder4 viewHolder4 = null;

		if(convertView==null){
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
				default:
				break;
				}
		}else{
			// The tag holds the holder class of the type this view was inflated for. That matches
			// the current type because the recycler only hands back views of the same type.
			switch (getItemViewType(position)) {
				case TYPE_VIEW1:
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_VIEW2:
					viewHolder2  = (ViewHolder2) convertView.getTag();
					break;
				case TYPE_VIEW3:
					viewHolder3 = (ViewHolder3) convertView.getTag();
					break;
				case TYPE_VIEW4:
					viewHolder4 = (ViewHolder4) convertView.getTag();
					break;
				default:
					break;
			}
		}
		
		final NewsEnitity news = mDataList.get(position);
		
		switch (getItemViewType(position)) {
		case TYPE_VIEW1:
			viewHolder1.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder1.tv_title_ss.setText(news.getTitle());
			viewHolder1.tv_name_ss.setText(news.getUserName());
			viewHolder1.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder1.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			// The badge works as follows: 0 hides it, 1 shows the hot icon, 2 the recommend icon
			// and 3 the spread icon. Any other value keeps the badge visible with the drawable it
			// already holds.
			int sign = news.getStatus();
			// recycled views may still have the badge hidden
			viewHolder1.iv_status.setVisibility(View.VISIBLE);
			if(sign==0){
				viewHolder1.iv_status.setVisibility(View.GONE);
			}else if(sign==1){
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if(sign==2){
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if(sign==3){
				viewHolder1.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			
			break;
		case TYPE_VIEW2:
			// The placeholder is set first so that a recycled view does not show the previous
			// row's picture before setShowImage acts on it.
			viewHolder2.iv_img_ss.setImageResource(R.drawable.ic_background_1); 
			viewHolder2.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder2.tv_title_ss.setText(news.getTitle());
			viewHolder2.tv_name_ss.setText(news.getUserName());
			viewHolder2.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder2.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			
			int signr1 = news.getStatus();
			viewHolder2.iv_status.setVisibility(View.VISIBLE);
			if(signr1==0){
				viewHolder2.iv_status.setVisibility(View.GONE);
			}else if(signr1==1){
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if(signr1==2){
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if(signr1==3){
				viewHolder2.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			
			// Index 0 exists because TYPE_VIEW2 is only returned when the image list is non-empty.
			SharedSetUitl.setShowImage(mContext, viewHolder2.iv_img_ss, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			
			break;
		case TYPE_VIEW3:
			// Same placeholder step as in the single-picture case, applied to the big image view.
			viewHolder3.iv_img_ss.setImageResource(R.drawable.ic_background_1); 
			viewHolder3.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder3.tv_title_ss.setText(news.getTitle());
			viewHolder3.tv_name_ss.setText(news.getUserName());
			viewHolder3.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder3.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			

			int signr2 = news.getStatus();
			viewHolder3.iv_status.setVisibility(View.VISIBLE);
			if(signr2==0){
				viewHolder3.iv_status.setVisibility(View.GONE);
			}else if(signr2==1){
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if(signr2==2){
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if(signr2==3){
				viewHolder3.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			
			
			// This case is reached only with bigflg 1 and a non-empty image list, so index 0
			// exists.
			SharedSetUitl.setShowImage(mContext, viewHolder3.iv_img_ss, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			break;
		case TYPE_VIEW4:
			// All three image views are reset because each may still hold a picture from an
			// earlier row.
			viewHolder4.iv_img1.setImageResource(R.drawable.ic_background_1);
			viewHolder4.iv_img2.setImageResource(R.drawable.ic_background_1);
			viewHolder4.iv_img3.setImageResource(R.drawable.ic_background_1);
			viewHolder4.tv_count_ss.setText(news.getViewCount()+"");
			viewHolder4.tv_title_ss.setText(news.getTitle());
			viewHolder4.tv_name_ss.setText(news.getUserName());
			viewHolder4.tv_time_ss.setText(TimeUtil.getTimeDifference(Long.valueOf(news.getCreateTime())));
			viewHolder4.tv_phonenum_ss.setText(news.getPhoneCount()+"");
			

			int signr3 = news.getStatus();
			viewHolder4.iv_status.setVisibility(View.VISIBLE);
			if(signr3==0){
				viewHolder4.iv_status.setVisibility(View.GONE);
			}else if(signr3==1){
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_hot);
			}else if(signr3==2){
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_recommend);
			}else if(signr3==3){
				viewHolder4.iv_status.setImageResource(R.drawable.ic_status_spread);
			}
			
			
			// Indices 0 to 2 exist because TYPE_VIEW4 needs at least three paths. Paths beyond the
			// third are not shown.
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img1, mImageLoader, mDisplayImageOptions, news.getImgPath().get(0));
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img2, mImageLoader, mDisplayImageOptions, news.getImgPath().get(1));
			SharedSetUitl.setShowImage(mContext, viewHolder4.iv_img3, mImageLoader, mDisplayImageOptions, news.getImgPath().get(2));
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	//纯文本
	 class ViewHolder1{
		
		public TextView tv_title_ss;
		public TextView tv_name_ss;
		public TextView tv_count_ss;
		public TextView tv_phonenum_ss;
		public TextView tv_time_ss;
		public ImageView iv_status;
		/**
		 * Looks up the views once per inflated row. Each id has to exist in the inflated layout,
		 * because findViewById returns null otherwise and binding would then fail.
		 */
		public ViewHolder1(View view){
			tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
	 //一张图片单栏
	 class ViewHolder2{
		
		public TextView tv_title_ss;
		public TextView tv_name_ss;
		public TextView tv_count_ss;
		public TextView tv_phonenum_ss;
		public TextView tv_time_ss;
		public ImageView iv_img_ss;
		public ImageView iv_status;
		public ViewHolder2(View view){
			tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			iv_img_ss = (ImageView) view.findViewById(R.id.iv_img_ss);
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
	 //一张图片的大图模式
	 class ViewHolder3{
		
		public TextView tv_title_ss;
		public TextView tv_name_ss;
		public TextView tv_count_ss;
		public TextView tv_phonenum_ss;
		public TextView tv_time_ss;
		public ImageView iv_img_ss;
		public ImageView iv_status;
		public ViewHolder3(View view){
			tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			iv_img_ss = (ImageView) view.findViewById(R.id.iv_img_ss);
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
		}
	}
	 //多张图片
	 class ViewHolder4{
		/**
		 * The three image views are filled from image paths 0, 1 and 2, in that order.
		 */
		public ImageView iv_img1;
		public ImageView iv_img2;
		public ImageView iv_img3;
		public TextView tv_title_ss;
		public TextView tv_name_ss;
		public TextView tv_count_ss;
		public TextView tv_phonenum_ss;
		public TextView tv_time_ss;
		public ImageView iv_status;
		
		public ViewHolder4(View view){
			iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
			iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
			iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
			
			tv_title_ss = (TextView) view.findViewById(R.id.tv_title_ss);
			tv_name_ss = (TextView) view.findViewById(R.id.tv_name_ss);
			tv_count_ss = (TextView) view.findViewById(R.id.tv_count_ss);
			tv_phonenum_ss = (TextView) view.findViewById(R.id.tv_phonenum_ss);
			tv_time_ss = (TextView) view.findViewById(R.id.tv_time_ss);
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
		
		}
	}
}
