/*
 * Base for activities that show a titled pull-to-refresh list of entities fetched by HTTP POST,
 * where subclasses supply the URL, the parameters, the parsing and the adapter. onCreate inflates
 * the shared layout and calls initViewData, which wires the back button, the list, its footer and
 * the tips layout, then queues the first load. Pulling queues a refresh, and reaching the middle
 * of the list or tapping the footer retry queues a load-more. The failure tip queues the first
 * load again. handleBackgroundMessage sends each code to getList, whose callback posts a matching
 * UI code that handleUiMessage applies to the list, the footer and mCurPageIndex.
 */
package com.framework.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * LIST界面基类
 */
public abstract class BaseListActivity<T extends BaseEnitity> extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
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

	/**加载框*/
	protected LoadingDialog mLoadingDialog;
	/**标题*/
	protected TextView mTvTitle;
	/**返回*/
	protected ImageView mIvBack;
	/**加载框*/
	protected TipsLayout mTlLoading;
	/**通用列表*/
	protected PullToRefreshListView mPullRefreshListView;
	/**通用ListView*/
	protected ListView mListView;
	/**通用adapter*/
	protected BaseAdapter mAdapter;
	/**
	 * Page counter that starts at 1 and rises with each successful first load or load-more, so it
	 * reads 3 after the first page plus one more. A refresh lifts it from 1 to 2 only when 10 or
	 * more entries come back.
	 */
	protected int mCurPageIndex = 1;
	protected LoadMoreFtView mFootview;


	/**
	 * getRequestParam serves the first load and load-more, and getRefreshRequestParam serves
	 * refresh; both are posted to the URL from getRequestUrl. getListTitle fills the title bar
	 * while the views are wired.
	 */
	protected abstract List<T> getDataList();
	protected abstract String getListTitle();
	protected abstract void setAdapter();
	protected abstract String getRequestUrl();
	protected abstract Hashtable<String, Object> getRequestParam();
	protected abstract Hashtable<String, Object> getRefreshRequestParam();
	protected abstract void parseRequestListResult(String jsonData);
	protected abstract void parseRefreshRequestListResult(String jsonData);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android rejects feature
		// requests once content is set. initViewData runs after the layout exists, since it looks
		// views up by id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_base_list);
		initViewData();
	}

	/**
	 * Runs from onCreate and ends by showing the loading tip and queueing the first load.
	 */
	protected void initViewData()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mIvBack.setVisibility(View.VISIBLE);
		// Back clicks reach this activity's onClick, which closes it through the parent's animated
		// finish.
		mIvBack.setOnClickListener(BaseListActivity.this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
		mPullRefreshListView.mMyflag = true;
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(BaseListActivity.this);
		mListView.setOnItemLongClickListener(BaseListActivity.this);
		
		mFootview = new LoadMoreFtView(this);
		mFootview.setText("");
		// Footer retry shows the loading state again and queues the same load-more code, since a
		// failed attempt did not move mCurPageIndex.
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
		// The footer is attached here, before handleUiMessage first calls setAdapter; on older
		// Android versions ListView accepts footers only before an adapter is set.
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
		
		mTvTitle.setText(getListTitle());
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

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		}
	}

	/**
	 * A refresh posts getRefreshRequestParam, while a first load and a load-more post
	 * getRequestParam, each to the URL from getRequestUrl. The type is captured by the callback,
	 * so each reply maps to the UI code of the request that made it. A failure carries the reason
	 * text from HttpErrorHelper, and a success carries the raw body.
	 */
	protected void getList(final int type)
	{
		Hashtable<String, Object> param;
		if (type == MSG_BACK_REFERSH_LIST)
		{
			param = getRefreshRequestParam();
		} else
		{
			param = getRequestParam();
		}
		
		String url = getRequestUrl();
		
		AsyncHttpTask.post(url, param, new HttpHandler<String>("", String.class)
		{
			@Override
			public void onFinish(String result, HttpError error)
			{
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
					msg.obj = HttpErrorHelper.getRequestErrorReason(BaseListActivity.this, result, error);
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
		// A failed first load shows the failure tip, whose button queues the load again.
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The counter moves before parsing, so a subclass parsing page 1 already sees 2.
			// Parsing comes before setAdapter, so the adapter step follows the new data.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			// Stops the pull animation and leaves the counter unchanged, with the footer in its
			// error state for a retry.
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
			// For example, a refresh that leaves 12 entries while the counter is 1 moves it to 2,
			// as a first load would. With 8 entries, or with a counter of 3, the counter is left
			// alone.
			if (getDataList().size() >= 10 && mCurPageIndex == 1)
			{
				mCurPageIndex++;
			}
			setAdapter();
			break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismisses the loading dialog if it is still on screen when the activity is destroyed.
		if(mLoadingDialog != null)
		{
			if(mLoadingDialog.isShowing())
			{
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		}
	}
}
