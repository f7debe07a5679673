package com.news.today.ui.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.ui.adapter.MyOrederAdapter;

import java.util.ArrayList;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseWorkerFragmentActivity {

	private ImageView mIvBack;

	private TextView mTvTitle;

	private MyOrderReceiveFragment mReceiveOrderFragment;
	private MyOrderSendFragment mSendOrderFragment;
	private ViewPager mViewPager;
	private MyOrederAdapter mPagerAdapter;

	private RadioGroup mRadioGroup;
	private RadioButton mSendOrder;
	private RadioButton mReceiveOrder;
	private View mViewBottomLine;

	private int mScreenWidth = 0;
	private int mViewPagerSize = 0;
	private ArrayList<Fragment> fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);

		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		mIvBack.setOnClickListener(this);

		// vp fragment设置
		mViewPager = (ViewPager) findViewById(R.id.vp_order);
		fragments = new ArrayList<Fragment>();
		mSendOrderFragment = new MyOrderSendFragment();
		mReceiveOrderFragment = new MyOrderReceiveFragment();
		fragments.add(mReceiveOrderFragment);
		fragments.add(mSendOrderFragment);
		mViewPager.setOffscreenPageLimit(fragments.size());

		mSendOrder = (RadioButton) findViewById(R.id.rb_send);
		mReceiveOrder = (RadioButton) findViewById(R.id.rb_receive);

		mSendOrder.setOnClickListener(this);
		mReceiveOrder.setOnClickListener(this);

		mScreenWidth = ScreenUtil.getScreenWidth();
		mViewPagerSize = fragments.size();

		// 底部线条动画
		mViewBottomLine = findViewById(R.id.view_bottom_line);
		ViewGroup.LayoutParams lps = mViewBottomLine.getLayoutParams();
		lps.width = mScreenWidth / mViewPagerSize;
		mViewBottomLine.setLayoutParams(lps);

		mPagerAdapter = new MyOrederAdapter(getSupportFragmentManager());
		mPagerAdapter.setFragments(fragments);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mRadioGroup.getCheckedRadioButtonId() != mRadioGroup.getChildAt(position).getId()) {
					switchTab(position);
					mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
				}
			}

			@Override
			public void onPageScrolled(int pos, float ratio, int pix) {
				// 控制底部线条的滚动
				int i = (int) ((pos + ratio) * mScreenWidth / mViewPagerSize);
				((View) mViewBottomLine.getParent()).scrollTo(-i, mViewBottomLine.getScrollY());
			}

			@Override
			public void onPageScrollStateChanged(int pos) {

			}
		});

		mRadioGroup = (RadioGroup) findViewById(R.id.ac_radio_group);
		switchTab(mViewPager.getCurrentItem());
	}

	/**
	 * 填充控件数据
	 */
	private void initData() {
		mTvTitle.setText("我的订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		case R.id.rb_receive:
			switchTab(0);
			break;

		case R.id.rb_send:
			switchTab(1);
			break;

		default:
			break;
		}
	};

	private void switchTab(int index) {
		mViewPager.setCurrentItem(index, true);
		mPagerAdapter.notifyDataSetChanged();
		switch (index) {
		case 0:
			mSendOrder.setTextColor(getResources().getColor(R.color.common_black));
			mReceiveOrder.setTextColor(getResources().getColor(R.color.common_red));
			break;

		case 1:
			mSendOrder.setTextColor(getResources().getColor(R.color.common_red));
			mReceiveOrder.setTextColor(getResources().getColor(R.color.common_black));
			break;

		default:
			break;
		}
	}

}
