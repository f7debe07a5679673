/*
 * Shows one company's uploaded resources under a header with its resource count, last update time
 * and view count. Each load makes two requests: the paged resource list, whose URLs and parsing
 * this class supplies to the base list fragment, and a resource-sum post started by a background
 * message. Each finished request raises getNetDataNum, and setAdapter shows the list or an empty
 * tip only once both have arrived. A refresh resets the counter and sends the sum request again.
 * Tapping a row opens NewsDetailSourceActivity for that resource.
 */
package com.news.today.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.base.BaseListFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.TimeUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.news.today.data.enitity.ResouceSumEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.adapter.CompanyResouceAdapter;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CompanyResourceFragment extends BaseListFragment<MyResourcesEnitity> {
    private View view;
    private View headView;
    private TextView tv_source_num;
    private TextView tv_updata_time;
    private TextView tv_allcount;

    private CompanyResouceAdapter mAdapter;
    
    private CompanyEnitity mCompanyEnitity;
    
    private List<MyResourcesEnitity> mDataList;
    
    /**
     * MSG_BACK_RESOUCE_SUM goes to the background handler to start the sum request, and the other
     * two carry its outcome back to the UI handler.
     */
    private static final int MSG_BACK_RESOUCE_SUM = 1;
    private static final int MSG_UI_RESOUCE_SUM_FAILED = 2;
    private static final int MSG_UI_RESOUCE_SUM_SUCCESS = 3;
    private ResouceSumEnitity mSumEnitity;
    
    // number of finished requests (list and sum) before the list is shown
    private int getNetDataNum = 0;
    /**
     * This is the number of requests that must finish per load: the list and the sum.
     */
    private int NetDataNum =2;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // getArguments() must hold a CompanyEnitity under "mCompanyEnitity", and its uid is used
        // by every request. If no arguments were set, getArguments() returns null and this line
        // throws.
        mCompanyEnitity = (CompanyEnitity) getArguments().getSerializable("mCompanyEnitity");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        initView(view);
        initHeadView();
        // Starts the sum request next to the list load, after the header views exist for
        // initHeadData to fill.
        sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_SUM);
        return view;
    }
    
    public void initHeadView(){
        headView = View.inflate(mActivity, R.layout.headview_company, null);
        // The header is added here, before setAdapter attaches any adapter, which older ListView
        // versions require for addHeaderView.
        mListView.addHeaderView(headView);
        tv_source_num = (TextView) headView.findViewById(R.id.tv_source_num);
        tv_updata_time = (TextView) headView.findViewById(R.id.tv_updata_time);
        tv_allcount = (TextView) headView.findViewById(R.id.tv_allcount);
    }
    
    @Override
    protected void initView(View view){
        // The list is created before super.initView(view), so it already exists while the base
        // setup runs.
        mDataList = new ArrayList<MyResourcesEnitity>();
        super.initView(view);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows, so it is shifted back by the number of headers. With
        // one header, position 1 is mDataList index 0. Taps on a header row are ignored.
        if (position < mListView.getHeaderViewsCount()) {
            return;
        }
        MyResourcesEnitity news = mDataList.get(position - mListView.getHeaderViewsCount());
        Intent it = new Intent(mActivity, NewsDetailSourceActivity.class);
        it.putExtra("firstTypeKey", news.getFirstTypeKey());
        it.putExtra("id", news.getId());
        startActivity(it);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        return false;
    }
    
    public void initHeadData(){
        Log.i("devuser", "num = "+getNetDataNum);
        tv_source_num.setText("资源 ："+mSumEnitity.getResCount());
        // createTime must be a numeric string, or Long.valueOf throws NumberFormatException. A
        // null mSumEnitity is guarded against in setAdapter.
        tv_updata_time.setText(TimeUtil.getTimeDifference(Long.valueOf(mSumEnitity.getCreateTime()))+"更新");
        tv_allcount.setText("浏览 ："+mSumEnitity.getViewCount());
    }
    
    @Override
    protected void setAdapter() {
        // Example: the list result arrives first and raises the counter to 1, so nothing is shown.
        // The sum callback then raises it to 2, and this call builds the adapter. Later pages push
        // the counter past 2, and >= keeps the check passing.
        if(getNetDataNum >= NetDataNum){
            if(mDataList.size() == 0){
                // An empty list shows the empty tip and skips both the header and the adapter,
                // even when the sum has arrived.
                mTlLoading.show(TipsLayout.STATE_EMPTY, "该公司没有上传资源...");
            }else{
                // The header is filled here when mSumEnitity has been parsed. It is set in the sum
                // callback before that callback increments the counter.
                if (mSumEnitity != null) {
                    initHeadData();
                }
                if (mAdapter == null) {
                    mAdapter = new CompanyResouceAdapter(mActivity, mDataList);
                    mListView.setAdapter(mAdapter);
                } 
            }
        }
    }

    @Override
    protected List<MyResourcesEnitity> getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestParam() {
        // Asks for ten resources per page, filtered by the company's uid.
        return "http://203.0.113.10:9001/api/company/listCmpsRes?page="+mCurPageIndex+"&count=10&uid="+mCompanyEnitity.getUid();
    }

    @Override
    protected String getRefreshRequestParam() {
        mCurPageIndex = 1;
        // A refresh restarts the two-request count and sends the sum request again, so the header
        // and the list are redrawn together.
        getNetDataNum = 0;
        sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_SUM);
        return "http://203.0.113.10:9001/api/company/listCmpsRes?page="+mCurPageIndex+"&count=10&uid="+mCompanyEnitity.getUid();
    }

    @Override
    protected void parseRequestListResult(String result) {
        // A plain list result counts toward NetDataNum, as does a refresh result.
        getNetDataNum++;
        mDataList.addAll(HttpParseHelper.getInstance().parseResourcesEnitity(result));
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        getNetDataNum++;
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseResourcesEnitity(result));
    }
    
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case MSG_BACK_RESOUCE_SUM:
            resouceSum();
            break;
        default:
            break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case MSG_UI_RESOUCE_SUM_SUCCESS:
            mSumEnitity = HttpParseHelper.getInstance().parseResouceSumEnitity(msg.obj.toString());
            getNetDataNum++;
            setAdapter();
            break;
        case MSG_UI_RESOUCE_SUM_FAILED:
            showToast(msg.obj.toString());
            // A failed sum still counts, so the list is shown with the header left unfilled.
            getNetDataNum++;
            setAdapter();
            break;
        default:
            break;
        }
    }
    
    /**
     * Runs on the background handler and posts the company uid. onFinish turns the reply into a UI
     * message: the raw JSON on success, or a message string on failure.
     */
    public void resouceSum(){
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("uid", mCompanyEnitity.getUid());
        AsyncHttpTask.post("http://203.0.113.10:9001/api/resouce/sum", request, new HttpHandler<String>("", String.class) {
            
            @Override
            public void onFinish(String data, HttpError error) {
                // Failures send MSG_UI_RESOUCE_SUM_FAILED, which handleUiMessage reports and
                // counts, so the list can still be shown.
                if(HttpErrorHelper.isRequestError(data, error)){
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_SUM_FAILED;
                    msg.obj = "网络出错";
                    sendUiMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_SUM_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
                
            }
        },false,false,true);
    }

}
