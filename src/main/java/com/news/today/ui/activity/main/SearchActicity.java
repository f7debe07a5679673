/*
 * Search entry screen that loads two lists before showing anything: hot searches into a grid and
 * "maybe like" items into a list. initData shows a loading tip and posts two background messages,
 * each of which starts an HTTP GET whose callback posts a UI message carrying the raw response.
 * handleUiMessage parses each success into its list and counts it in getNumData, and only when
 * that count reaches getEndData are the tip hidden and both adapters attached. A failure switches
 * the tip to its failed state, and tapping it resets the counter and asks for both lists again.
 * The search button, the Enter key and taps on either list each start the result or detail screen
 * with extras.
 */
package com.news.today.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.news.today.data.enitity.HotSearchEnitity;
import com.news.today.data.enitity.MaybeLikeEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.adapter.SearchHotAdapter;
import com.news.today.ui.adapter.SearchMaybeLikeAdapter;
import com.news.today.ui.widget.custom.TipsLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActicity extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener{
    private ImageView iv_reset;
    private ImageView iv_back;
    private ImageView iv_search;
    private EditText et_search_content;
    private TextView tv_search_type;
    private GridView mGridView;
    private ListView mListView;
    /**
     * Search category sent with typed searches: 0 for the first popup option and 1 for the second,
     * set only from the popup; the default of 0 matches the label set in initView.
     */
    private int searchType = 0;;
    private String content;
    private TipsLayout mTipsLayout;
    private int getNumData = 0; //获得数据的次数
    private int getEndData = 2; //最终获得数据的次数，达到后显示内容
    private SearchHotAdapter mHotAdapter;
    private SearchMaybeLikeAdapter maybeLikeAdapter;
    private List<HotSearchEnitity> mDataHotList;
    private List<MaybeLikeEnitity> mDataLikeList;


    /**
     * The MSG_BACK codes go through sendEmptyBackgroundMessage to handleBackgroundMessage, and the
     * MSG_UI codes go through sendUiMessage to handleUiMessage; all six values must stay distinct,
     * since both handlers switch on msg.what.
     */
    private static final int  MSG_BACK_HOT_SEARCH = 1;// 后台获取热搜
    private static final int  MSG_UI_HOT_SEARCH_FAILED = 2;// 热搜失败
    private static final int  MSG_UI_HOT_SEARCH_SUCCESS = 3;// 热搜成功
    private static final int  MSG_BACK_MAYBE_LIKE = 4;// 后台获取可能喜欢
    private static final int  MSG_UI_MAYBE_LIKE_FAILED = 5;//可能喜欢失败
    private static final int  MSG_UI_MAYBE_LIKE_SUCCESS= 6;//可能喜欢成功

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because the
        // platform rejects it once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_search);
        // initView must come first, as initData uses mTipsLayout.
        initView();
        initData();
    }

    private void initView(){
        iv_reset = (ImageView)findViewById(R.id.iv_reset);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        tv_search_type = (TextView)findViewById(R.id.tv_search_type);
        et_search_content = (EditText)findViewById(R.id.et_search_content);
        mGridView = (GridView)findViewById(R.id.gv_hot_search);
        mListView = (ListView)findViewById(R.id.lv_source);

        // All three buttons are handled by this activity's onClick, which switches on the view id.
        iv_reset.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        tv_search_type.setText("资源");

        mTipsLayout = (TipsLayout)findViewById(R.id.tl_loading);
        mListView.setOnItemClickListener(this);
        mGridView.setOnItemClickListener(this);

        mTipsLayout.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    // On retry the counter goes back to 0 so both responses must arrive again
                    // before content shows, and both requests are sent again even if only one of
                    // them failed.
                    case R.id.layout_load_faile:
                        mTipsLayout.show(TipsLayout.STATE_LOADING);
                        getNumData = 0;
                        sendEmptyBackgroundMessage(MSG_BACK_HOT_SEARCH);
                        sendEmptyBackgroundMessage(MSG_BACK_MAYBE_LIKE);
                        break;

                    default:
                        break;
                }
            }
        });
    }


    public void initData(){
        // Both lists are created before the requests go out, because the UI handler fills them in
        // place and the adapters wrap these same objects.
        mDataLikeList = new ArrayList<MaybeLikeEnitity>();
        mDataHotList = new ArrayList<HotSearchEnitity>();

        mTipsLayout.show(TipsLayout.STATE_LOADING);
        sendEmptyBackgroundMessage(MSG_BACK_HOT_SEARCH);
        sendEmptyBackgroundMessage(MSG_BACK_MAYBE_LIKE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search:
                // With empty input only a toast appears; otherwise the typed text and the current
                // searchType are passed to the result screen.
                content = et_search_content.getText().toString();
                if(StringUtil.isEmpty(content)){
                    showToast("请输入搜索内容");
                }else{
                    Intent it = new Intent(this,SearchResultActivity.class);
                    it.putExtra("searchType",searchType);
                    it.putExtra("content",content);
                    startAnimationActivity(it);
                }
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.iv_reset:
                showPopupWindow(v);
                break;

        }
    }

    public void setHotSearchAdapter(){
        // The adapter is created and attached on the first display only; after that, changes to
        // mDataHotList only need notifyDataSetChanged.
        if(mHotAdapter == null){
            mHotAdapter = new SearchHotAdapter(this,mDataHotList);
            mGridView.setAdapter(mHotAdapter);
        }
        mHotAdapter.notifyDataSetChanged();
    }

    public void setLikeMaybeAdapter(){
        if(maybeLikeAdapter == null){
            maybeLikeAdapter = new SearchMaybeLikeAdapter(this,mDataLikeList);
            mListView.setAdapter(maybeLikeAdapter);
        }
        maybeLikeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a dropdown under the type label in which each option sets the label text and
     * searchType together and then closes the popup; the fourth constructor argument makes the
     * popup focusable.
     */
    private void showPopupWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_select_search_type, null);
        // 设置按钮的点击事件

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
                searchType = 1;
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_edit_corner_normal));

        // 设置好参数之后再show
        popupWindow.showAsDropDown(tv_search_type);

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        // The base class handling runs first, then this switch picks which of the two requests to
        // start.
        super.handleBackgroundMessage(msg);
        switch (msg.what){
            case MSG_BACK_HOT_SEARCH:
                getHotSearch();
                break;
            case MSG_BACK_MAYBE_LIKE:
                getMaybeLike();
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch(msg.what){
            case MSG_UI_HOT_SEARCH_FAILED:
                // Either failure shows the failed state at once, even if the other request has
                // already succeeded.
                mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
                break;
            case MSG_UI_HOT_SEARCH_SUCCESS:
                // Each success adds one to the counter; with getEndData at 2, the first success
                // only stores its list. For example, if hot searches arrive first the count
                // becomes 1 and nothing shows; when the other list arrives it becomes 2, and both
                // adapters are shown together.
                getNumData++;
                // The list is cleared before adding so that a retry replaces the items instead of
                // repeating them.
                mDataHotList.clear();
                mDataHotList.addAll(HttpParseHelper.getInstance().parseHotSearchEnitityList(msg.obj.toString()));
                if(getNumData>=getEndData){
                    mTipsLayout.hide();
                    setHotSearchAdapter();
                    setLikeMaybeAdapter();
                }
                break;
            case MSG_UI_MAYBE_LIKE_FAILED:
                mTipsLayout.show(TipsLayout.STATE_LOAD_FAILED);
                break;
            case MSG_UI_MAYBE_LIKE_SUCCESS:
                // Same gate as the hot-search case, so whichever response arrives second triggers
                // the display of both lists.
                getNumData++;
                mDataLikeList.clear();
                mDataLikeList.addAll(HttpParseHelper.getInstance().parseMaybeLikeEnitityList(msg.obj.toString()));
                if(getNumData>=getEndData){
                    mTipsLayout.hide();
                    setHotSearchAdapter();
                    setLikeMaybeAdapter();
                }
                break;

        }
    }

    public void getHotSearch(){
        String url = "http://203.0.113.10:9001/api/hot/list";
        // The request takes no parameters and delivers the body as a String; the callback only
        // posts a message, and the views are changed later in handleUiMessage.
        AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // HttpErrorHelper judges failure from both the data and the error, and the failure
                // message carries fixed text that handleUiMessage does not read.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_HOT_SEARCH_FAILED;
                    msg.obj = "网络出错";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_HOT_SEARCH_SUCCESS;
                    // The raw response goes to the UI handler unparsed; it is parsed there through
                    // msg.obj.toString().
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);

    }
    public void getMaybeLike(){
        String url = "http://203.0.113.10:9001/api/resouce/perlist";
        AsyncHttpTask.get(url, null, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_MAYBE_LIKE_FAILED;
                    msg.obj = "网络出错";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_MAYBE_LIKE_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.i("search_debug","...........................");
        // One listener serves both the grid and the list, so the view id decides which data list
        // the position indexes into.
        switch (adapterView.getId()){
            case R.id.gv_hot_search:
                Intent it = new Intent(this,SearchResultActivity.class);
                // A hot-search item supplies its own type and name, so the type picked in the
                // popup is not used for this search.
                it.putExtra("searchType",mDataHotList.get(position).getType());
                it.putExtra("content",mDataHotList.get(position).getName());
                startAnimationActivity(it);
                break;
            case R.id.lv_source:
                Intent mIntent = new Intent(this,NewsDetailSourceActivity.class);
                mIntent.putExtra("id",mDataLikeList.get(position).getId());
                mIntent.putExtra("firstTypeKey",mDataLikeList.get(position).getFirstTypeKey());
                startAnimationActivity(mIntent);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On Enter key up the soft keyboard is hidden if the input method is active, then the same
        // empty check and launch as the search button run; returning true consumes the key.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                & (event.getAction() == KeyEvent.ACTION_UP)) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
            }
            content = et_search_content.getText().toString();
            if(StringUtil.isEmpty(content)){
                showToast("请输入搜索内容");
            }else{
                Intent it = new Intent(this,SearchResultActivity.class);
                it.putExtra("searchType",searchType);
                it.putExtra("content",content);
                startAnimationActivity(it);
            }
            return true;

        }else if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                & (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Enter key down is also consumed, so only the key-up event leads to a search.
            return true;
        }
        // All other keys are dispatched in the normal way.
        return super.dispatchKeyEvent(event);
    }
}
