/*
 * Runs a search results list with a back button, pull-down refresh and load-more. Nothing is
 * requested on creation: the tips layout is hidden and the subclass adapter is set at once, so
 * requests start only from refresh, load-more or the failed-state retry. Each background message
 * starts getList, whose HTTP callback posts a success or failure UI message for the same action
 * type, and handleUiMessage then updates the list, footer and tips. mCurPageIndex starts at 1 and
 * is raised by each successful first load or load-more.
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
 * 搜索列表页面基类
 */
public abstract class BaseListSearchActivity<T extends BaseEnitity> extends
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
	 * 当前列表数据页码
	 */
	protected int mCurPageIndex = 1;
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
		// The back button, tips layout and pull-to-refresh list are looked up from this layout
		// before initViewData uses them.
		setContentView(R.layout.activity_search_activity);
		initViewData();
	}

	/**
	 * 初始化页面数据
	 */
	protected void initViewData() {
		mIvBack = (ImageView) findViewById(VIEW_ID_BACK);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		// The back button's click goes to onClick below, which handles only that id.
		mIvBack.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// A transparent selector removes the default row press highlight.
		mListView.setSelector(R.drawable.common_transparent);
		// The load-more footer is built in code, hidden, and added once; later requests only
		// change its status.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// The footer's retry callback requests the next page again and shows the footer loading.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		// A pull-down sends a refresh request that uses the refresh parameters.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});
		// Seeing the middle item starts a load-more and shows the footer in loading state.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});
		// Retrying from the failed state shows loading and sends a first list request, which is
		// the only path here that uses that message.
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
		// The tips layout is hidden and setAdapter runs before any request, so the subclass's
		// setAdapter must work while no result has been parsed yet.
		mTlLoading.hide();
		setAdapter();
	}

	protected void setRefreshAble(boolean refishAble) {
		// Enables or disables pull-down refresh; call it only after initViewData.
		mPullRefreshListView.setPullToRefreshEnabled(refishAble);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the back button id is handled, and it finishes with the base class's animation.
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
		// Refresh uses getRefreshRequestParam; first loads and load-mores use getRequestParam,
		// which can read mCurPageIndex.
		if (type == MSG_BACK_REFERSH_LIST) {
			table = getRefreshRequestParam();
		} else {
			table = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), table,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// The failure message carries the error reason as msg.obj, and the UI side
						// acts on msg.what only.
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
									BaseListSearchActivity.this, result, error);
							sendUiMessage(msg);
						} else {
							// On success the raw response string goes in msg.obj for the subclass
							// parser.
							Message msg = new Message();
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
		// Each background code starts one request of the same type; other codes are ignored.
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

			// Raised before parsing, so a first success takes the counter from 1 to 2 and a later
			// load-more asks for page 2.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_FAILED: {// 上拉失败
			// The refresh widget is reset, and the footer shows its error state so the user can
			// retry.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_SUCCESS: {// 上拉成功
			// Load-more results go through parseRequestListResult, the same parser as the first
			// load, so it must add to the current data when the page is above 1.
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
			// A failed refresh leaves the data as it was and only shows a toast.
			showToast(R.string.common_text_refresh_failed);
			break;
		}
		case MSG_UI_REFERSH_LIST_SUCCESS: {
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// Only a refresh that leaves 10 or more items while the counter is still 1 advances
			// it. For example, the first refresh of a new search that returns 15 items moves it to
			// 2.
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
		// The dialog is dismissed and the field cleared only when it is showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
