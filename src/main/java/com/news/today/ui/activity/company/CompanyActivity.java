/*
 * Shows a company's avatar and nickname above a two-page ViewPager. The first page is a resource
 * fragment that gets the whole entity, and the second is a detail fragment that gets only the uid.
 * Tab clicks, page swipes and the detail fragment's enter button all go through switchTab, which
 * moves the pager and restyles the two radio buttons. A bottom-line indicator, one screen-width
 * share wide, follows the swipe offset through onPageScrolled. mRadioGroup is assigned after the
 * page listener is attached but before the first switchTab, because the listener reads it.
 */
package com.news.today.ui.activity.company;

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
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.ui.adapter.MyOrederAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CompanyActivity extends BaseWorkerFragmentActivity{
	private View mViewBottomLine;
	private ViewPager mViewPager;
	private CompanyResourceFragment mCompanyResourceFragment;
	private CompanyDetailFragment mCompanyDetailFragment;
	private MyOrederAdapter mPagerAdapter;
	private RadioGroup mRadioGroup;
	private RadioButton mCompanyResource,mCompanyDetail;
	private int mScreenWidth=0,mViewPagerSize=0;
	private ArrayList<Fragment> fragments=null;
	private ImageView mIvBack;
	private TextView tv_userName;
	private ImageView iv_avator;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private CompanyEnitity mCompanyEnitity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company);
		initView();
	}

	private void initView() {
		// The launcher must pass the entity under "mCompanyEnitity"; it is read here and used for
		// the header and for both fragments' arguments.
		mCompanyEnitity = (CompanyEnitity)getIntent().getSerializableExtra("mCompanyEnitity");
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		mViewPager = (ViewPager)findViewById(R.id.vp_company);
		fragments = new ArrayList<Fragment>();
		
		tv_userName = (TextView)findViewById(R.id.tv_userName);
		iv_avator = (ImageView)findViewById(R.id.iv_avator);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptions.createSimple();
		if(!StringUtil.isEmpty(mCompanyEnitity.getAvatarUrl())){
			mImageLoader.displayImage(mCompanyEnitity.getAvatarUrl(), iv_avator, mOptions);
		}
		tv_userName.setText(mCompanyEnitity.getNickname());
		
		Bundle b1 = new Bundle();
		b1.putSerializable("mCompanyEnitity", mCompanyEnitity);
		mCompanyResourceFragment = new CompanyResourceFragment();
		mCompanyResourceFragment.setArguments(b1);
		
		Bundle b2 = new Bundle();
		// The detail fragment reads this value with getInt("id", 0) and sends it as the uid in its
		// requests.
		b2.putInt("id", mCompanyEnitity.getUid());
		mCompanyDetailFragment = new CompanyDetailFragment();
		mCompanyDetailFragment.setArguments(b2);

		fragments.add(mCompanyResourceFragment);
		fragments.add(mCompanyDetailFragment);
		
		// With a limit of 2, both fragments are kept alive, so leaving a page never destroys its
		// loaded data.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mCompanyResource = (RadioButton)findViewById(R.id.rb_company_source);
		mCompanyDetail = (RadioButton)findViewById(R.id.rb_company_detail);
		mCompanyResource.setOnClickListener(this);
		mCompanyDetail.setOnClickListener(this);
		
		mScreenWidth = ScreenUtil.getScreenWidth();
		mViewPagerSize = fragments.size();
		
		mViewBottomLine = findViewById(R.id.view_bottom_line);
		ViewGroup.LayoutParams lps=	mViewBottomLine.getLayoutParams();
		// The indicator is one page's share of the screen. For example, 1080 px across 2 pages
		// gives a 540 px line.
		lps.width = mScreenWidth/mViewPagerSize;
		mViewBottomLine.setLayoutParams(lps);
		
		mPagerAdapter = new MyOrederAdapter(getSupportFragmentManager());
		mPagerAdapter.setFragments(fragments);
		mViewPager.setAdapter(mPagerAdapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// This relies on the radio group's children being in the same order as the pages.
				// switchTab only runs when the page's button is not already checked, so a swipe
				// restyles the tabs.
				if (mRadioGroup.getCheckedRadioButtonId()!=mRadioGroup.getChildAt(position).getId()) {
					switchTab(position);
				}
			}
			
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				int duration=(int)((position+positionOffset)*mScreenWidth/mViewPagerSize);
	    		((View)(mViewBottomLine.getParent())).scrollTo(-duration,
						mViewBottomLine.getScrollY());
			}
			
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// This must be set before any onPageSelected call, since the listener above reads
		// mRadioGroup.
		mRadioGroup = (RadioGroup)findViewById(R.id.rg_company_group);
		// This styles the tabs for the starting page, which is 0 on a fresh pager.
		switchTab(mViewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// The two tab ids map to page indexes 0 and 1. The back icon closes the screen through the
		// base class's animated finish.
		switch (v.getId()) {
		case R.id.rb_company_source:
			switchTab(0);
			break;
		case R.id.rb_company_detail:
			switchTab(1);
			break;
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * The pager moves with a smooth scroll. Index 0 or 1 then checks its button and colors it red,
	 * and colors the other button black. Any other index only moves the pager.
	 */
	public void switchTab(int index){
		mViewPager.setCurrentItem(index,true);
		switch (index) {
		case 0:
			mCompanyResource.setChecked(true);
			mCompanyResource.setTextColor(getResources().getColor(R.color.common_red));
			mCompanyDetail.setTextColor(getResources().getColor(R.color.common_black));
			break;
		case 1:
			mCompanyDetail.setChecked(true);
			mCompanyResource.setTextColor(getResources().getColor(R.color.common_black));
			mCompanyDetail.setTextColor(getResources().getColor(R.color.common_red));
			break;
		default:
			break;
		}
	}
}
