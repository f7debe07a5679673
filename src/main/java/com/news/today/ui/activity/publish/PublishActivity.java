/*
 * Shows a grid of publishing categories and opens the form activity for the one tapped. initData
 * fills mMenuList with labelled entries plus three blank ones and hands the list to
 * MyPublishAdapter. onItemClick reads the entry at the tapped position and compares its label to
 * choose the activity to start. The back icon and the personal row are handled separately in
 * onClick.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.news.today.R;
import com.news.today.data.enitity.MenuEnitity;
import com.news.today.ui.adapter.MyPublishAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_personal;
	/**
	 * Shared by the adapter and onItemClick. A grid position is an index into this list, so the
	 * order of entries is the display order.
	 */
	private List<MenuEnitity> mMenuList;
	private MyPublishAdapter mAdapter;
	private GridView gv_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
		gv_menu = (GridView) findViewById(R.id.gv_menu);
		gv_menu.setOnItemClickListener(this);
		ll_personal.setOnClickListener(this);
	}

	/**
	 * Appends thirteen labelled entries in display order, then three with no label or icon. Each
	 * label must match an onItemClick string exactly, or its cell opens nothing.
	 */
	private void initData() {
		tv_title.setText("按类别发布");
		if (mMenuList == null) {
			mMenuList = new ArrayList<MenuEnitity>();
		}
		MenuEnitity a1 = new MenuEnitity();
		a1.setMenu("户外");
		a1.setResId(R.drawable.ic_menu_outside);
		mMenuList.add(a1);

		MenuEnitity a2 = new MenuEnitity();
		a2.setMenu("LED");
		a2.setResId(R.drawable.ic_menu_led);
		mMenuList.add(a2);

		MenuEnitity a3 = new MenuEnitity();
		a3.setMenu("电视");
		a3.setResId(R.drawable.ic_menu_tv);
		mMenuList.add(a3);

		MenuEnitity a4 = new MenuEnitity();
		a4.setMenu("网站");
		a4.setResId(R.drawable.ic_menu_internet);
		mMenuList.add(a4);

		MenuEnitity a5 = new MenuEnitity();
		a5.setMenu("广播");
		a5.setResId(R.drawable.ic_menu_radio);
		mMenuList.add(a5);

		MenuEnitity a6 = new MenuEnitity();
		a6.setMenu("新媒体");
		a6.setResId(R.drawable.ic_menu_media);
		mMenuList.add(a6);

		MenuEnitity a7 = new MenuEnitity();
		a7.setMenu("app");
		a7.setResId(R.drawable.ic_menu_app);
		mMenuList.add(a7);

		MenuEnitity a8 = new MenuEnitity();
		a8.setMenu("杂志");
		a8.setResId(R.drawable.ic_menu_magazine);
		mMenuList.add(a8);

		MenuEnitity a9 = new MenuEnitity();
		a9.setMenu("策划");
		a9.setResId(R.drawable.ic_menu_idea);
		mMenuList.add(a9);

		MenuEnitity a10 = new MenuEnitity();
		a10.setMenu("制作");
		a10.setResId(R.drawable.ic_menu_quan);
		mMenuList.add(a10);

		MenuEnitity a11 = new MenuEnitity();
		a11.setMenu("设备");
		a11.setResId(R.drawable.ic_menu_device);
		mMenuList.add(a11);

		MenuEnitity a12 = new MenuEnitity();
		a12.setMenu("材料");
		a12.setResId(R.drawable.ic_menu_material);
		mMenuList.add(a12);

		MenuEnitity a13 = new MenuEnitity();
		a13.setMenu("报纸");
		a13.setResId(R.drawable.ic_menu_paper);
		mMenuList.add(a13);

		// These entries get no menu label, which is why onItemClick checks getMenu for null before
		// comparing.
		mMenuList.add(new MenuEnitity());

		mMenuList.add(new MenuEnitity());

		mMenuList.add(new MenuEnitity());

		setAdapter();
	}

	/**
	 * The adapter is created once, over the list itself. Later calls only notify it, so entries
	 * added to mMenuList show up after the notify.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new MyPublishAdapter(mMenuList);
			gv_menu.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		// The back icon closes this screen. The personal row opens AddPersonalActivity, which is
		// not one of the grid entries.
		switch (arg0.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.ll_personal:
			startAnimationActivity(new Intent(this, AddPersonalActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Labels are compared to the exact strings set in initData. A label with no matching
		// branch opens nothing, and neither does a blank cell.
		MenuEnitity mEnitity = mMenuList.get(arg2);
		// arg2 is the grid position. For example, tapping the fourth cell gives index 3, the
		// website entry, which opens AddWebsiteActivity.
		if (mEnitity.getMenu() == null) return;
		if (mEnitity.getMenu().equals("报纸")) {
			startAnimationActivity(new Intent(this, AddPaperActivity.class));
		} else if (mEnitity.getMenu().equals("策划")) {
			startAnimationActivity(new Intent(this, AddPlanActivity.class));
		} else if (mEnitity.getMenu().equals("户外")) {
			startAnimationActivity(new Intent(this, AddOutDoorActivity.class));
		} else if (mEnitity.getMenu().equals("制作")) {
			startAnimationActivity(new Intent(this, AddMakeActivity.class));
		} else if (mEnitity.getMenu().equals("LED")) {
			startAnimationActivity(new Intent(this, AddLedActivity.class));
		} else if (mEnitity.getMenu().equals("电视")) {
			startAnimationActivity(new Intent(this, AddTvActivity.class));
		} else if (mEnitity.getMenu().equals("网站")) {
			startAnimationActivity(new Intent(this, AddWebsiteActivity.class));
		} else if (mEnitity.getMenu().equals("新闻")) {
			startAnimationActivity(new Intent(this, AddNewsActivity.class));
		} else if (mEnitity.getMenu().equals("营销")) {
			startAnimationActivity(new Intent(this, AddSaleActivity.class));
		} else if (mEnitity.getMenu().equals("设备")) {
			startAnimationActivity(new Intent(this, AddDeviceActivity.class));
		} else if (mEnitity.getMenu().equals("材料")) {
			startAnimationActivity(new Intent(this, AddMaterialActivity.class));
		} else if (mEnitity.getMenu().equals("广播")) {
			startAnimationActivity(new Intent(this, AddBroadcastActivity.class));
		} else if (mEnitity.getMenu().equals("新媒体")) {
			startAnimationActivity(new Intent(this, AddMediaActivity.class));
		} else if (mEnitity.getMenu().equals("app")) {
			startAnimationActivity(new Intent(this, AddAppActivity.class));
		} else if (mEnitity.getMenu().equals("杂志")) {
			startAnimationActivity(new Intent(this, AddMagezineActivity.class));
		}
	}
}
