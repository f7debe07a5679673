/*
 * Runs a keyword search for either resources or companies and shows the hits in a list or in a
 * grid. The query text and type arrive as intent extras. Each search is posted as a background
 * message, whose handler starts an HTTP GET. The response callback turns the outcome into a UI
 * message that carries the raw body or an error text. The UI handler parses the body into the
 * shared result lists, then rebinds the matching adapter or shows an empty or failed state in the
 * tips layout. The search button, the Enter key and item clicks all work from the shared content
 * and searchType fields.
 */
package com.news.today.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.company.CompanyActivity;
import com.news.today.ui.adapter.CompanyPageAdapter;
import com.news.today.ui.adapter.CompanyResouceAdapter;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the back, reset and search buttons, and the item listener
 * for both result views; parent.getId() tells the two views apart in onItemClick.
 */
public class SearchResultActivity extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener{
    
    private ListView mListView;
    private GridView mGridView;
    private TipsLayout mTipsLayout;
    private ImageView iv_reset;
    private ImageView iv_back;
    private TextView tv_search_type;
    private EditText et_search_content;
    private ImageView iv_search;
    
    private CompanyResouceAdapter mAdapter;
    private CompanyPageAdapter mCompanyPageAdapter;
    private List<MyResourcesEnitity> mDataSourceList;
    private List<CompanyEnitity> mDataCompanyList;
    /**
     * Number of real companies in the last result, counted before blank padding is appended; grid
     * clicks at or past this index are ignored.
     */
    private int mCompanyCount;
    /**
     * 0 selects a resource search and any other value a company search; it comes from the intent
     * extra and can be changed later through the popup.
     */
    private int searchType=0;
    /**
     * The query read by the background handler; each manual search overwrites it from the edit box
     * before posting.
     */
    private String content;
    
    /**
     * Codes posted to handleUiMessage from the HTTP callback, one failure and one success code per
     * search type.
     */
    private static final int MSG_UI_SEARCH_SOURCE_FAILED = 3;
    private static final int MSG_UI_SEARCH_SOURCE_SUCCESS = 4;
    
    private static final int MSG_UI_SEARCH_COMPANY_FAILED = 5;
    private static final int MSG_UI_SEARCH_COMPANY_SUCCESS = 6;
    
    /**
     * Codes posted to handleBackgroundMessage; search also receives them to choose the endpoint.
     */
    private static final int SEARCH_SOURCE = 1;
    private static final int SEARCH_COMPANY = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);    //设置标题栏不显示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_activity);
        initViewData();
    }
    
    /**
     * Reads the extras, binds the views and starts the first search at once under the loading tip.
     * A missing searchType extra yields 0, so a resource search runs.
     */
    public void initViewData(){
        mDataSourceList = new ArrayList<MyResourcesEnitity>();
        mDataCompanyList = new ArrayList<CompanyEnitity>();
        
        searchType = getIntent().getIntExtra("searchType", 0);
        content = getIntent().getStringExtra("content");
        
        iv_reset = (ImageView) findViewById(R.id.iv_reset);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_search_type = (TextView) findViewById(R.id.tv_search_type);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        mListView = (ListView) findViewById(R.id.lv_source);
        mGridView = (GridView) findViewById(R.id.gv_company);
        mTipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        
        iv_reset.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mListView.setOnItemClickListener(this);
        if(searchType==0){
            tv_search_type.setText("资源");
        }else{
            tv_search_type.setText("公司");
        }
        et_search_content.setText(content);
        mTipsLayout.show(TipsLayout.STATE_LOADING);
        if(searchType==0){
            sendEmptyBackgroundMessage(SEARCH_SOURCE);
        }else{
            sendEmptyBackgroundMessage(SEARCH_COMPANY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                //开始搜索
                content = et_search_content.getText().toString();
                if(StringUtil.isEmpty(content)){
                    showToast("请输入搜索内容");
                }else{
                    mTipsLayout.show(TipsLayout.STATE_LOADING);
                    // Only the view for the chosen type is made visible, so results of the other
                    // type do not stay on screen.
                    if(searchType==0){
                        mListView.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        sendEmptyBackgroundMessage(SEARCH_SOURCE);
                    }else{
                        mGridView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        sendEmptyBackgroundMessage(SEARCH_COMPANY);
                    }
                }
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.iv_reset:
                //选择搜索类型
                showPopupWindow(v);
                break;
            default:
                break;
        }

    }

    /**
     * Called after mDataSourceList has been refilled. The adapter is created on the first
     * non-empty result and reused afterwards. On an empty result an existing adapter is still
     * notified so that the old rows disappear, and the empty tip is shown.
     */
    private void setListViewAdapter() {
        if (mDataSourceList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mTipsLayout.show(TipsLayout.STATE_EMPTY, "没有资源...");
        } else {
            if (mAdapter == null) {
                mAdapter = new CompanyResouceAdapter(this, mDataSourceList);
                mListView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    
    private void setGridViewAdapter() {
        // Taken before padding, so it holds the real count that onItemClick uses to skip the
        // blanks.
        mCompanyCount = mDataCompanyList.size();
        if (mDataCompanyList.size() == 0) {
            if (mCompanyPageAdapter != null) {
                mCompanyPageAdapter.notifyDataSetChanged();
            }
            mTipsLayout.show(TipsLayout.STATE_EMPTY, "没有资源...");
        } else {
            // Pad with blank entities so the size is a multiple of three. For example, 4 results
            // become 6 and 5 become 6. The blanks remain in the list, but clicks on them are ignored.
            if (mDataCompanyList.size() % 3 == 1) {
                mDataCompanyList.add(new CompanyEnitity());
                mDataCompanyList.add(new CompanyEnitity());
            } else if (mDataCompanyList.size() % 3 == 2) {
                mDataCompanyList.add(new CompanyEnitity());
            }
            if (mCompanyPageAdapter == null) {
                mCompanyPageAdapter = new CompanyPageAdapter(this, mDataCompanyList);
                mGridView.setAdapter(mCompanyPageAdapter);
            }
            mCompanyPageAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_search_type, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_source = (TextView) contentView.findViewById(R.id.tv_source);
        TextView tv_company = (TextView) contentView.findViewById(R.id.tv_company);
        
        tv_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search_type.setText("资源");
                searchType = 0;
                popupWindow.dismiss();
            }
        });
        tv_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search_type.setText("公司");
                // Any non-zero value means company in the rest of the class; 1 is the value used
                // here.
                searchType = 1;
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edit_corner_normal));
        popupWindow.showAsDropDown(tv_search_type);
    }
    
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

            case MSG_UI_SEARCH_SOURCE_SUCCESS:

                // Cleared and refilled in place, so the adapter keeps working on the same list
                // object it was given.
                mDataSourceList.clear();
                mDataSourceList.addAll(HttpParseHelper.getInstance().parseResourcesEnitity(msg.obj.toString()));
                // The tips layout is switched to content and then hidden to uncover the results;
                // setListViewAdapter may show the empty state again just after.
                mTipsLayout.show(TipsLayout.STATE_CONTENT);
                mTipsLayout.hide();
                setListViewAdapter();
                break;
            case MSG_UI_SEARCH_SOURCE_FAILED:
                mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
                break;
                
            case MSG_UI_SEARCH_COMPANY_SUCCESS:
                // Clearing also removes the blank padding left from the previous search, before
                // setGridViewAdapter pads the new result.
                mDataCompanyList.clear();
                mDataCompanyList.addAll(HttpParseHelper.getInstance().parseCompanyEnitityList(msg.obj.toString()));
                mTipsLayout.show(TipsLayout.STATE_CONTENT);
                mTipsLayout.hide();
                setGridViewAdapter();
                break;
            case MSG_UI_SEARCH_COMPANY_FAILED:
                mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case SEARCH_SOURCE:
                // content is read from the field when the message is handled, so it holds the text
                // stored just before the message was posted.
                search(SEARCH_SOURCE, content);
                break;
            case SEARCH_COMPANY:
                search(SEARCH_COMPANY, content);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the endpoint URL from type and URL-encodes the query so that spaces and non-ASCII
     * characters survive, then starts an asynchronous GET. Any type other than SEARCH_COMPANY goes
     * to the resource endpoint. The callback does not touch views; it hands its result to the UI
     * thread as a message.
     */
    public void search(final int type,String content) {
        String url ;
        if(type==SEARCH_COMPANY){
            url = "http://203.0.113.10:9001/api/company/search?cmpname=" + Uri.encode(content);
        }else{
            url = "http://203.0.113.10:9001/api/resouce/search?title=" + Uri.encode(content);
        }
        AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // Both branches pick the message code from the captured type, so the UI handler
                // knows which list and view to update.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    if(type==SEARCH_COMPANY){
                        msg.what = MSG_UI_SEARCH_COMPANY_FAILED;
                    }else{
                        msg.what = MSG_UI_SEARCH_SOURCE_FAILED;
                    }
                    msg.obj = "网络出错";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    if(type==SEARCH_COMPANY){
                        msg.what = MSG_UI_SEARCH_COMPANY_SUCCESS;
                    }else{
                        msg.what = MSG_UI_SEARCH_SOURCE_SUCCESS;
                    }
                    // The raw body is parsed later, in handleUiMessage.
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()){
            case R.id.lv_source:
                // The position indexes mDataSourceList directly, because that list is not padded.
                MyResourcesEnitity news = mDataSourceList.get(position);
                Intent it = new Intent(this,NewsDetailSourceActivity.class);
                it.putExtra("firstTypeKey", news.getFirstTypeKey());
                it.putExtra("id", news.getId());
                startAnimationActivity(it);
                break;
            case R.id.gv_company:
                // For example, 4 companies are padded to 6 and mCompanyCount is 4, so positions 4
                // and 5 are blanks and are ignored here.
                if (position >= mCompanyCount) {
                    break;
                }
                Intent itc = new Intent(this,CompanyActivity.class);
                // The whole entity is passed as an extra, so CompanyEnitity must be Serializable
                // or Parcelable for this call to compile.
                itc.putExtra("mCompanyEnitity", mDataCompanyList.get(position));
                startAnimationActivity(itc);
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is acted on at key-up. The soft keyboard is hidden, then the same search as the
        // search button runs.
        if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
            //关闭键盘
            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive()){
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            //提交搜索
            //开始搜索
            content = et_search_content.getText().toString();
            if(StringUtil.isEmpty(content)){
                showToast("请输入搜索内容");
            }else{
                mTipsLayout.show(TipsLayout.STATE_LOADING);
                if(searchType==0){
                    mListView.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    sendEmptyBackgroundMessage(SEARCH_SOURCE);
                }else{
                    mGridView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    sendEmptyBackgroundMessage(SEARCH_COMPANY);
                }
            }
            return true;
        }
        // The matching key-down is consumed too, so the Enter press is not dispatched on to the
        // focused view.
        if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
    
    
}
