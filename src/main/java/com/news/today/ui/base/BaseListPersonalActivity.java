/*
 * Provides a paged personal-page list with pull-down refresh and load-more, but no title bar or
 * back button. User actions post background messages, getList maps each to an HTTP request, and
 * the callback posts a UI message that handleUiMessage applies to the tips layout, footer and
 * list. Successful replies reach the UI 2000 ms late, while failures arrive at once. The shared
 * mCurPageIndex starts at 1 and rises on each successful first load or load-more. Setup shows the
 * loading state but sends no first request, so the first list request is left to the subclass or
 * the retry tap.
 */
package com.news.today.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * 个人页面列表基类
 */
public abstract class BaseListPersonalActivity<T extends BaseEnitity> extends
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
	 * 当前列表数据页码
	 */
	protected int mCurPageIndex = 1;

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
		// 设置窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before super.onCreate and setContentView, which is
		// before any content is attached.
		super.onCreate(savedInstanceState);
		// The tips layout and the pull-to-refresh list are looked up from this layout; it has no
		// title or back-button views.
		setContentView(R.layout.acticity_personal_page_single_detail);
		initViewData();
	}

	/**
	 * 初始化页面数据
	 */
	protected void initViewData() {
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// A transparent selector hides the default press highlight on list rows.
		mListView.setSelector(R.drawable.common_transparent);
		// The load-more footer starts hidden and is added once; later load-mores only change its
		// visibility and status.
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// The footer's retry callback shows the footer in its loading state and asks for the next
		// page again.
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
		// A pull-down sends a refresh request, which is built from getRefreshRequestParam.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});

		// Once the middle item is visible, the next page is requested and the footer shows
		// loading.
		mPullRefreshListView
				.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
					@Override
					public void onMiddleVisible() {
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});

		// A tap on the failed-state area shows loading and sends the first list request again.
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
		// Only the loading state is shown here; no request message is posted in this method.
		mTlLoading.show(TipsLayout.STATE_LOADING);
	}

	/**
	 * 是否需要设置下拉刷新
	 */
	protected void setRefreshAble(boolean refishAble) {
		// Enables or disables pull-down refresh; it is valid only after initViewData has set
		// mPullRefreshListView.
		mPullRefreshListView.setPullToRefreshEnabled(refishAble);
	}


	/**
	 * 显示空列表提示
	 */
	protected void showEmptyView(String tips) {
		// Replaces the list area with the empty state and the given tip text; the next successful
		// first load hides it again.
		mTlLoading.show(TipsLayout.STATE_EMPTY, tips);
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
		// Refresh requests use the refresh parameters, and first loads and load-mores share
		// getRequestParam.
		if (type == MSG_BACK_REFERSH_LIST) {
			table = getRefreshRequestParam();
		} else {
			table = getRequestParam();
		}
		AsyncHttpTask.post(getRequestUrl(), table,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						// Failure messages carry the error reason in msg.obj and are sent without
						// delay.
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
									BaseListPersonalActivity.this, result, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = result;
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
							}
							// Success messages are held for 2000 ms, so the loading state or
							// footer stays visible at least that long after a reply arrives.
							sendUiMessageDelayed(msg, 2000L);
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

			// Raised before parsing. For example, the first success moves the counter from 1 to 2,
			// so the next load-more can ask for page 2.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_FAILED: {// 上拉失败
			// The refresh widget is reset, and the footer is left in its error state for retry.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
			break;
		}
		case MSG_UI_LOAD_MORE_LIST_SUCCESS: {// 上拉成功
			// Load-more uses the same parser as the first load, so the parser has to add to the
			// existing data when the page is above 1.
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
			// On failure the list keeps its data and a toast is shown.
			showToast(R.string.common_text_refresh_failed);
			break;
		}
		case MSG_UI_REFERSH_LIST_SUCCESS: {
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// The counter moves only when a refresh yields at least 10 items while it is still 1.
			// For example, a refresh of 10 items after a failed first load sets it to 2.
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
		// The dialog is dismissed only if it is showing, and only then is the field cleared.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

}
