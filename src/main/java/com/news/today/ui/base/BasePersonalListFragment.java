/*
 * Drives a paged list for a personal-page fragment with no title bar, backed by a POST request
 * whose URL, parameters, parsing and adapter come from subclasses. Three background codes (first
 * load, load more, refresh) all go through getList. getList posts a success code after a 2000 ms
 * delay, or a failure code at once, to handleUiMessage. That method moves the page counter, calls
 * the parse methods and setAdapter, and updates the tips layout, refresh header and footer.
 * initViewData wires the triggers and queues the first load when the view is created.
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
import com.umeng.socialize.utils.Log;

import java.util.Hashtable;
import java.util.List;

/**
 * Abstract. Because the fragment registers itself for item clicks and long clicks, subclasses must
 * implement both handlers.
 */
public abstract class BasePersonalListFragment<T extends BaseEnitity> extends BaseWorkerFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected TipsLayout mTlLoading;
    protected LoadMoreFtView mFootview;
    protected LoadingDialog mLoadingDialog;
    /**
     * Counter for the next page, starting at 1. It is incremented before parsing on first-load and
     * load-more success, and after a refresh only under a size check.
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
        // Inflated with no parent, so the container's layout params are not applied before
        // initViewData wires the views.
        View view = inflater.inflate(R.layout.common_base_personal_no_title_list, null);
        initViewData(view);
        return view;
    }

    /**
     * Binds the tips layout and list, then routes the footer retry, the pull-down and the
     * middle-item triggers to background codes. Showing the loading tip and queuing the first
     * request come last, after all listeners exist.
     */
    protected void initViewData(View view) {
        mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The footer is built with the host activity and hidden until a load-more starts. It is
        // attached before any adapter, since setAdapter only runs once a response has been
        // handled.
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
                // Writes a trace line under the devtrace tag through the Umeng social Log before
                // the refresh request is queued.
                Log.i("devtrace", "1111111111111111111111");
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
        });

        // When scrolling reaches the middle item, the footer appears in its loading state, a trace
        // line is logged and the next page is requested.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
                Log.i("devtrace", "222222222222222222222");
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
     * Puts the tips layout into its empty state with the caller's text, for subclasses to use.
     */
    protected void showEmptyView(String tips) {
        mTlLoading.show(TipsLayout.STATE_EMPTY, tips);
    }

    /**
     * The refresh body comes from getRefreshRequestParam, while first load and load-more both use
     * getRequestParam. type stays final so the callback can choose the reply code.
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
                // Each request kind has its own failure and success code; an unknown type leaves
                // what at 0, which falls to the default branch later. On failure obj is the reason
                // text built with the host activity.
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    }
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
                    // A success is applied 2000 ms after the response, while a failure is applied
                    // immediately. For example, a reply at 1 s updates the list at 3 s.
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
                // The first load moves the counter from 1 to 2 before parsing, then hides the
                // loading tip and binds the adapter.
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

                // The refresh animation is stopped and the adapter rebound before the footer is
                // marked finished. On failure the footer shows its error state so a retry can
                // resend load-more.
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                // Hiding the tips layout lets a refresh that succeeds after a failed first load or
                // an empty view bring the list back.
                mTlLoading.hide();
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());
                // Only a refreshed list of at least 10 items moves the counter off 1. For example,
                // after a failed first load a 10-item refresh sets it to 2, while 9 items keep it
                // at 1.
                if (getDataList().size() >= 10 && mCurPageIndex == 1) {
                    mCurPageIndex++;
                }
                setAdapter();
                break;
            case MSG_UI_REFERSH_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                // On refresh failure the list is left as it was, and a toast is shown after the
                // header stops.
                showToast(R.string.common_text_refresh_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the subclass-created loading dialog if it is showing and clears the field.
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
