/*
 * News list with a rotating advert banner as its list header. initViewData inflates the header and
 * posts a background message that POSTs for the advert list. On success, the raw body returns as a
 * UI message that refills mAdvertList, builds the pager adapter and one indicator dot per advert,
 * and starts a 4-second timer. Each tick advances vPpiostion, shows that page modulo the advert
 * count and re-arms the timer, so rotation continues until the list is empty. News requests add
 * isreced=1 to page and count; refresh resets the page to 1 and replaces the list, while paging
 * appends.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.NewsAdapter;
import com.news.today.ui.adapter.ViewPageImageAdapter;
import com.news.today.ui.base.BaseNoTitleListFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewsPageFragment extends BaseNoTitleListFragment<NewsEnitity> {

    /**
     * Message 1 goes to the background handler and 2 to 4 go to the UI handler; the ids are kept
     * distinct within this class.
     */
    private static final int MSG_BACK_GET_BROADCAST_LIST = 1;
    private static final int MSG_UI_GET_BROADCAST_LIST_FAILED = 2;
    private static final int MSG_UI_GET_BROADCAST_LIST_SUCCESS = 3;
    private static final int MSG_SWITCH_BROADCASE = 4;

    private List<NewsEnitity> mDataList;
    private List<BroadCastEnitity> mAdvertList;
    private NewsAdapter mAdapter;

    private int count = 10;


    private View mHeadView;
    private ViewPager mVpPic;
    //广告轮播条显示
    private ImageView[] mDotList = null;
    private LinearLayout ll_dot;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    protected void initViewData(View view) {
        // The null check keeps an existing list when the fragment's view is rebuilt but the
        // instance survives.
        if (mDataList == null) {
            mDataList = new ArrayList<NewsEnitity>();
        }
        // initBroadcast runs after super and adds a header to mListView, so the list view must be
        // available by then.
        super.initViewData(view);
        initBroadcast();
    }

    private void initBroadcast() {
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.common_head_viewpager, null);
        // The header takes list position 0, which is why onItemClick checks and subtracts
        // getHeaderViewsCount.
        mListView.addHeaderView(mHeadView);
        mVpPic = (ViewPager) mHeadView.findViewById(R.id.vp_pic);
        ll_dot = (LinearLayout) mHeadView.findViewById(R.id.ll_dot);
        // Up to four pages on each side of the current page stay built, so auto-switching does not
        // rebuild them.
        mVpPic.setOffscreenPageLimit(4);
        if (mAdvertList == null){
            mAdvertList = new ArrayList<BroadCastEnitity>();
        }
        // The fetch is started from the background handler; its reply comes back through
        // handleUiMessage.
        sendEmptyBackgroundMessage(MSG_BACK_GET_BROADCAST_LIST);
    }

    public void setBroadCastAdapter() {
        ViewPageImageAdapter adapter = new ViewPageImageAdapter(mAdvertList, getActivity());
        mVpPic.setAdapter(adapter);
        mVpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Page i is set to the current dot and every other dot is reset; with 3 dots and i
                // = 1, dot 1 is current and dots 0 and 2 are normal.
                for (int j = 0; j < mDotList.length; j++){
                    mDotList[i].setImageResource(R.drawable.ic_welcome_cur_dot);
                    if (i != j) {
                        mDotList[j].setImageResource(R.drawable.ic_welcome_dot);
                    }
                }
                // Storing the selected page makes a manual swipe the base for the next automatic
                // step.
                vPpiostion = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //根据mAdvertList的数量生成对应的指示器
        mDotList = new ImageView[mAdvertList.size()];
        for (int i = 0; i < mAdvertList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(20),ScreenUtil.dip2px(20)));
            int padding = ScreenUtil.dip2px(5);
            imageView.setPadding(padding, padding, padding, padding);
            mDotList[i] = imageView;
            if (i == 0){
                mDotList[i].setImageResource(R.drawable.ic_welcome_cur_dot);
            } else {
                mDotList[i].setImageResource(R.drawable.ic_welcome_dot);
            }
            ll_dot.addView(mDotList[i]);
        }
        //4秒后切换图片
        sendEmptyUiMessageDelayed(MSG_SWITCH_BROADCASE,4000);
    }

    private int vPpiostion = 0;
    public void switchBroadcast(){
        //没有广告时不轮播
        if (mAdvertList.size() == 0) {
            // Returning before re-arming stops the loop while there are no adverts.
            return;
        }
        vPpiostion ++;
        // vPpiostion keeps growing and the modulo wraps it; with 3 adverts, going from 2 to 3
        // shows item 0.
        mVpPic.setCurrentItem(vPpiostion % (mAdvertList.size()));
        sendEmptyUiMessageDelayed(MSG_SWITCH_BROADCASE, 4000);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the banner header are ignored.
        if (position < mListView.getHeaderViewsCount()) {
            return;
        }
        NewsEnitity news = mDataList.get(position - mListView.getHeaderViewsCount());
        Intent it = new Intent(getActivity(), NewsDetailSourceActivity.class);
        it.putExtra("firstTypeKey", news.getFirstTypeKey());
        it.putExtra("id", news.getId());
        startActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new NewsAdapter(getActivity(), mDataList);
            mListView.setAdapter(mAdapter);
        }
        if (mDataList.size() == 0) {
            showEmptyView("暂时没有新闻哦...");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getDataList() {
        return mDataList;
    }

    @Override
    protected Hashtable getRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("page",mCurPageIndex);
        request.put("count",count);
        request.put("isreced",1);
        return request;
    }

    @Override
    protected Hashtable getRefreshRequestParam() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The refresh resets the shared page index so later next-page requests continue from page
        // 1.
        mCurPageIndex = 1;
        request.put("page",mCurPageIndex);
        request.put("count",count);
        request.put("isreced",1);
        return request;
    }

    @Override
    protected void parseRequestListResult(String result) {
        // Logs the raw response at error level before parsing.
        Log.e("NewsPageFragment",result);
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseNewsList(result));
    }

    @Override
    protected String getRequestUrl() {
        return "http://203.0.113.45:9001/api/resouce/list";
    }

    protected void getBraodCastList() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The advert request sends only position = 3.
        request.put("position", 3);
        AsyncHttpTask.post("http://203.0.113.45:9001/api/advert/list", request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // On error, the UI receives a readable reason from HttpErrorHelper; on success, it
                // receives the raw body and parses it on the UI thread.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_BROADCAST_LIST_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(getActivity(), data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_BROADCAST_LIST_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    @Override
    public void handleUiMessage(Message msg) {
        // super runs first so the base class can handle its own message ids before the cases here.
        super.handleUiMessage(msg);
        switch (msg.what) {
            //成功获取广告条列表
            case MSG_UI_GET_BROADCAST_LIST_SUCCESS:
                // Clearing replaces any earlier adverts instead of appending to them.
                mAdvertList.clear();
                mAdvertList.addAll(HttpParseHelper.getInstance().parseBroadCastList(msg.obj.toString()));
                setBroadCastAdapter();
                break;
            case MSG_SWITCH_BROADCASE:
                switchBroadcast();
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_GET_BROADCAST_LIST:
                getBraodCastList();
                break;
        }
    }
}
