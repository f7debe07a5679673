/*
 * Lists wallet records: each item_wallet row shows the amount with a yuan sign in front and the
 * creation time formatted by TimeUtil.getTime.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.WithDrawalEnitity;

import java.util.List;

/**
 * 钱包记录列表（item_wallet）
 */
public class MyWalletAdapter extends BaseAdapter {

	private Context mContext;
	private List<WithDrawalEnitity> mDataList;

	public MyWalletAdapter(Context context, List<WithDrawalEnitity> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so both TextViews are looked up again on each bind.
			convertView = View.inflate(mContext, R.layout.item_wallet, null);
		}
		// The amount is plain string concatenation, so a price of 12.5 shows as ￥12.5, with no
		// fixed number of decimals.
		WithDrawalEnitity enitity = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_money)).setText("￥" + enitity.getPrice());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.getTime(enitity.getCreateTime()));
		return convertView;
	}
}
