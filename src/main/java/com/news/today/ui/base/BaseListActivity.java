/*
 * Drives a titled, paged list screen whose data loading is delegated to subclasses. A user action
 * or the initial load posts a background message, getList sends the matching HTTP request, and its
 * callback turns the outcome into one of six UI messages that handleUiMessage applies to the tips
 * layout, footer and pull-to-refresh view. mCurPageIndex is the state shared across these steps:
 * it starts at 1 and is advanced on every successful first load or load-more. Subclasses supply
 * the URL, the parameters, the parsing and the adapter, and they read the page counter when
 * building their parameters.
 */
package com.news.today.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.pulltorefresh.LoadMoreFtView;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshBase;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.Hashtable;
import java.util.List;

/**
 * 带标题栏的列表页面基类
 */
public abstract class BaseListActivity<T extends BaseEnitity> extends
		BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * 后台 消息 获取列表数据
	 */
	protected static final int MSG_BACK_GET_LIST = 257;
	/**
	 * 后台 上拉刷新
	 */
	protected static final int MSG_BACK_LOAD_MORE_LIST = 258;

	/**
	 * 后台 下拉刷新
	 */
	protected static final int MSG_BACK_REFERSH_LIST = 259;

	/**
	 * UI 获取列表数据失败
	 */
	protected static final int MSG_UI_GET_LIST_FAILED = 260;
	/**
	 * UI 获取列表数据成功
	 */
	protected static final int MSG_UI_GET_LIST_SUCCESS = 261;

	/**
	 * UI 上拉刷新失败
	 */
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 263;

	/**
	 * UI 上拉刷新成功
	 */
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 262;
	/**
	 * UI 下拉刷新失败
	 */
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 265;
	/**
	 * UI 下拉刷新成功
	 */
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 264;
	/**
	 * 返回按钮Id
	 */
	private static final int VIEW_ID_BACK = R.id.iv_back;
	/**
	 * 标题Id
	 */
	private static final int VIEW_ID_TITLE = R.id.tv_title;

	/**
	 * 当前列表数据页码
	 */
	protected int mCurPageIndex = 1;
	/**
	 * 页头标题
	 */
	protected TextView mTvTitle;
	/**
	 * 返回按钮
	 */
	protected ImageView mIvBack;
	/**
	 * 列表适配器
	 */
	protected BaseAdapter mAdapter;
	/**
	 * 列表控件
	 */
	protected ListView mListView;
	/**
	 * 下拉刷新
	 */
	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * 列表数据底部栏
	 */
	protected LoadMoreFtView mFootview;
	/**
	 * 加载布局，控制不同状态下的显示
	 */
	protected TipsLayout mTlLoading;
	/**
	 * 加载对话框
	 */
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title, back button, tips layout and pull-to-refresh list are all looked up from this
		// layout, so it must contain those ids before initViewData runs.
		setContentView(R.layout.activity_my_collect);
		initViewData();
	}

	/**
	 * 初始化页面数据
	 */
	protected void initViewData() {
		mTvTitle = (TextView) findViewById(VIEW_ID_TITLE);
		mIvBack = (ImageView) findViewById(VIEW_ID_BACK);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		// Item clicks and long clicks go to the ListView inside the pull-to-refresh wrapper, and
		// this activity handles them as the listener for both.
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// The load-more footer is built in code and hidden at first; it only becomes visible when
		// a load-more starts.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// The footer's retry callback does the same as the middle-item trigger below: it shows the
		// footer in its loading state and asks for the next page again.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// The footer is added once here, so later load-mores only switch its visibility and status
		// and never add it again.
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		// A pull-down gives a refresh request that uses the subclass's refresh parameters, not its
		// paging parameters.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});
		// When the widget reports the middle item as visible, a load-more request starts, so the
		// next page is fetched before the user reaches the end.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});
		mTvTitle.setText(getListTitle());
		// Tapping the failed-state area of the tips layout shows loading again and repeats the
		// first list request; other button ids are ignored.
		mTlLoading
				.setITipsLayoutListener(new ITipsLayoutListener() {

					@Override
					public void onTipLayoutClick(int btnId) {
						switch (btnId) {
						case R.id.layout_load_faile:
							mTlLoading.show(TipsLayout.STATE_LOADING);
							sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
							break;
						}
					}
				});
		// The first request is sent as soon as the views are ready, and the tips layout covers the
		// list until a success or failure message arrives.
		mTlLoading.show(TipsLayout.STATE_LOADING);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	protected void setRefreshAble(boolean refishAble) {
		// Turns pull-down refresh on or off; subclasses call this after onCreate, once
		// mPullRefreshListView exists.
		mPullRefreshListView.setPullToRefreshEnabled(refishAble);
	}

	/**
	 * 显示标题
	 */
	protected abstract String getListTitle();

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the back button is handled; it closes the screen through the base class's animated
		// finish.
		switch (viewId) {
		case VIEW_ID_BACK: // 返回
			super.finishAnimationActivity();
			break;
		}
	}

	/**
	 * 获取请求参数列表
	 */
	protected abstract Hashtable<String, Object> getRequestParam();

	/**
	 * 获取刷新请求的参数列表
	 */
	protected abstract Hashtable<String, Object> getRefreshRequestParam();

	/**
	 * 获取请求用到的URL
	 */
	protected abstract String getRequestUrl();

	/**
	 * 获取列表请求的结果，由于子类的参数和请求用到的URL不同，故由子类自己解析
	 */
	protected abstract void parseRequestListResult(String str);

	/**
	 * 解析下拉刷新请求的列表请求结果，由于子类的参数和请求用到的URL不同，故由子类自己解析
	 */
	protected abstract void parseRefreshRequestListResult(String str);

	/**
	 * 由子类在解析完数据后设置列表Adapter
	 */
	protected abstract void setAdapter();

	/**
	 * 获取当前页面的数据
	 */
	protected abstract List<T> getDataList();

	/**
	 * 请求列表
	 */
	protected void getList(final int type) {
		Hashtable<String, Object> table = null;
		// Only refresh requests use getRefreshRequestParam; first loads and load-mores both use
		// getRequestParam, which can read mCurPageIndex to pick the page.
		if (type == MSG_BACK_REFERSH_LIST) {
			table = getRefreshRequestParam();
		} else {
			table = getRequestParam();
		}
		// The request type is captured as final, so the callback can map the reply back to the
		// action that started it.
		AsyncHttpTask.post(getRequestUrl(), table,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// On failure, msg.obj carries the readable error reason, and
						// handleUiMessage chooses the UI response by msg.what alone.
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									BaseListActivity.this, result, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							// On success, msg.obj is the raw response string that the subclass
							// parser receives through toString().
							msg.obj = result;
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
							}
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Each background message starts exactly one request of the same type; other codes are
		// ignored.
		switch (msg.what) {
		case MSG_BACK_GET_LIST: {// 获取列表
			getList(MSG_BACK_GET_LIST);
			break;
		}
		case MSG_BACK_LOAD_MORE_LIST: {// 上拉
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		}
		case MSG_BACK_REFERSH_LIST: {// 下拉
			getList(MSG_BACK_REFERSH_LIST);
			break;
		}
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED: {// 获取列表失败
			mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		}
		case MSG_UI_GET_LIST_SUCCESS: {// 获取列表成功

			// The counter is raised before parsing. For example, after the first page succeeds it
			// goes from 1 to 2, so the next load-more parameters can ask for page 2.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_FAILED: {// 上拉失败
			// The pull-to-refresh widget is reset even on load-more paths, and the footer stays
			// visible in its error state so the retry callback can be used.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_SUCCESS: {// 上拉成功
			// Load-more results go through the same parser as the first load, so
			// parseRequestListResult must append rather than replace when the page is above 1.
			mCurPageIndex++;
			// 加载更多
			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
			break;
		}
		case MSG_UI_REFERSH_LIST_FAILED: {
			mPullRefreshListView.onRefreshComplete();
			// A failed refresh keeps the list as it was and only shows a toast.
			showToast(R.string.common_text_refresh_failed);
			break;
		}
		case MSG_UI_REFERSH_LIST_SUCCESS: {
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// A full first page of 10 or more items advances the counter only if no page has yet
			// been counted. For example, if the first load failed and a refresh then returns 12
			// items, the counter moves from 1 to 2.
			if (getDataList().size() >= 10 && mCurPageIndex == 1) {
				// 首页数据已满一页时，页码后移
				mCurPageIndex++;
			}
			setAdapter();
			break;
		}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed only while it is showing, and the field is cleared only in that
		// case.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
