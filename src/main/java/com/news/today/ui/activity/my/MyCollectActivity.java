/*
 * Favourites list screen built on a paged list base class, which asks this class for the request
 * URL, page parameters, parsing and adapter. The edit button cycles nowType through browse, edit
 * and select-all, switching the adapter's display mode each time. The clear text joins the checked
 * item ids into a comma string and, if there are any, asks the server on the background handler to
 * drop them. On success the checked items are removed from mDataList by adapter position and the
 * adapter is rebuilt. Item clicks open the detail screen only in browse state.
 */
package com.news.today.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.adapter.MyCollectAdapter;
import com.news.today.ui.base.BaseListActivity;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 收藏夹
 * 
 */
public class MyCollectActivity extends BaseListActivity<NewsEnitity> {

    /**
     * Shared with the base list class through getDataList. Indices match the adapter's positions,
     * which getIds and removeCheckedItems rely on.
     */
    private List<NewsEnitity> mDataList;

    private MyCollectAdapter mAdapter;

    private Button btn_send;

    /**
     * Created on the first clear that has checked items, then reused.
     */
    private LoadingDialog mLoadingDialog;

    // 0=普通浏览状态，1=编辑状态，2=全选状态
    private int nowType = 0;
    private TextView tv_clear;
    /**
     * Comma-joined ids set in onClick and read later by canCelcoll on the background thread.
     */
    private String ids;

    private static final int MSG_BACK_RESOUCE_CANCELCOLL = 1;
    private static final int MSG_UI_RESOUCE_CANCELCOLL_FAILED = 2;
    private static final int MSG_UI_RESOUCE_CANCELCOLL_SUCCESS = 3;

    @Override
    protected void initViewData() {
        // The list is created before super.initViewData runs, so the base class gets a non-null
        // list from getDataList.
        mDataList = new ArrayList<NewsEnitity>();
        btn_send = (Button) findViewById(R.id.btn_send);
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        btn_send.setOnClickListener(this);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText("编辑");
        btn_send.setTextColor(Color.WHITE);

        tv_clear.setOnClickListener(this);
        tv_clear.setVisibility(View.INVISIBLE);
        btn_send.setOnClickListener(this);
        super.initViewData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; ids not matched below fall to default.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_clear:
            // 设置初始化
            nowType = 0;
            btn_send.setText("编辑");

            // 获取选中的id
            ids = getIds();

            // With no checked items nothing is sent, and the adapter just goes back to browse
            // mode.
            if (!StringUtil.isEmpty(ids)) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("正在移除");
                mLoadingDialog.show();
                // ids was stored in the field above, so canCelcoll can read it on the background
                // thread.
                sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CANCELCOLL);
            } else {
                mAdapter.upDataView(mListView, MyCollectAdapter.COLLECT);
            }

            break;
        case R.id.btn_send:
            // Three taps from browse show 全选, then 取消, then 编辑 again: edit mode shows check boxes,
            // the next tap checks all, and the last tap returns to browse.
            if (nowType == 0) {
                btn_send.setText("全选");
                nowType = 1;
                tv_clear.setVisibility(View.VISIBLE);
                mAdapter.upDataView(mListView, MyCollectAdapter.COLLECTDELETE);
            } else if (nowType == 1) {
                btn_send.setText("取消");
                nowType = 2;
                mAdapter.upDataView(mListView, MyCollectAdapter.COLLECTSELALL);
            } else if (nowType == 2) {
                btn_send.setText("编辑");
                nowType = 0;
                tv_clear.setVisibility(View.GONE);
                mAdapter.upDataView(mListView, MyCollectAdapter.COLLECT);
            }
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by the header count; with one header, position 1 opens mDataList
        // item 0, and positions past the list are ignored. Any nowType above 0 blocks opening
        // while editing.
        if (nowType <= 0 && position >= mListView.getHeaderViewsCount() && position - mListView.getHeaderViewsCount() < mDataList.size()) {
            Intent it = new Intent(MyCollectActivity.this, NewsDetailSourceActivity.class);
            it.putExtra("id", mDataList.get(position - mListView.getHeaderViewsCount()).getId());
            it.putExtra("firstTypeKey", mDataList.get(position - mListView.getHeaderViewsCount()).getFirstTypeKey());
            startAnimationActivity(it);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected String getListTitle() {
        return "收藏";
    }

    @Override
    protected void setAdapter() {
        // An empty list shows the empty-state tips and hides the edit button.
        if (mDataList.size() == 0) {
            mTlLoading.show(TipsLayout.STATE_EMPTY, "收藏夹没数据...");
            btn_send.setVisibility(View.GONE);
        } else {
            btn_send.setVisibility(View.VISIBLE);
        }
        // The adapter is rebuilt on the first call or in browse state. In edit states the existing
        // adapter is kept, so the mode set through upDataView is not reset to COLLECT.
        if (mAdapter == null || nowType == 0) {
            mAdapter = new MyCollectAdapter(this, mDataList, MyCollectAdapter.COLLECT);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected List<NewsEnitity> getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.10:9001/api/resouce/listcoll";
    }

    @Override
    protected Hashtable<String, Object> getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // mCurPageIndex comes from the base class; the page size is fixed at 10.
        request.put("page", mCurPageIndex);
        request.put("count", 10);

        return request;
    }

    @Override
    protected Hashtable<String, Object> getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Refresh resets to the first page before building the request.
        mCurPageIndex = 1;
        request.put("page", mCurPageIndex);
        request.put("count", 10);

        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Appends the next page, then sets isCheck on every item, old and new: 0 in browse or edit
        // state and 1 in select-all, so a page loaded during select-all arrives checked.
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
        for (int i = 0; i < mDataList.size(); i++) {
            if (nowType == 0 || nowType == 1) {
                mDataList.get(i).setIsCheck(0);
            } else {
                mDataList.get(i).setIsCheck(1);
            }
        }
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // Replaces the whole list, then applies the same isCheck rule as paging.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
        for (int i = 0; i < mDataList.size(); i++) {
            if (nowType == 0 || nowType == 1) {
                mDataList.get(i).setIsCheck(0);
            } else {
                mDataList.get(i).setIsCheck(1);
            }
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case MSG_BACK_RESOUCE_CANCELCOLL:
            canCelcoll();
            break;
        default:
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case MSG_UI_RESOUCE_CANCELCOLL_FAILED:
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // obj is the fixed error text set in canCelcoll.
            showToast(msg.obj.toString());
            tv_clear.setVisibility(View.GONE);
            setAdapter();
            break;
        case MSG_UI_RESOUCE_CANCELCOLL_SUCCESS:
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // This must run before setAdapter: it reads the checks from the current adapter, and
            // setAdapter replaces that adapter because nowType is 0 after a clear.
            removeCheckedItems();
            tv_clear.setVisibility(View.GONE);
            setAdapter();
            showToast("成功移出收藏夹");
            break;
        default:
            break;
        }
    }

    /** 删除后新的集合 */
    public void removeCheckedItems() {
        // Keeps items whose adapter status is 0. For example, statuses 0, 1, 0 keep items 0 and 2.
        // Adapter positions must match mDataList indices.
        List<NewsEnitity> list = new ArrayList<NewsEnitity>();

        for (int i = 0; i < mDataList.size(); i++) {
            if (mAdapter.getPositonStatus(i) == 0) {
                list.add(mDataList.get(i));
            }
        }
        // Clears and refills the same list object, so the base class keeps a valid reference
        // through getDataList.
        mDataList.clear();
        mDataList.addAll(list);
    }

    /** 获取删除的id集合 */
    public String getIds() {
        // i counts the ids appended so far, so only the first id has no leading comma; checked
        // items with ids 5 and 9 give "5,9".
        int i = 0;
        final StringBuffer ids = new StringBuffer();
        for (int j = 0; j < mDataList.size(); j++) {
            if (mAdapter.getPositonStatus(j) == 1) {
                if (i == 0) {
                    ids.append(mDataList.get(j).getId());
                } else {
                    ids.append("," + mDataList.get(j).getId());
                }
                i++;
            }
        }

        return ids.toString();
    }

    /** 取消收藏 */
    public void canCelcoll() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Uses the ids captured when clear was tapped, not ones recomputed here.
        request.put("ids", ids);

        AsyncHttpTask.post("http://203.0.113.10:9001/api/resouce/cancelcoll", request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // On success the body is attached to the message, but handleUiMessage shows a
                // fixed toast and removes items by their checked state.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CANCELCOLL_FAILED;
                    msg.obj = "网络出错";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CANCELCOLL_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);

                }
            }
        }, false, false, true);
    }
}
