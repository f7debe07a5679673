/*
 * Base for fragments that show a two-column pull-to-refresh grid of entities fetched by HTTP GET,
 * where subclasses build the request URL, parse each reply and set the adapter. initView wires the
 * widgets and queues the first load, and user gestures or retry taps queue a load-more, refresh or
 * reload code. handleBackgroundMessage turns each code into a getList call, and its HTTP callback
 * maps success or failure to a UI code for handleUiMessage. The request type is captured in that
 * callback, so each reply goes to the UI step of the request that made it. mCurPageIndex is the
 * page counter shared by these steps.
 */
package com.framework.base;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.pulltorefresh.LoadMoreFtView;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshBase;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshGridView;

import java.util.List;

/**
 * LIST界面基类
 */
public abstract class BaseGridFragment<T extends BaseEnitity> extends BaseWorkerFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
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
	protected PullToRefreshGridView mPullToRefreshGridView;
	/**通用GridView*/
	protected GridView mGridView;
	/**通用adapter*/
	protected BaseAdapter mAdapter;
	/**加载框*/
	protected TipsLayout mTlLoading;
	/**
	 * Page counter that starts at 1 and gains one on each successful first load or load-more, so
	 * the first page plus two more leave it at 4. A refresh moves it only from 1 to 2, and only
	 * when the refreshed list holds at least 10 entries.
	 */
	protected int mCurPageIndex = 1;
	protected LoadMoreFtView mFootview;
	
	/**
	 * Passed as the context when initView builds the footer view.
	 */
	protected Activity mActivity;
	
	/**
	 * getRequestParam and getRefreshRequestParam return the URL passed to the HTTP GET.
	 * parseRequestListResult takes a first-load or load-more body and
	 * parseRefreshRequestListResult takes a refresh body. getDataList is read after a refresh to
	 * size the result.
	 */
	protected abstract List<T> getDataList();
	protected abstract void setAdapter();
	protected abstract String getRequestParam();
	protected abstract String getRefreshRequestParam();
	protected abstract void parseRequestListResult(String jsonData);
	protected abstract void parseRefreshRequestListResult(String jsonData);
	
	/**
	 * Expects a view holding tl_loading and rgv_common. It ends by showing the loading tip and
	 * queueing the first load, so each call issues a request.
	 */
	protected void initView(View view)
	{
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.rgv_common);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(BaseGridFragment.this);
		mGridView.setOnItemLongClickListener(BaseGridFragment.this);
		mGridView.setSelector(R.drawable.common_transparent);
		// Fixed at two columns whatever the screen width.
		mGridView.setNumColumns(2);
		
		mFootview = new LoadMoreFtView(mActivity);
		mFootview.setText("");
		// Footer retry shows the loading state again and queues the same load-more code;
		// mCurPageIndex did not move on the failed attempt.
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
		// Hidden until a load-more starts.
		mFootview.setVisibility(View.GONE);
		
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView)
			{
				sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
			}
		});
		
		mPullToRefreshGridView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener()
		{
			@Override
			public void onMiddleVisible()
			{
				
			}
		});
		
		// replaces the refresh listener set above: pulling loads the next page
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView)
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
				// Only the load-failed button is handled, and other ids fall through with no
				// effect.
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
		mPullToRefreshGridView.setPullToRefreshEnabled(isRefresh);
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
	
	/**
	 * A refresh takes its URL from getRefreshRequestParam, while a first load and a load-more
	 * share getRequestParam, so any difference between those two has to come from subclass state.
	 */
	protected void getList(final int type)
	{
		String param;
		if (type == MSG_BACK_REFERSH_LIST)
		{
			param = getRefreshRequestParam();
		} else
		{
			param = getRequestParam();
		}
		
		AsyncHttpTask.get(param, null, new HttpHandler<String>("", String.class)
		{
			@Override
			public void onFinish(String result, HttpError error)
			{
				// A failure becomes the failed code for this request type with a fixed error text
				// attached, and a success carries the raw response body on to the UI side.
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
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	@Override
	public void handleUiMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_UI_GET_LIST_FAILED:
			// A failed first load leaves the grid as it is and shows the failure tip, whose button
			// queues the load again.
			mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The counter moves before parsing, so 1 becomes 2 after the first page. Parsing runs
			// before setAdapter, so the adapter step follows the subclass taking in the new rows.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// Stops the pull animation and puts the footer in its error state, from which its
			// retry callback can resend the load-more.
			mPullToRefreshGridView.onRefreshComplete();
			mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mPullToRefreshGridView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullToRefreshGridView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullToRefreshGridView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// A refresh that leaves 10 or more entries while the counter is still 1 moves it to 2,
			// matching what a first load would leave. With 9 entries, or with a counter above 1,
			// the counter stays as it is.
			if (getDataList().size() >= 10 && mCurPageIndex == 1)
			{
				mCurPageIndex++;
			}
			setAdapter();
			break;
		}
	}
}
