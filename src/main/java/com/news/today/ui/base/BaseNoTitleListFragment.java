/*
 * Runs a paged, pull-to-refresh list inside a fragment with no title bar. onCreateView inflates
 * the layout and calls initViewData, which wires the footer, refresh and middle-item triggers and
 * queues the first request. Background codes run getList, and its callback posts UI codes:
 * successes are held back 2000 ms, while failures are posted at once. handleUiMessage advances
 * mCurPageIndex, has the subclass parse the response and rebind the adapter, and resets the tips
 * layout, refresh header and footer.
 */
package com.news.today.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.framework.base.BaseEnitity;
import com.framework.base.BaseWorkerFragment;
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
 * Abstract. The fragment registers itself as the list's click and long-click listener, so
 * subclasses must provide both item handlers.
 */
public abstract class BaseNoTitleListFragment<T extends BaseEnitity> extends BaseWorkerFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected TipsLayout mTlLoading;
    protected LoadMoreFtView mFootview;
    protected LoadingDialog mLoadingDialog;
    /**
     * Page counter starting at 1. It is raised before the subclass parses a first-load or
     * load-more response, so the parse code sees the next page number.
     */
    protected int mCurPageIndex = 1;
    protected BaseAdapter mAdapter;

    protected static final int MSG_BACK_GET_LIST = 0x101;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
    protected static final int MSG_BACK_REFERSH_LIST = 0x103;
    protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
    protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;
    protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;

    protected abstract String getRequestUrl();

    /**
     * Get request param
     */
    protected abstract Hashtable<String, Object> getRequestParam();

    /**
     * Get refresh request param
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * Set adapter
     */
    protected abstract void setAdapter();

    /**
     * Deal request list json result
     */
    protected abstract void parseRequestListResult(String responseStr);

    /**
     * Deal refresh request list json result
     */
    protected abstract void parseRefreshRequestListResult(String result);

    /**
     * Get list data
     */
    protected abstract List<T> getDataList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied. All listeners are wired before the view is returned.
        View view = inflater.inflate(R.layout.common_base_no_title_list, null);
        initViewData(view);
        return view;
    }

    /**
     * Every trigger here only sends a background code; none calls getList directly. The final two
     * statements show the loading tip and queue the first request, so the first load starts each
     * time this view is created.
     */
    protected void initViewData(View view) {
        mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The footer uses the host activity as its context and stays hidden until the first
        // load-more. It is added before any adapter exists, because setAdapter only runs after a
        // response arrives.
        mFootview = new LoadMoreFtView(getActivity());
        mFootview.setText("");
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
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
        });

        // Reaching the middle of the list reveals the footer in its loading state and requests the
        // next page.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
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
        mTlLoading.show(TipsLayout.STATE_LOADING);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    protected void setRefreshAble(boolean able) {
        mPullRefreshListView.setPullToRefreshEnabled(able);
    }

    /**
     * Lets subclasses switch the tips layout to its empty state with their own text.
     */
    protected void showEmptyView(String tips) {
        mTlLoading.show(TipsLayout.STATE_EMPTY, tips);
    }

    /**
     * A refresh takes its body from getRefreshRequestParam, while the other two kinds share
     * getRequestParam. The request type is kept final for the callback.
     */
    protected void getList(final int type) {
        Hashtable<String, Object> request = null;
        if (type == MSG_BACK_REFERSH_LIST) {
            request = getRefreshRequestParam();
        } else {
            request = getRequestParam();
        }
        AsyncHttpTask.post(getRequestUrl(), request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    }
                    // The failure reason is built with the host activity as its context, and the
                    // message is posted without delay.
                    msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), result, error);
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
                    // Successful responses reach handleUiMessage 2000 ms after the request
                    // finishes. For example, a response at 0.5 s is applied at 2.5 s, while a
                    // failure at 0.5 s is shown at 0.5 s.
                    sendUiMessageDelayed(msg, 2000);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                getList(MSG_BACK_GET_LIST);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(MSG_BACK_LOAD_MORE_LIST);
                break;
            case MSG_BACK_REFERSH_LIST:
                getList(MSG_BACK_REFERSH_LIST);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_SUCCESS:
                // For the first load the counter moves from 1 to 2 before parseRequestListResult
                // runs, and then the loading tip is hidden.
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_GET_LIST_FAILED:
                mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());

                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                // Success leaves the footer finished, and failure leaves it in the error state,
                // from which the retry callback resends load-more.
                mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                // Hiding the tips layout first means a refresh that succeeds after a failed first
                // load, or after showEmptyView, brings the list back into view.
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());
                // The counter only leaves 1 when the refreshed list holds at least 10 items. For
                // example, if the first load failed and 10 items come back, it becomes 2; with 9
                // items it stays at 1. A value already above 1 is not changed.
                if (getDataList().size() >= 10 && mCurPageIndex == 1) {
                    mCurPageIndex++;
                }
                setAdapter();
                break;
            case MSG_UI_REFERSH_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                // The current items stay on screen, and only a toast reports the failed refresh.
                showToast(R.string.common_text_refresh_failed);
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog is set up by subclasses. It is dismissed and cleared only while it is
     * showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
