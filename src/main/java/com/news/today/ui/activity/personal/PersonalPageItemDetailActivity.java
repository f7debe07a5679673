/*
 * Shows one personal resource's detail as a list header above its paged comments, and lets the
 * user comment, like or unlike, call the owner, add the item to the pre-order list or publish a
 * pre-order. Start-up fires the comment-list load and the detail load at once. Both replies are
 * counted in getDataNum, and the adapter is built only after both have arrived. Network callbacks
 * never touch views directly: each posts a Message to handleUiMessage, which updates the shared
 * mDetailEnitity and the header views. Header-only click targets exist only after the detail has
 * loaded.
 */
package com.news.today.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.SharedSetUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.PersonalPageItemDetailEnitity;
import com.news.today.data.enitity.PersonalResouceCommentEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.image.BrowseImageViewActivity;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.activity.my.ReleasePromoteTaskActivity;
import com.news.today.ui.adapter.PersonalPageSingleDetailAdapter;
import com.news.today.ui.base.BaseListPersonalActivity;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPageItemDetailActivity extends BaseListPersonalActivity<PersonalResouceCommentEnitity>{
	
	/**
	 * Backing list for the comment adapter; the adapter is given this same reference, so addAll
	 * and clear followed by notifyDataSetChanged are how new pages reach the screen.
	 */
	private List<PersonalResouceCommentEnitity> mDataList;
	
	private PersonalPageSingleDetailAdapter mAdapter;
	
	/**
	 * Codes 1 to 3 are used inside this class only. MSG_UI_GET_PERSONAL_DETAIL is sent to the
	 * background handler, not the UI handler.
	 */
	private static final int MSG_UI_GET_PERSONAL_DETAIL = 1;
	private static final int MSG_UI_GET_PERSONAL_DETAIL_SUCCESS = 2;
	private static final int MSG_UI_GET_PERSONAL_DETAIL_FAILED = 3;
	public static final int MSG_UI_NEWS_ZANCONST_FAILED = 4;
	public static final int MSG_UI_NEWS_ZANCONST_SUCCESS = 5;
	public static final int MSG_UI_NEWS_DELETE_ZAN_FAILED = 6;
	public static final int MSG_UI_NEWS_DELETE_ZAN_SUCCESS = 7;
	public static final int MSG_UI_COMMENT_FAILED = 8;
	public static final int MSG_UI_COMMENT_SUCCESS = 9;
	public static final int MSG_UI_UPDATA_PRECAR_FAILED = 16;
	public static final int MSG_UI_UPDATA_PRECAR_SUCCESS = 17;
	/**
	 * Counts arrivals of the two start-up loads; setAdapter does nothing visible until this
	 * reaches getDataEndNum (2).
	 */
	private int getDataNum = 0;
	private int getDataEndNum = 2;
	
	private View mHeadView;
	/**
	 * Sent with every request here (detail, comments, like, cancel, pre-order); it defaults to 0
	 * when the intent lacks "preId".
	 */
	private int preId;//单条资源的ID
	/**
	 * Image URL taken from the intent and shown in iv_avator once the detail arrives, rather than
	 * a URL from the detail entity.
	 */
	private String avator;//图片
	private PersonalPageItemDetailEnitity mDetailEnitity;//详情实体
	
	private LoadingDialog mLoadingDialog;
	
	//资源单条资源的控件
	private ImageView iv_back,iv_head,iv_send,iv_phone,iv_avator,iv_praise;
	private TextView tv_userName,tv_content,tv_head_size,tv_comment;
	private TextView tv_explain,tv_source_detail,tv_addcar,tv_updatacar,tv_praise;
	private LinearLayout ll_addimg;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions,mOptions2;
	private EditText et_comment;

	@Override
	protected void initViewData(){
		super.initViewData();
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_userName = (TextView)findViewById(R.id.tv_userName);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_comment = (TextView)findViewById(R.id.tv_comment);
		iv_avator = (ImageView)findViewById(R.id.iv_avator);
		iv_send = (ImageView)findViewById(R.id.iv_send);
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
		et_comment = (EditText)findViewById(R.id.et_comment);
		
		iv_back.setOnClickListener(this);
		iv_send.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		
		preId = this.getIntent().getIntExtra("preId", 0);
		avator = this.getIntent().getStringExtra("avator");
		
		mDataList = new ArrayList<PersonalResouceCommentEnitity>();
		
		// Both requests go out without waiting for each other, so the list and the detail may
		// arrive in either order; the counter gating in setAdapter copes with that.
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		sendEmptyBackgroundMessage(MSG_UI_GET_PERSONAL_DETAIL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}

	@Override
	protected List<PersonalResouceCommentEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/personResouce/commontList";
	}

	@Override
	protected void parseRequestListResult(String data) {
		if(null != mLoadingDialog && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// Counts the list result toward the two-load gate, so a later setAdapter call can build
		// the adapter.
		getDataNum++;
		mDataList.addAll(HttpParseHelper.getInstance().parsePersonalPageItemDetailList(data));
	}

	@Override
	protected void parseRefreshRequestListResult(String data) {
		if(null != mLoadingDialog && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// A refresh replaces the whole list with page 1, so old rows are dropped before the new
		// ones are added, not appended.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parsePersonalPageItemDetailList(data));
	}

	@Override
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("preId", preId);
		request.put("page", mCurPageIndex);
		// Page size is fixed at 10 comments per request, for both paging and refresh.
		request.put("count", 10);
		return request;
	}

	@Override
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// Reset before building the map so a refresh always asks for page 1; for example, after
		// paging to 3, a refresh sends page=1.
		mCurPageIndex = 1;
		request.put("preId", preId);
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		return request;
	}

	
	private void initHeadView(){
		
		// Inflated on every call, but it is populated and attached to the list only when the
		// detail parsed to a non-null entity.
		mHeadView = View.inflate(this, R.layout.layout_personal_page_single_detail_head, null);
		
		if(mDetailEnitity != null){
			//初始化头部的控件
			mImageLoader = ImageLoader.getInstance();
			mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_background_1);
			mOptions2 = DisplayImageOptionsFactory.getInstance(R.drawable.ic_background_2);
			mImageLoader.displayImage(avator, iv_avator, mOptions2);
			iv_head = (ImageView)mHeadView.findViewById(R.id.iv_head);
			tv_head_size = (TextView)mHeadView.findViewById(R.id.tv_head_size);
			tv_explain = (TextView)mHeadView.findViewById(R.id.tv_explain);
			tv_source_detail = (TextView)mHeadView.findViewById(R.id.tv_source_detail);
			tv_addcar = (TextView)mHeadView.findViewById(R.id.tv_addcar);
			tv_updatacar = (TextView)mHeadView.findViewById(R.id.tv_updatacar);
			ll_addimg = (LinearLayout)mHeadView.findViewById(R.id.ll_addimg);
			iv_praise = (ImageView)mHeadView.findViewById(R.id.iv_praise); 
			iv_praise.setOnClickListener(this);
			tv_praise = (TextView) mHeadView.findViewById(R.id.tv_praise); 
			
			
			//设置主要内容，先单图
			if(mDetailEnitity != null && mDetailEnitity.getHeadPath() != null && mDetailEnitity.getHeadPath().size()>0 ){
				mImageLoader.displayImage(mDetailEnitity.getHeadPath().get(0), iv_head, mOptions);
				tv_head_size.setText(new StringBuilder().append(mDetailEnitity.getHeadPath().size()).append("张").toString());
				iv_head.setOnClickListener(this);
			}
			tv_explain.setText(mDetailEnitity.getExplain());
			tv_source_detail.setText(mDetailEnitity.getDetail());
			tv_addcar.setOnClickListener(this);
			tv_updatacar.setOnClickListener(this);
			tv_praise.setText(new StringBuilder().append(mDetailEnitity.getZanCount()).toString());
			// Only the liked state (1) swaps the icon; any other value keeps the layout's default
			// icon.
			if(mDetailEnitity.getZanflg() == 1){
				iv_praise.setImageResource(R.drawable.ic_praise_press);
			}
			
			
			
			// Each description thumbnail is 80dp square with a 10dp right gap, added in entity
			// order into ll_addimg.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px(80), ScreenUtil.dip2px(80));
			lp.setMargins(0, 0, ScreenUtil.dip2px(10), 0);
			if(mDetailEnitity.getDescPath() != null){
				for(int i=0;i<mDetailEnitity.getDescPath().size();i++){
					ImageView iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageLoader.displayImage(mDetailEnitity.getDescPath().get(i), iv, mOptions2);
					ll_addimg.addView(iv, lp);
					
				}
			}
			// The whole strip is one click target, so tapping any thumbnail opens the full
			// description image set, not the tapped one.
			ll_addimg.setOnClickListener(this);
			
			//添加头部到ListViiew
			mListView.addHeaderView(mHeadView);
			
			//中间的控件
			tv_userName.setText(mDetailEnitity.getNickName());
			tv_comment.setText(new StringBuilder().append(mDetailEnitity.getNoteCount()).toString());
		
		}
		
	}
	
	 /**
     * 设置字体
     */
	public void setFont() {

		SharedSetUitl.setTextViewSize(this, tv_content);
		SharedSetUitl.setTextViewSize(this, tv_explain);
    }

    @Override
	public void onClick(View v) {
		// The iv_head, iv_praise, tv_addcar, tv_updatacar and ll_addimg cases are header views
		// whose listeners are set only in initHeadView after mDetailEnitity is non-null, which is
		// why those branches read it without a null check.
		switch (v.getId()) {
		case R.id.iv_phone://打电话
		{
			// The phone icon is active from start-up, before the detail may have loaded, so it
			// needs this guard.
			if(mDetailEnitity == null){
				break;
			}
			if(StringUtil.isEmpty(mDetailEnitity.getPhone())){
				showToast("客户没有提供电话号码");
			}else{
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mDetailEnitity.getPhone()));  
				startActivity(intent);
			}
			
		}
			break;
		case R.id.iv_send://发送评论
		{
			String content = et_comment.getText().toString();
			// The loading dialog is created once and reused; it is dismissed by the
			// comment-failure handler or when the refreshed list is parsed.
			if(!StringUtil.isEmpty(content)){
				
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(this);
					mLoadingDialog.setMessage("评论上传中....");
				}
				mLoadingDialog.show();
				updataComment(content);
			}else{
				showToast("请输入评论内容");
			}
			
		}
			break;
		case R.id.iv_head://预览图片
		{
			if(mDetailEnitity.getHeadPath().size()>0){
				BrowseImageViewActivity.actionStart(this, (ArrayList<String>)mDetailEnitity.getHeadPath());
			}
		}
			break;
		case R.id.iv_praise://点赞
		{
			// A flag of 0 means not yet liked, so the tap likes; any other value cancels the like.
			if(mDetailEnitity.getZanflg() == 0){
				zanConst();
			}else{
				deleteConst();
			}
			
		}
			break;
			
		case R.id.iv_back:
		{
			finishAnimationActivity();
		}
			break;
		case R.id.tv_addcar://添加到预订单
		{
			updataPreCar();
			
		}
			break;
		case R.id.tv_updatacar://直接发布预订单
		{
			Intent it = new Intent(PersonalPageItemDetailActivity.this, ReleasePromoteTaskActivity.class);
			// The resource id is passed as a string under "perIds", with a count of 1, since only
			// this single item is being published.
			it.putExtra("perIds", new StringBuilder().append(preId).toString());
			it.putExtra("prices", mDetailEnitity.getPrice());
			it.putExtra("peoples", mDetailEnitity.getNumbers());
			it.putExtra("num",1);
			startAnimationActivity(it);
			
		}
			break;
		case R.id.ll_addimg:
		{
			if(mDetailEnitity.getDescPath().size()>0){
				BrowseImageViewActivity.actionStart(this, (ArrayList<String>)mDetailEnitity.getDescPath());
			}
		}
		break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void setAdapter() {
		// Every call increments the counter, and the adapter is created once when it first reaches
		// 2; later calls (paging, refresh) only notify it of changes in mDataList.
		getDataNum++;
		if(getDataNum >= getDataEndNum){
			mTlLoading.hide();
			if (null == mAdapter) {
				mAdapter = new PersonalPageSingleDetailAdapter(this, mDataList);
				mListView.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * 获取单条资源的详情
	 *
	 */
	protected void getPersonalDetail(){
		
		// The detail is fetched by GET with the id in the query string; the raw response string is
		// handed to the UI thread for parsing.
		String curUrl = "http://203.0.113.10:9001/api/persResou/detail?pid="+preId;
		
		AsyncHttpTask.get(curUrl, null, new HttpHandler<String>("",String.class){

			@Override
			public void onFinish(String data, HttpError error) {
				// Request errors carry a fixed message for the toast; on success the unparsed body
				// travels in msg.obj.
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg = new Message();
					msg.what = MSG_UI_GET_PERSONAL_DETAIL_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = MSG_UI_GET_PERSONAL_DETAIL_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
			
		}, false, false, true);
	}
	
	/** 点赞 **/
	 public void zanConst() {
    	// The request sends only the resource id; on success the UI handler updates the like flag
    	// and count locally without refetching the detail.
    	Hashtable<String, Object> request = new Hashtable<String, Object>();
    	request.put("id", preId);
    	
    	AsyncHttpTask.post("http://203.0.113.10:9001/api/persResou/zan", request, new HttpHandler<String>("", String.class) {
   
    		@Override
    		public void onFinish(String data, HttpError error) {
    			if(HttpErrorHelper.isRequestError(data, error)){
    				Message msg = new Message();
					msg.what = MSG_UI_NEWS_ZANCONST_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
    			}else{
    				Message msg = new Message();
					msg.what = MSG_UI_NEWS_ZANCONST_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
    			}
    		}
    	}, false, false, true);
    }
	 
	 	/** 取消点赞 **/
	 public void deleteConst() {
    	Hashtable<String, Object> request = new Hashtable<String, Object>();
    	request.put("id", preId);
    	
    	// Mirrors zanConst with the cancel endpoint; on success the UI handler clears the flag and
    	// lowers the count by one.
    	AsyncHttpTask.post("http://203.0.113.10:9001/api/persResou/cancel", request, new HttpHandler<String>("", String.class) {
   
    		@Override
    		public void onFinish(String data, HttpError error) {
    			if(HttpErrorHelper.isRequestError(data, error)){
    				Message msg = new Message();
					msg.what = MSG_UI_NEWS_DELETE_ZAN_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
    			}else{
    				Message msg = new Message();
					msg.what = MSG_UI_NEWS_DELETE_ZAN_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
    			}
    		}
    	}, false, false, true);
    }
	 
	 /**
		 * 上传评论
		 * @param content
		 */
		public void updataComment(String content){
			// The comment is posted with the resource id; success triggers a list refresh, failure
			// dismisses the loading dialog and shows a toast.
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			 request.put("preId", preId);
			 request.put("content", content);
			 
			 AsyncHttpTask.post("http://203.0.113.10:9001/api/personResouce/comment", request, new HttpHandler<String>("", String.class) {
		  
		   		@Override
		   		public void onFinish(String data, HttpError error) {
		   			if(HttpErrorHelper.isRequestError(data, error)){
		   				Message msg = new Message();
						msg.what = MSG_UI_COMMENT_FAILED;
						msg.obj = "网络出错";
						sendUiMessage(msg);
		   			}else{
		   				Message msg = new Message();
						msg.what = MSG_UI_COMMENT_SUCCESS;
						msg.obj = data;
						sendUiMessage(msg);
		   			}
		   		}
		   	}, false, false, true);
		}
		
		/**
		 * 添加到预订单
		 */
		protected void updataPreCar(){
			
			String curUrl = "http://203.0.113.10:9001/api/proCar/addPre?perId=" +preId;
			
			AsyncHttpTask.get(curUrl, null, new HttpHandler<String>("",String.class){

				@Override
				public void onFinish(String data, HttpError error) {
					// On error, an empty body gives a generic message; otherwise the body is read
					// as JSON and its "message" field becomes the toast text.
					if(HttpErrorHelper.isRequestError(data, error)){
						
						if(StringUtil.isEmpty(data)){
							Message msg = new Message();
							msg.what = MSG_UI_UPDATA_PRECAR_FAILED;
							msg.obj = "出错";
							sendUiMessage(msg);
						}else{
							
							Log.i("devlog1", new StringBuilder().append(data).toString());
							
							Message msg = new Message();
							msg.what = MSG_UI_UPDATA_PRECAR_FAILED;
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(data);
								msg.obj = jsonObject.getString("message");
								sendUiMessage(msg);
							} catch (JSONException e) {
								// A body that is not JSON, or has no "message" field, falls back
								// to the generic error text, so a failure message is always
								// posted.
								e.printStackTrace();
								msg.obj = "出错";
								sendUiMessage(msg);
							}	
						}
					}else{
						Message msg = new Message();
						msg.what = MSG_UI_UPDATA_PRECAR_SUCCESS;
						msg.obj = data;
						sendUiMessage(msg);
					}
				}
				
			}, false, false, true);
		}
		
		 
	@Override
	public void handleBackgroundMessage(Message msg) {
		// The base class handles its own codes first, such as the list load and refresh; only the
		// detail fetch is dispatched here.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_UI_GET_PERSONAL_DETAIL:
		{
			getPersonalDetail();
		}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case MSG_UI_GET_PERSONAL_DETAIL_SUCCESS:
		{
			// After parsing, the header is built and the detail's arrival is counted; if the list
			// has already arrived, this reaches the threshold and setAdapter is called.
			mDetailEnitity = HttpParseHelper.getInstance().parsePersResouEnitity(msg.obj.toString());
			initHeadView();
			
			getDataNum++;
			if(getDataNum >= getDataEndNum){
				setAdapter();
			}
		}
			break;
		case MSG_UI_GET_PERSONAL_DETAIL_FAILED:
		{
			showToast(R.string.common_text_refresh_failed);
		}
			break;
		case MSG_UI_NEWS_ZANCONST_FAILED:
		{
			showToast(msg.obj.toString());
		}
			break;
		case MSG_UI_NEWS_ZANCONST_SUCCESS:
		{
			// The like is applied locally: flag set to 1, pressed icon, count raised by one (for
			// example 5 becomes 6), with no reload from the server.
			mDetailEnitity.setZanflg(1);
			iv_praise.setImageResource(R.drawable.ic_praise_press);
			mDetailEnitity.setZanCount(mDetailEnitity.getZanCount()+1);
			tv_praise.setText(new StringBuilder().append(mDetailEnitity.getZanCount()).toString());
		}
		break;
		case MSG_UI_NEWS_DELETE_ZAN_FAILED:
		{
			showToast(msg.obj.toString());
		}
			break;
		case MSG_UI_NEWS_DELETE_ZAN_SUCCESS:
		{
			// The reverse of a like: flag 0, normal icon, count lowered by one (6 becomes 5).
			mDetailEnitity.setZanflg(0);
			iv_praise.setImageResource(R.drawable.ic_praise_normal);
			mDetailEnitity.setZanCount(mDetailEnitity.getZanCount()-1);
			tv_praise.setText(new StringBuilder().append(mDetailEnitity.getZanCount()).toString());
		}
		break;
		case MSG_UI_COMMENT_FAILED:
		{
			if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
		}
			break;
		case MSG_UI_COMMENT_SUCCESS:
		{
			// The comment count is raised locally and the input cleared; the list is then reloaded
			// from page 1 so the new comment shows, and that reload dismisses the loading dialog.
			mDetailEnitity.setNoteCount(mDetailEnitity.getNoteCount()+1);
			tv_comment.setText(new StringBuilder().append(mDetailEnitity.getNoteCount()).toString());
			et_comment.setText("");
			sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
		}
			break;
		case MSG_UI_UPDATA_PRECAR_FAILED:
		{
			showToast(msg.obj.toString());
		}
		break;
		case MSG_UI_UPDATA_PRECAR_SUCCESS:
		{
			// A successful add opens the pre-order list screen so the user sees the item added.
			startAnimationActivity(new Intent(PersonalPageItemDetailActivity.this, MyProCarActivity.class));
		}
		break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Releasing Enter hides the keyboard and sends the comment, with the same empty check and
		// loading dialog as the send icon.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager iMMgr=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
                if (iMMgr.isActive()) {  
                	iMMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);  
            }
           
			String content = et_comment.getText().toString();
			if(!StringUtil.isEmpty(content)){
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(this);
					mLoadingDialog.setMessage("评论上传中....");
				}
				mLoadingDialog.show();
				updataComment(content);
			}else{
				showToast("请输入评论内容");
			}
			return true;
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
		
	}


}
