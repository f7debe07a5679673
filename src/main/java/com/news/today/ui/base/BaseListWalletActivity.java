/*
 * Shows a titled, paged list screen whose data comes from a POST request, while subclasses supply
 * the URL, parameters, response parsing, stored list and adapter. Each load starts as one of three
 * background message codes: first load, load more or pull refresh. handleBackgroundMessage turns
 * that code into getList, whose callback posts the matching success or failure code to
 * handleUiMessage. There the page counter advances, the subclass parses the response string, and
 * the tips layout, refresh header and footer are put into their finished states. The first load is
 * sent from initViewData as soon as the views are bound.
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

public abstract class BaseListWalletActivity<T extends BaseEnitity> extends BaseWorkerFragmentActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected LoadMoreFtView mFootview;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected TipsLayout mTlLoading;
    protected LoadingDialog mLoadingDialog;
    /**
     * Page counter, starting at 1. It rises after every successful first load or load-more, and
     * after a refresh only in one case. Subclasses can read it because it is protected.
     */
    protected int mCurPageIndex = 1;
    protected BaseAdapter mAdapter;

    /**
     * The three background codes pick the request kind, and getList maps each one to its own pair
     * of UI codes. All nine values differ, so a single switch can tell them apart.
     */
    protected static final int MSG_BACK_GET_LIST = 0x101;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 0x102;
    protected static final int MSG_BACK_REFERSH_LIST = 0x103;
    protected static final int MSG_UI_GET_LIST_FAILED = 0x104;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 0x105;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0x107;
    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0x106;
    protected static final int MSG_UI_REFERSH_LIST_FAILED = 0x109;
    protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 0x108;

    protected abstract String getListTitle();

    /**
     * Get request url
     */
    protected abstract String getRequestUrl();

    /**
     * Get refresh request param
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * Get request param
     */
    protected abstract Hashtable<String, Object> getRequestParam();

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wallet);
        initViewData();
    }

    /**
     * Wires three triggers to the background handler: the footer's retry callback and the
     * middle-item listener both send load-more, and pulling down sends refresh. The last two
     * statements show the loading tip and send the first request, so every listener is in place
     * before any response can arrive.
     */
    protected void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The footer is added here, before any adapter exists, because setAdapter is only called
        // from handleUiMessage after a response. Older ListView versions reject footers added
        // after the adapter is set.
        mFootview = new LoadMoreFtView(this);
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
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mTvTitle.setText(getListTitle());
        // Only a click on the load-failed area retries: it puts the tip back to loading and
        // resends the first-load request. Other button ids are ignored.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    /**
     * A refresh builds its body from getRefreshRequestParam, while first load and load-more share
     * getRequestParam. All three post to the same URL.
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
                // type is final so this callback can read it. Each request kind maps to its own
                // failure or success code, and any other type leaves what at 0, which
                // handleUiMessage ignores. On failure obj carries the reason text from
                // HttpErrorHelper; on success it carries the raw response for the parse methods.
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseListWalletActivity.this, result, error);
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
                    sendUiMessage(msg);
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
                // The counter rises before parsing, so during parseRequestListResult it already
                // names the next page; after the first load it goes from 1 to 2.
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
                // A successful load-more also ends any running refresh animation, then marks the
                // footer finished. On failure the footer switches to its error state, and the
                // retry callback can then resend from there.
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());
                // After a refresh the counter only leaves 1 when the refreshed list holds at least
                // 10 items. For example, if the first load failed and a refresh returns 10 items,
                // the counter becomes 2; with 9 items it stays at 1. A counter already above 1 is
                // left unchanged.
                if (getDataList().size() >= 10 && mCurPageIndex == 1) {
                    mCurPageIndex++;
                }
                setAdapter();
                break;
            case MSG_UI_REFERSH_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                // A failed refresh only stops the animation and shows a toast, so the list already
                // on screen is kept.
                showToast(R.string.common_text_refresh_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses create the loading dialog. It is dismissed only if it is still showing, and the
     * reference is dropped at the same time.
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
