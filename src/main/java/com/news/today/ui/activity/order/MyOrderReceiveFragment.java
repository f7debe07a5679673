/*
 * Shows the user's received orders as a paged list and lets the user open or delete one. Page and
 * refresh responses are parsed into mDataList, which the OrderAdapter also reads, so the list is
 * only ever changed in place. Deleting runs in steps: the adapter's clear callback stores the row
 * position and opens a confirm dialog. Confirming shows a loading dialog and posts a background
 * message, which sends the delete request. The result comes back as a UI message that removes the
 * row at the stored position and refreshes the list.
 */
package com.news.today.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.base.BaseListFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.data.enitity.OrderEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.OrderAdapter;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderReceiveFragment extends BaseListFragment<OrderEnitity> implements View.OnClickListener, OrderAdapter.onItemClearLister {

    private static final int MSG_BACK_CLEAR_ORDER = 0x01;
    private static final int MSG_UI_CLEAR_ORDER_FAILED = MSG_BACK_CLEAR_ORDER + 1;
    private static final int MSG_UI_CLEAR_ORDER_SUCCESS = MSG_UI_CLEAR_ORDER_FAILED + 1;

    private OrderAdapter mOrderAdapter;
    private List<OrderEnitity> mDataList;
    private TipDialog mDialog;
    private LoadingDialog mLoadingDialog;
    private int lociton;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created once and kept; the adapter is bound to this exact instance, so it is never
        // reassigned, only cleared and refilled.
        if (null == mDataList) {
            mDataList = new ArrayList<OrderEnitity>();
        }
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // List positions are one ahead of mDataList indexes: position 0 is ignored and position n
        // opens index n-1, so position 3 opens mDataList.get(2); positions past the list end are
        // ignored too.
        if (arg2 < 1 || arg2 - 1 >= mDataList.size()) return;
        Intent it = new Intent(mActivity, MyOrderReceiveDetailActivity.class);
        it.putExtra("orderEnitity", mDataList.get(arg2 - 1));
        it.putExtra("type", 1);
        startActivity(it);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Returning false leaves the long press unconsumed, so no long-click action happens here.
        return false;
    }

    @Override
    protected void setAdapter() {
        // The empty tip is shown but the adapter is still set up and notified; nothing here hides
        // the tip again once rows exist.
        if (mDataList.size() == 0) {
            mTlLoading.show(TipsLayout.STATE_EMPTY, "暂时还没收到订单哦..");
        }
        // The adapter is built and attached only on the first call; later calls just notify it,
        // which works because it holds the same mDataList reference.
        if (null == mOrderAdapter) {
            mOrderAdapter = new OrderAdapter(mDataList, mActivity);
            mOrderAdapter.setOnOnItemClearListener(this);
            mListView.setAdapter(mOrderAdapter);
        }
        mOrderAdapter.notifyDataSetChanged();
    }

    @Override
    protected List<OrderEnitity> getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestParam() {
        // Requests the page held in mCurPageIndex, 10 orders per page.
        return "http://203.0.113.45:9001/api/orde/myOrder?page=" + mCurPageIndex + "&count=10";
    }

    @Override
    protected String getRefreshRequestParam() {
        // Resetting the page index is a side effect of building the URL, so a refresh always
        // restarts at page 1.
        mCurPageIndex = 1;
        return "http://203.0.113.45:9001/api/orde/myOrder?page=" + mCurPageIndex + "&count=10";
    }

    @Override
    protected void parseRequestListResult(String result) {
        Log.i("devtag", "MyOrderReceiveFragment = " + result);
        // Appends, so earlier pages stay in the list.
        mDataList.addAll(HttpParseHelper.getInstance()
                .parseOrderEnititys(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Clearing and refilling the same list, rather than replacing it, keeps the adapter's
        // reference valid.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance()
                .parseOrderEnititys(result));
    }

    @Override
    public void sumPriceListener(int positon, View v) {
        // The position is kept until the next delete request; clearOrder and the success branch of
        // handleUiMessage both index mDataList with it.
        lociton = positon;
        // A new dialog is built per request with this fragment as its listener, so its sure and
        // cancel buttons arrive in onClick.
        mDialog = new TipDialog(mActivity, this);
        mDialog.setMessage("是否删除该订单");
        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_sure:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The loading dialog is created once and reused for later deletes.
                if (null == mLoadingDialog) {
                    mLoadingDialog = new LoadingDialog(mActivity);
                    mLoadingDialog.setMessage("订单正在删除");
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                // The request is started from the background handler rather than here on the UI
                // thread.
                this.sendEmptyBackgroundMessage(MSG_BACK_CLEAR_ORDER);
                break;
            case R.id.dialog_btn_cancel:
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;

        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);

        switch (msg.what) {
            case MSG_BACK_CLEAR_ORDER:
                clearOrder();
                break;
            default:
                break;
        }
    }

    public void clearOrder() {
        // The order id is read from mDataList at the position stored by sumPriceListener.
        String request = "http://203.0.113.45:9001/api/order/delOrder?orderNo=" + mDataList.get(lociton).getId();
        AsyncHttpTask.get(request, null, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // A failure posts a fixed network-error text, and a success posts the raw response
                // body; either one is later shown as a toast.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.obj = "网络出错";
                    msg.what = MSG_UI_CLEAR_ORDER_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_UI_CLEAR_ORDER_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_CLEAR_ORDER_FAILED:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_CLEAR_ORDER_SUCCESS:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The row is removed only after the server reports success; setAdapter then
                // refreshes the list and shows the empty tip if that was the last order.
                mDataList.remove(lociton);
                setAdapter();
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
