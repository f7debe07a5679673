/*
 * A wallet screen built on BaseListWalletActivity. It supplies the title, request URL, paging
 * parameters and adapter that the base list logic asks for. A header row shows the cash of the
 * cached user, and the 充值 button opens ReChargeActivity. setAdapter puts ten blank
 * WithDrawalEnitity rows into the list when it is empty. Both parse methods leave mDataList
 * unchanged.
 */
package com.news.today.ui.activity.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.data.enitity.WithDrawalEnitity;
import com.news.today.ui.adapter.MyWalletAdapter;
import com.news.today.ui.base.BaseListWalletActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyWalletActivity extends BaseListWalletActivity<WithDrawalEnitity> {

	private Button btn_send;
	private View headView;
	private TextView tv_money1, tv_enter;
	private MyWalletAdapter mAdapter;
	private List<WithDrawalEnitity> mDataList;
	// 用户
	private UserEnitity mUserEnitity;
	// 加载图片
	private ImageLoader mImageLoader;
	// 图片配置
	private DisplayImageOptions mOptions;

	@Override
	protected void initViewData() {
		// The list and button are prepared before the base setup runs. initHeadView runs after it
		// and uses mListView.
		mDataList = new ArrayList<>();
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText("充值");
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);
		super.initViewData();
		initHeadView();
	}

	public void initHeadView() {
		headView = View.inflate(this, R.layout.head_wallet, null);
		// Adding a header shifts the positions reported to item callbacks by one, because the
		// header takes position 0.
		mListView.addHeaderView(headView);
		tv_money1 = (TextView) headView.findViewById(R.id.tv_money1);
		tv_enter = (TextView) headView.findViewById(R.id.tv_enter);
		mUserEnitity = AppDataCache.getInstance().getUserEnitity();
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		// Reads cash from the cached user object; if no user is cached, this call throws.
		tv_money1.setText("￥" + mUserEnitity.getCash());
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own click first, then this switch handles the recharge
		// button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			startAnimationActivity(new Intent(this, ReChargeActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected String getListTitle() {
		return "我的钱包";
	}

	@Override
	protected void setAdapter() {
		// Seeding happens only while the list is empty, so repeated setAdapter calls do not keep
		// adding rows.
		if (mDataList.isEmpty()) {
			for (int i = 1; i <= 10; i++) {
				mDataList.add(new WithDrawalEnitity());
			}
		}
		if (mAdapter == null) {
			mAdapter = new MyWalletAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<WithDrawalEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.45:9001/api/proCar/carPreList";
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// mCurPageIndex comes from the base class, and each page asks for 10 items; the refresh
		// parameters are built the same way.
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	@Override
	protected void parseRequestListResult(String result) {

	}

	@Override
	protected void parseRefreshRequestListResult(String result) {

	}
}
