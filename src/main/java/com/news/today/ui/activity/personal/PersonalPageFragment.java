/*
 * Builds a menu panel made of a grid of four fixed entries and an advert carousel above it.
 * Tapping an entry opens PersonalPageActivity with a type code and title taken from the entry's
 * title. For the carousel, initBroadcast queues a background message that calls getBraodCastList,
 * and the HTTP callback posts its outcome back as a UI message. On success handleUiMessage appends
 * the parsed adverts, and setBroadCastAdapter builds the pager and its dots, then starts a loop in
 * which switchBroadcast advances a page every 4000 ms and queues itself again. vPpiostion is
 * shared by that loop and the pager's page listener, and mSwitchRunning keeps a second loop from
 * starting.
 */
package com.news.today.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.data.enitity.PersonalFragmentEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.PersonalAdapter;
import com.news.today.ui.adapter.ViewPageImageAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PersonalPageFragment extends BaseWorkerFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private PersonalAdapter mAdapter;
	private List<PersonalFragmentEnitity> mMenuList;
	/**
	 * Message codes shared between the background and UI handlers; background codes go to
	 * handleBackgroundMessage and UI codes to handleUiMessage.
	 */
	private static final int MSG_BACK_GET_BROADCAST_LIST = 1;
	private static final int MSG_UI_GET_BROADCAST_LIST_FAILED = 2;
	private static final int MSG_UI_GET_BROADCAST_LIST_SUCCESS = 3;
	private static final int MSG_SWITCH_BROADCASE = 4;
	private ViewPager mVpPic;
	private ImageView[] mDotList = null;
	private LinearLayout ll_dot;
	/**
	 * Current carousel page. switchBroadcast advances it, and onPageSelected resets it after a
	 * swipe, so automatic rotation continues from the page the user left.
	 */
	private int vPpiostion = 0;
	private boolean mSwitchRunning = false;
	private GridView gv_personal;
    private int type;
	// 广播实体
	private List<BroadCastEnitity> mAdvertList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_personal_page,
				null);
		// initViewData runs first because it replaces mAdvertList with a fresh empty list, which
		// initBroadcast then keeps instead of creating another.
		initViewData(view);
		initBroadcast(view);
		return view;
	}

	/**
	 * Each call fills mMenuList with four entries. Their titles are the keys that onItemClick
	 * matches on.
	 */
	protected void initViewData(View view) {
		gv_personal = (GridView) view.findViewById(R.id.gv_personal);
		gv_personal.setOnItemClickListener(this);
		// 获取广告
		mAdvertList = new ArrayList<BroadCastEnitity>();

		if (mMenuList == null)
			mMenuList = new ArrayList<>();
		mMenuList.clear();
		PersonalFragmentEnitity enitity = new PersonalFragmentEnitity();
		enitity.setTitle("订阅号");
		enitity.setContent("百万账户为你推广");
		enitity.setResId(R.drawable.ic_menu_weixin);
		enitity.setItemResId(R.drawable.ic_item_personal_1);
		mMenuList.add(enitity);
		PersonalFragmentEnitity enitit2 = new PersonalFragmentEnitity();
		enitit2.setTitle("朋友圈");
		enitit2.setContent("专注熟人之间的传播");
		enitit2.setResId(R.drawable.ic_menu_quan);
		enitit2.setItemResId(R.drawable.ic_item_personal_2);
		mMenuList.add(enitit2);
		PersonalFragmentEnitity enitit3 = new PersonalFragmentEnitity();
		enitit3.setTitle("微博");
		enitit3.setContent("名人大号草根牛人全上阵");
		enitit3.setResId(R.drawable.ic_menu_sina);
		enitit3.setItemResId(R.drawable.ic_item_personal_3);
		mMenuList.add(enitit3);
		PersonalFragmentEnitity enitit4 = new PersonalFragmentEnitity();
		enitit4.setTitle("其他");
		enitit4.setContent("更多自媒体供你选择");
		enitit4.setResId(R.drawable.ic_menu_other);
		enitit4.setItemResId(R.drawable.ic_item_personal_4);
		mMenuList.add(enitit4);
		setAdapter();
	}

	private void initBroadcast(View view) {
		mVpPic = (ViewPager) view.findViewById(R.id.vp_pic);
		ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
		mVpPic.setOffscreenPageLimit(4);// 设置viewpager预加载页面数
		if (mAdvertList == null)
			mAdvertList = new ArrayList<BroadCastEnitity>();
		mVpPic.setFocusable(true);
		mVpPic.setFocusableInTouchMode(true);
		mVpPic.requestFocus();
		// 请求服务器的接口，获取首页广告列表
		sendEmptyBackgroundMessage(MSG_BACK_GET_BROADCAST_LIST);
	}

	private void setAdapter() {
		// The adapter is created once around mMenuList. Because initViewData clears and refills
		// that same list rather than replacing it, notifyDataSetChanged is enough to show the
		// refreshed entries.
		if (mAdapter == null) {
			mAdapter = new PersonalAdapter(mMenuList);
		}
		gv_personal.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PersonalFragmentEnitity enitity = mMenuList.get(position);
		// Maps the tapped entry's title to a type code: 朋友圈 to 3, 微博 to 4, 订阅号 to 6 and 其他 to 7.
		// The titles are distinct, so at most one branch fires, and an entry with any other title
		// does nothing.
		if (!StringUtil.isEmpty(enitity.getTitle())
				&& enitity.getTitle().equals("朋友圈")) {
			Intent it = new Intent(getActivity(), PersonalPageActivity.class);
			it.putExtra("type", 3);
			it.putExtra("title", "朋友圈");
			startActivity(it);
		}
		if (!StringUtil.isEmpty(enitity.getTitle())
				&& enitity.getTitle().equals("微博")) {
			Intent it = new Intent(getActivity(), PersonalPageActivity.class);
			it.putExtra("type", 4);
			it.putExtra("title", "微博");
			startActivity(it);
		}
		if (!StringUtil.isEmpty(enitity.getTitle())
				&& enitity.getTitle().equals("订阅号")) {
			Intent it = new Intent(getActivity(), PersonalPageActivity.class);
			it.putExtra("type", 6);
			it.putExtra("title", "订阅号");
			startActivity(it);
		}
		if (!StringUtil.isEmpty(enitity.getTitle())
				&& enitity.getTitle().equals("其他")) {
			Intent it = new Intent(getActivity(), PersonalPageActivity.class);
			it.putExtra("type", 7);
			it.putExtra("title", "其他");
			startActivity(it);
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_GET_BROADCAST_LIST_SUCCESS:
			// 获取广播列表成功后更新广播列表
			mAdvertList.addAll(HttpParseHelper.getInstance()
					.parseBroadCastList(msg.obj.toString()));
			setBroadCastAdapter();
			break;
		case MSG_SWITCH_BROADCASE:
			switchBroadcast();
			break;

		default:
			break;
		}

	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_GET_BROADCAST_LIST:
			getBraodCastList();
			break;
		}
	}
	
	public void switchBroadcast() {
		// 没有广告时不轮播
		if (mAdvertList.isEmpty() || getView() == null) {
			mSwitchRunning = false;
			return;
		}
		vPpiostion++;
		// The modulo wraps the index. With 3 adverts and the index at 2, it becomes 3, and 3 % 3
		// selects page 0.
		mVpPic.setCurrentItem(vPpiostion % mAdvertList.size());
		sendEmptyUiMessageDelayed(MSG_SWITCH_BROADCASE, 4000);
		
	}
	
	protected void getBraodCastList() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// The request body carries a single "position" field.
		request.put("position", 6);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/advert/list", request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {

						// The callback does no UI work itself; it passes either the error reason
						// or the raw response text to the UI handler in a message.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_BROADCAST_LIST_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									getActivity(), data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_BROADCAST_LIST_SUCCESS;
							msg.obj = data;
							Log.i("broadcast", msg.obj.toString());
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	public void setBroadCastAdapter() {
		ViewPageImageAdapter adapter = new ViewPageImageAdapter(mAdvertList, getActivity());
		mVpPic.setAdapter(adapter);
		mVpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// 根据页面显示状态选中相应的图标点
				for (int i = 0; i < mDotList.length; i++) {
					mDotList[arg0].setImageResource(R.drawable.ic_welcome_cur_dot);
					if (arg0 != i) {
						mDotList[i].setImageResource(R.drawable.ic_welcome_dot);
					}
				}
				vPpiostion = arg0;
			}

		});
		// 生成前边点
		mDotList = new ImageView[mAdvertList.size()];
		for (int i = 0; i < mAdvertList.size(); i++) {
			// new一个imageview对象作为一个点
			ImageView imageView = new ImageView(getActivity());
			// 由于dot是单独控制的，所以不能用matchparent
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
			imageView.setLayoutParams(layoutParams);
			// 设置点的内边距
			int padding = ScreenUtil.dip2px(5);
			imageView.setPadding(padding, padding, padding, padding);
			// 将图标点已经设置好的dot作为数组添加进去
			mDotList[i] = imageView;
			// 将第一个点选中
			if (i == 0) {
				// 如果是第一个的话，则是选中的状态
				mDotList[i].setImageResource(R.drawable.ic_welcome_cur_dot);
			} else {
				mDotList[i].setImageResource(R.drawable.ic_welcome_dot);
			}
			ll_dot.addView(mDotList[i]);
		}
		// Only the first successful load starts the rotation; later loads reuse the loop already
		// scheduled.
		if (!mSwitchRunning) {
			mSwitchRunning = true;
			sendEmptyUiMessageDelayed(MSG_SWITCH_BROADCASE, 4000);
		}
	}

	@Override
	public void onClick(View v) {

	}
}
