/*
 * Pages the home columns' fragments. instantiateItem adds a fragment to the FragmentManager only
 * the first time and records it in mAddedList; later calls return it unchanged. destroyItem
 * ignores the page it is given and instead sweeps mAddedList for fragments gone from
 * mFragmentList. isViewFromObject matches a page by the fragment's root view.
 */
package com.news.today.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.news.today.data.enitity.AddMoreTitleEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目分页适配器。每个栏目的Fragment加入后一直保留（切走再切回时列表不重建）；
 * MainActivity.reSetView 重建栏目时，不再在列表中的Fragment被移除。
 */
public class TabPageIndicatorAdapter extends PagerAdapter {

	private FragmentManager mFragmentManager;
	/**
	 * Shared by reference with the caller, so a rebuilt list is seen by the next getCount and
	 * destroyItem.
	 */
	private List<Fragment> mFragmentList;
	/**
	 * Read at the same positions as the fragments, so it must be at least as long as
	 * mFragmentList.
	 */
	private List<AddMoreTitleEnitity> mTitleList;
	// 本适配器加入FragmentManager的Fragment
	private List<Fragment> mAddedList = new ArrayList<Fragment>();

	public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragmentList, List<AddMoreTitleEnitity> titleList) {
		mFragmentManager = fm;
		mFragmentList = fragmentList;
		mTitleList = titleList;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleList.get(position).getName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragmentList.get(position);
		if (!fragment.isAdded()) {
			// commitAllowingStateLoss lets the add go through even after state is saved.
			// executePendingTransactions runs it at once, so the fragment's view exists when the
			// pager calls isViewFromObject.
			mFragmentManager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
			mAddedList.add(fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 只移除已不在栏目列表中的Fragment
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Looping over a copy lets entries be removed from mAddedList inside the loop without a
		// ConcurrentModificationException.
		for (Fragment fragment : new ArrayList<Fragment>(mAddedList)) {
			// Example: columns A, B and C were added and the list is rebuilt to A and C; the next
			// call removes B from the manager and from mAddedList, while A and C stay added.
			if (!mFragmentList.contains(fragment)) {
				ft.remove(fragment);
				mAddedList.remove(fragment);
			}
		}
		// One commit carries every removal found in this sweep.
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
