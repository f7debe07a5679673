/*
 * Shows a grid of publishing channels for a personal (self-media) listing and opens the matching
 * form when one is tapped. onCreate binds the views and registers this activity as both the click
 * and the item-click listener. initData fills mMenuList with four entries and hands the list to
 * AddPersonalAdapter through setAdapter. onItemClick finds the tapped entry by grid position and
 * picks the target activity by comparing its menu label; any label no branch matches opens the
 * generic form, which gets the label as its "title" extra.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.news.today.R;
import com.news.today.data.enitity.MenuEnitity;
import com.news.today.ui.adapter.AddPersonalAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddPersonalActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private GridView gv_menu;
	private List<MenuEnitity> mMenuList;// 菜单集合
	private AddPersonalAdapter mAdapter;// 菜单适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_personal);
		initView();
		initData();
	}

	// 初始化view
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		gv_menu = (GridView) findViewById(R.id.gv_menu);
		gv_menu.setOnItemClickListener(this);
	}

	// 初始化数据
	private void initData() {
		tv_title.setText("个人(自媒体)");
		// The list is created only once, but every call to initData appends four more entries, so
		// calling it twice would show each channel twice.
		if (mMenuList == null) {
			mMenuList = new ArrayList<MenuEnitity>();
		}
		MenuEnitity enitity = new MenuEnitity();
		enitity.setMenu("朋友圈");
		enitity.setResId(R.drawable.ic_menu_quan);
		mMenuList.add(enitity);

		MenuEnitity enitity1 = new MenuEnitity();
		enitity1.setMenu("微博");
		enitity1.setResId(R.drawable.ic_menu_sina);
		mMenuList.add(enitity1);

		MenuEnitity enitity2 = new MenuEnitity();
		enitity2.setMenu("订阅号");
		enitity2.setResId(R.drawable.ic_menu_weixin);
		mMenuList.add(enitity2);

		MenuEnitity enitity3 = new MenuEnitity();
		enitity3.setMenu("其他");
		enitity3.setResId(R.drawable.ic_menu_other);
		mMenuList.add(enitity3);
		// 设置适配器
		setAdapter();
	}

	// 设置适配器
	private void setAdapter() {
		// The adapter is built over mMenuList and attached only once; later calls only tell the
		// grid to redraw from the same list.
		if (mAdapter == null) {
			mAdapter = new AddPersonalAdapter(mMenuList);
			gv_menu.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:// 返回
			finishAnimationActivity();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The grid position indexes mMenuList directly because the adapter is built over this same
		// list, e.g. tapping the third cell (position 2) yields "订阅号" and opens
		// AddPersonalDingYueActicity.
		MenuEnitity enitity = mMenuList.get(arg2);
		if (enitity.getMenu().equals("微信群")) {
			Intent it = new Intent(this, AddPersonalWeixinActivity.class);
			startAnimationActivity(it);
		} else if (enitity.getMenu().equals("QQ群")) {
			Intent it = new Intent(this, AddPersonalQQActivity.class);
			startAnimationActivity(it);
		} else if (enitity.getMenu().equals("朋友圈")) {
			Intent it = new Intent(this, AddPersonalQuanActivity.class);
			startAnimationActivity(it);
		} else if (enitity.getMenu().equals("微博")) {
			Intent it = new Intent(this, AddPersonalXinLangActivity.class);
			startAnimationActivity(it);
		} else if (enitity.getMenu().equals("腾讯微博")) {
			Intent it = new Intent(this, AddPersonalTengXunActicity.class);
			startAnimationActivity(it);
		} else if (enitity.getMenu().equals("订阅号")) {
			Intent it = new Intent(this, AddPersonalDingYueActicity.class);
			startAnimationActivity(it);
		} else {
			// "其他" reaches this branch, so the generic form receives "其他" as its title.
			Intent it = new Intent(this, AddPersonalOtherActivity.class);
			it.putExtra("title", enitity.getMenu());
			startAnimationActivity(it);
		}
	}
}
