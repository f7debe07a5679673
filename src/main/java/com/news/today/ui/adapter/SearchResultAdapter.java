/*
 * Binds search results to rows showing phone count, view count, title, user name, a cover image
 * and a status badge. getView reuses recycled rows through ViewHolder, loads only the first image
 * path with the shared ImageLoader and picks the badge from the entity's sign value.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyResourcesEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public SearchResultAdapter(Context context, List<MyResourcesEnitity> data) {
		this.mContext = context;
		this.mDataList = data;

		mImageLoader = ImageLoader.getInstance();


		// One drawable serves for an empty URI, a failure and loading, so a recycled row shows the
		// placeholder rather than its previous image while loading or when no image exists.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
				.showImageOnFail(R.drawable.friends_sends_pictures_no)
				.showImageOnLoading(R.drawable.friends_sends_pictures_no)
				.build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_result, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_phone_count.setText(mDataList.get(position).getPhoneCount()+"");
		holder.tv_count.setText(mDataList.get(position).getViewCount()+"");
		holder.tv_title.setText(mDataList.get(position).getTitle());
		holder.tv_name.setText(mDataList.get(position).getUserName());
		// Only the first path is shown. With no paths, a null URI is passed so the loader shows
		// the empty-URI drawable set in the constructor.
		if(mDataList.get(position).getImgPath()!=null&&mDataList.get(position).getImgPath().size()>0){
			mImageLoader.displayImage(mDataList.get(position).getImgPath().get(0),holder.iv_image, mOptions);
		}else{
			mImageLoader.displayImage(null, holder.iv_image, mOptions);
		}
		// sign values 1, 2 and 3 select the hot, recommend and spread badges, and any other value
		// hides the badge. Visibility is reset to VISIBLE first because an earlier bind may have
		// hidden the badge on this recycled row.
		int sign=mDataList.get(position).getSign();
		holder.iv_sign.setVisibility(View.VISIBLE);
		if(sign==1){
			holder.iv_sign.setImageResource(R.drawable.ic_status_hot);
		}else if(sign==2){
			holder.iv_sign.setImageResource(R.drawable.ic_status_recommend);
		}else if(sign==3){
			holder.iv_sign.setImageResource(R.drawable.ic_status_spread);
		}else{
			holder.iv_sign.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once at inflation and kept as the view's tag.
	 */
	public class ViewHolder {
		public TextView tv_phone_count;
		public TextView tv_count;
		public TextView  tv_title;
		public TextView tv_name;
		public TextView tv_allcount;
		public TextView tv_updata_time;
		public ImageView iv_sign;
		public TextView tv_source_num;
		public ImageView iv_image;
		public ViewHolder(View view) {
			iv_sign =  (ImageView) view.findViewById(R.id.iv_sign);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_title =  (TextView) view.findViewById(R.id.tv_title);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_phone_count = (TextView) view.findViewById(R.id.tv_phone_count);



		}
	}
}
