/*
 * A fragment pager whose pages come from setFragments. It starts with an empty list, so it reports
 * zero pages until that list is set.
 */
package com.news.today.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器（我的订单、公司主页），页面由setFragments给出
 */
public class MyOrederAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public MyOrederAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// Keeps the caller's list itself, so later changes to that list change the pages.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
