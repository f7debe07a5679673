/*
 * Binds OrderEnitity records to rows of R.layout.item_orders. For each position, getView inflates
 * or recycles a row and caches its views in a ViewHolder through the row's tag. It then fills the
 * status label and colour, the avatar image, title, group text, user name, price and relative
 * creation time. Clicks on tv_clear are forwarded with the row position to an onItemClearLister,
 * if one has been set. The display options use a single placeholder drawable for loading, for
 * failure and for a missing URI.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.OrderEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Held by reference and only read. getCount and getView index into it by position.
	 */
	private List<OrderEnitity> mDataList;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	public OrderAdapter(List<OrderEnitity> mDataList, Context context) {
		this.mContext = context;
		this.mDataList = mDataList;
		mImageLoader = ImageLoader.getInstance();
		// The same drawable is shown while an image loads, when loading fails, and when the URI is
		// null or empty. As a result, a recycled row shows the placeholder rather than the
		// previous row's avatar while the new one loads.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
				.showImageOnFail(R.drawable.friends_sends_pictures_no)
				.showImageOnLoading(R.drawable.friends_sends_pictures_no).build();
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
		return 0;
	}

	/**
	 * When convertView is given, its tag is cast back to the ViewHolder attached at inflation.
	 * Every field is written again on each call because a recycled view still shows the values of
	 * the row that used it before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final OrderEnitity enitity = mDataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_orders, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Maps status codes 1 to 11 to a label and a colour. For example, 2 gives grey 完成任务, 8
		// gives blue 支付中 and 9 gives red 支付失败. A status outside 1 to 11 matches no branch, so
		// tv_status is not written for this row.
		if (enitity.getStatus() == 1) {
			viewHolder.tv_status.setTextColor(Color.BLUE);
			viewHolder.tv_status.setText("待完成");
		} else if (enitity.getStatus() == 2) {
			viewHolder.tv_status.setTextColor(Color.GRAY);
			viewHolder.tv_status.setText("完成任务");
		} else if (enitity.getStatus() == 3) {
			viewHolder.tv_status.setTextColor(Color.RED);
			viewHolder.tv_status.setText("拒绝接受任务");
		} else if (enitity.getStatus() == 4) {
			viewHolder.tv_status.setTextColor(Color.RED);
			viewHolder.tv_status.setText("拒绝接受");
		} else if (enitity.getStatus() == 5) {
			viewHolder.tv_status.setTextColor(Color.GRAY);
			viewHolder.tv_status.setText("取消");
		} else if (enitity.getStatus() == 6) {
			viewHolder.tv_status.setTextColor(Color.BLUE);
			viewHolder.tv_status.setText("签收");
		} else if (enitity.getStatus() == 7) {
			viewHolder.tv_status.setTextColor(Color.GRAY);
			viewHolder.tv_status.setText("过期");
		} else if (enitity.getStatus() == 8) {
			viewHolder.tv_status.setTextColor(Color.BLUE);
			viewHolder.tv_status.setText("支付中");
		} else if (enitity.getStatus() == 9) {
			viewHolder.tv_status.setTextColor(Color.RED);
			viewHolder.tv_status.setText("支付失败");
		} else if (enitity.getStatus() == 10) {
			viewHolder.tv_status.setTextColor(Color.BLUE);
			viewHolder.tv_status.setText("已签收");
		} else if (enitity.getStatus() == 11) {
			viewHolder.tv_status.setTextColor(Color.GRAY);
			viewHolder.tv_status.setText("未签收");
		}

		// Called on every bind. When there is no avatar URI, the empty-URI placeholder configured
		// in the constructor fills the slot.
		mImageLoader
				.displayImage(enitity.getAvator(), viewHolder.iv_image, mOptions);

		viewHolder.tv_title.setText(enitity.getTaskTitle());
		viewHolder.tv_content.setText(enitity.getTaskgrop());
		viewHolder.tv_name.setText(enitity.getUserName());

		viewHolder.tv_price.setText("￥" + enitity.getPrice());

		// createTime is passed through Long.valueOf before TimeUtil.getTimeDifference formats it
		// as relative time.
		viewHolder.tv_time.setText(TimeUtil.getTimeDifference(Long.valueOf(enitity
				.getCreateTime())));

		// A new listener is attached on each bind so that it captures this call's position instead
		// of the position of the row that last used the view.
		viewHolder.tv_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClearLister != null) {
					mClearLister.sumPriceListener(position, v);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, found once when the row is inflated, so later binds avoid
	 * findViewById.
	 */
	public class ViewHolder {

		public ImageView iv_image;
		public TextView tv_status;
		public TextView tv_clear;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_name;
		public TextView tv_price;
		public TextView tv_time;

		public ViewHolder(View view) {
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_clear = (TextView) view.findViewById(R.id.tv_clear);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_time = (TextView) view.findViewById(R.id.tv_time);

		}

	}

	/**
	 * Callback for clicks on tv_clear. It receives the row's adapter position and the view that
	 * was clicked.
	 */
	public interface onItemClearLister {
		void sumPriceListener(int position, View button);
	}

	private onItemClearLister mClearLister;

	/**
	 * Replaces any earlier listener. With null, the null check in the click handler makes clicks
	 * do nothing.
	 */
	public void setOnOnItemClearListener(onItemClearLister onItemClearListener) {
		mClearLister = onItemClearListener;
	}
}
