/*
 * Base for fragments that show a pull-to-refresh list of entities fetched by HTTP GET, where
 * subclasses supply the request URL strings, parse each body and build the adapter. initView wires
 * the list, footer and tips layout and queues the first load. Pulling queues a refresh, reaching
 * the middle of the list or tapping the footer retry queues a load-more, and the failure tip
 * queues the first load again. handleBackgroundMessage passes each code to getList, whose callback
 * posts the matching UI code with the raw body or a fixed error text, and handleUiMessage then
 * updates the list, footer, tips and mCurPageIndex.
 */
package com.framework.base;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.pulltorefresh.LoadMoreFtView;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshBase;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * LIST界面基类
 */
public abstract class BaseListFragment<T extends BaseEnitity> extends BaseWorkerFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**后台线程->加载列表*/
	protected static final int MSG_BACK_GET_LIST = 0x101;
	/**后台线程->加载更多列表*/
	protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
	/**后台线程->刷新列表*/
	protected static final int MSG_BACK_REFERSH_LIST = 0x103;
	/**UI线程->加载列表失败*/
	protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
	/**UI线程->加载列表成功*/
	protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
	/**UI线程->加载更多列表失败*/
	protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
	/**UI线程->加载更多列表成功*/
	protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
	/**UI线程->刷新列表成功*/
	protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;
	/**UI线程->刷新列表失败*/
	protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;
	
	/**通用列表*/
	protected PullToRefreshListView mPullRefreshListView;
	/**通用ListView*/
	protected ListView mListView;
	/**通用adapter*/
	protected BaseAdapter mAdapter;
	/**加载框*/
	protected TipsLayout mTlLoading;
	/**
	 * Page counter that starts at 1 and is raised by each successful first load or load-more. A
	 * refresh lifts it from 1 to 2 only when 10 or more entries are present.
	 */
	protected int mCurPageIndex = 1;
	protected LoadMoreFtView mFootview;
	
	/**
	 * Passed as the context when initView builds the footer view.
	 */
	protected Activity mActivity;
	
	/**
	 * getRequestParam and getRefreshRequestParam return the whole URL for the GET; the first
	 * serves the first load and load-more, and the second serves refresh.
	 */
	protected abstract List<T> getDataList();
	protected abstract void setAdapter();
	protected abstract String getRequestParam();
	protected abstract String getRefreshRequestParam();
	protected abstract void parseRequestListResult(String jsonData);
	protected abstract void parseRefreshRequestListResult(String jsonData);

	/**
	 * Expects a view holding tl_loading and rlv_common, and ends by showing the loading tip and
	 * queueing the first load.
	 */
	protected void initView(View view)
	{
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rlv_common);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(BaseListFragment.this); 
		mListView.setOnItemLongClickListener(BaseListFragment.this);
		mListView.setSelector(R.drawable.common_transparent);

		mFootview = new LoadMoreFtView(mActivity);
		mFootview.setText("");
		// Footer retry shows the loading state again and queues the same load-more code, since a
		// failed attempt left mCurPageIndex unchanged.
		mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain()
		{
			@Override
			public void loadDataAgain()
			{
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		mFootview.setVisibility(View.GONE);
		// Attached before handleUiMessage first calls setAdapter; on older Android versions
		// ListView takes footers only before an adapter is set.
		mListView.addFooterView(mFootview);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
			}
		});
		// Reaching the middle of the list shows the footer in its loading state and queues the
		// next-page load.
		mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener()
		{
			@Override
			public void onMiddleVisible()
			{
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener()
		{
			@Override
			public void onTipLayoutClick(int btnId)
			{
				switch(btnId)
				{
				case R.id.layout_load_faile: //点击重新加载界面
					mTlLoading.show(TipsLayout.STATE_LOADING);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				}
			}
		});
		
		mTlLoading.show(TipsLayout.STATE_LOADING);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}
	
	protected void setRefreshAble(boolean isRefresh)
	{
		mPullRefreshListView.setPullToRefreshEnabled(isRefresh);
	}
	
	/**
	 * Calling toString on the returned String yields the same text, but a null return throws
	 * NullPointerException here, before any request is made.
	 */
	protected void getList(final int type)
	{
		String param;
		if (type == MSG_BACK_REFERSH_LIST)
		{
			param = getRefreshRequestParam().toString();
		} else
		{
			param = getRequestParam().toString();
		}
		
		AsyncHttpTask.get(param, null, new HttpHandler<String>("", String.class)
		{
			@Override
			public void onFinish(String result, HttpError error)
			{
				// The captured type selects the UI code. A failure carries a fixed error text, and
				// a success carries the raw body, which is also written to the log under the
				// BaseListFragment tag.
				if (HttpErrorHelper.isRequestError(result, error))
				{
					Message msg = new Message();
					if (type == MSG_BACK_GET_LIST)
					{
						msg.what = MSG_UI_GET_LIST_FAILED;
					} else if (type == MSG_BACK_LOAD_MORE_LIST)
					{
						msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
					} else if (type == MSG_BACK_REFERSH_LIST)
					{
						msg.what = MSG_UI_REFERSH_LIST_FAILED;
					}
					msg.obj = "\u7f51\u7edc\u51fa\u9519";
					sendUiMessage(msg);
				} else
				{
					Message msg = new Message();
					msg.obj = result;
					if (type == MSG_BACK_GET_LIST)
					{
						msg.what = MSG_UI_GET_LIST_SUCCESS;
					} else if (type == MSG_BACK_LOAD_MORE_LIST)
					{
						msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
					} else if (type == MSG_BACK_REFERSH_LIST)
					{
						msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
					}
					Log.i("BaseListFragment", msg.obj.toString());
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_BACK_GET_LIST:
			getList(MSG_BACK_GET_LIST);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		case MSG_BACK_REFERSH_LIST:
			getList(MSG_BACK_REFERSH_LIST);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_UI_GET_LIST_FAILED:
			// A failed first load shows the failure tip, whose button queues the load again.
			mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The counter moves before parsing, so 1 becomes 2 after the first page, and parsing
			// precedes setAdapter so the adapter step follows the new rows.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// Stops the pull animation and puts the footer in its error state, ready for a retry,
			// with the counter unchanged.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// For example, a refresh that leaves 10 entries while the counter is 1 moves it to 2,
			// as a first load would. With 9 entries, or with a counter of 2 or more, the counter
			// stays as it is.
			if (getDataList().size() >= 10 && mCurPageIndex == 1)
			{
				mCurPageIndex++;
			}
			setAdapter();
			break;
		}
	}
}
