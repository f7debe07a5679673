/*
 * Lists the current user's resources one page of ten at a time, and lets the user select resources
 * and delete them or mark one as on top. The button cycles nowType through 0, 1 and 2, and the
 * adapter draws rows to match. The clear button gathers the checked ids into ids and sends a
 * background message. romoveResources posts them, and its callback returns a UI message. On
 * success, the checked rows are dropped from mDataList and the adapter is rebuilt. Marking on top
 * goes through onItemToTopListener, then a TipDialog, then the dialog's sure button in onClick.
 */
package com.news.today.ui.activity.my;

import android.content.Intent;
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
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.adapter.MyResourcesAdapter;
import com.news.today.ui.base.BaseListActivity;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资源 
 *
 */
public class MyResourcesActivity extends BaseListActivity<MyResourcesEnitity> implements MyResourcesAdapter.onItemToTopLister{

	
	/**
	 * Message codes: 1 and 4 are handled on the background handler, and the others on the UI
	 * handler.
	 */
	private static final int MSG_BACK_GET_MY_RESOURCES=1;
	private static final int MSG_UI_GET_MY_RESOURCES_FAILED=2;
	private static final int MSG_UI_GET_MY_RESOURCES_SUCCESS=3;
	
	private static final int MSG_BACK_TO_TOP=4;
	private static final int MSG_UI_TO_TOP_FAILED=5;
	private static final int MSG_UI_TO_TOP_SUCCESS=6;
	
	
	/**编辑/全选/取消 按钮*/
	private Button btn_send;
	/**清空**/
	private TextView tv_clear;
	
	/**资源列表**/
	private List<MyResourcesEnitity> mDataList;
	/**资源列表适配器**/
	private MyResourcesAdapter mResourcesAdapter;
	/**当前操作类型(编辑=0 全选=1 取消=2)**/
	private int nowType=0;
	
	/**加载对话框**/
	private LoadingDialog mLoadingDialog;
	
	/**移除资源ids**/
	private String ids;
	private TipDialog mTipDialog;
	/**置顶位置**/
	private int toTopPosition;
	@Override
	protected void initViewData() {
		// Created before super.initViewData(), since the base list setup may call getDataList and
		// setAdapter, which read this list.
		mDataList=new ArrayList<MyResourcesEnitity>();
		btn_send=(Button)findViewById(R.id.btn_send);
		tv_clear=(TextView)findViewById(R.id.tv_clear);
		btn_send.setOnClickListener(this);
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setText("编辑");
		btn_send.setTextColor(0xffffffff);
		tv_clear.setOnClickListener(this);
		tv_clear.setVisibility(View.INVISIBLE);
		btn_send.setOnClickListener(this);
		super.initViewData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of mDataList indices, so position 0 and anything past the
		// last item are ignored. For example, position 3 opens mDataList.get(2).
		if(position<1||position-1>=mDataList.size()) return;
		Intent it=new Intent(this, NewsDetailSourceActivity.class);
		it.putExtra("type", 1);
		it.putExtra("id", mDataList.get(position-1).getId());
		it.putExtra("firstTypeKey", mDataList.get(position-1).getFirstTypeKey());
		startAnimationActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
	
	
	/**
	 * 获取列表标题
	 */
	protected String getListTitle() {
		return "我的资源";
	}

	/**
	 * 设置适配器
	 */
	protected void setAdapter() {
		// An empty list hides both buttons and shows the empty tip instead of the rows.
		if(mDataList.size()==0){
			btn_send.setVisibility(View.GONE);
			tv_clear.setVisibility(View.GONE);
			mTlLoading.show(TipsLayout.STATE_EMPTY, "暂时没有数据哦。。。");
		}else{
			btn_send.setVisibility(View.VISIBLE);
			tv_clear.setVisibility(View.VISIBLE);
			mTlLoading.hide();
		}
		// In modes 1 and 2 the existing adapter is kept, so the rows it has selected survive a
		// page load. Mode 0, or a first call, builds a fresh adapter with no selection.
		if(mResourcesAdapter==null||nowType==0){
			mResourcesAdapter=new MyResourcesAdapter(this, mDataList, nowType,MyResourcesAdapter.SHOW_TOP_YES);
			mResourcesAdapter.setOnOnItemClearListener(this);
			mListView.setAdapter(mResourcesAdapter);
		}
	}

	/**
	 * 获取数据列表
	 */
	protected List<MyResourcesEnitity> getDataList() {
		return mDataList;
	}
	/**
	 * 请求数据的url
	 */
	protected String getRequestUrl() {
		return "http://203.0.113.10:9001/api/company/listCmpsRes";
	}
	/**
	 * 请求參數
	 */
	protected Hashtable<String, Object> getRequestParam() {
		Hashtable<String, Object> request=new Hashtable<String, Object>();
		// mCurPageIndex is owned by the base list class, and each request asks for 10 items of
		// that page.
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("uid", AppDataCache.getInstance().getUserId());
		return request;
	}
	/**
	 * 下拉刷新參數
	 */
	protected Hashtable<String, Object> getRefreshRequestParam() {
		Hashtable<String, Object> request=new Hashtable<String, Object>();
		// Resetting to page 1 here is a side effect: later load-more requests count on from the
		// first page again.
		mCurPageIndex = 1;
		request.put("page", mCurPageIndex);
		request.put("count", 10);
		request.put("uid", AppDataCache.getInstance().getUserId());
		return request;
	}
	/**
	 * 解析数据
	 */
	protected void parseRequestListResult(String data) {
		// New items are appended. Their check flag follows the mode: mode 2 marks every item
		// checked, and modes 0 and 1 mark every item unchecked.
		mDataList.addAll(HttpParseHelper.getInstance().parseResourcesEnitity(data));
		for(int i=0;i<mDataList.size();i++){
			if(nowType==0||nowType==1){
				mDataList.get(i).setIsCheck(0);
			}else{
				mDataList.get(i).setIsCheck(1);
			}
		}
	}
	/**
	 * 下拉刷新解析数据
	 */
	protected void parseRefreshRequestListResult(String data) {
		// A refresh replaces the list instead of appending, and then applies the same check-flag
		// rule as a page load.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseResourcesEnitity(data));
		for(int i=0;i<mDataList.size();i++){
			if(nowType==0||nowType==1){
				mDataList.get(i).setIsCheck(0);
			}else{
				mDataList.get(i).setIsCheck(1);
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_clear://清空
			// The mode returns to 0 before the request, so the setAdapter call after the reply
			// rebuilds the adapter in its plain state.
			nowType=0;
			btn_send.setText("编辑");
			ids=getIds();
			// With nothing checked, no request is sent and the rows are only redrawn in mode 0.
			if(!StringUtil.isEmpty(ids)){
				if(mLoadingDialog==null){
					mLoadingDialog=new LoadingDialog(this);
				}
				mLoadingDialog.setMessage("正在移除");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_GET_MY_RESOURCES);
			}else{
				mResourcesAdapter.upDataView(mListView, 0);
			}
			
			break;
		case R.id.btn_send://全选/编辑/取消
			// The button text names the next action: 0 shows "编辑" (edit), 1 shows "全选" (select
			// all), and 2 shows "取消" (cancel). Each press moves the mode on one step and redraws
			// the adapter rows in the new mode.
			if(nowType==0){
				//编辑-->全选
				btn_send.setText("全选");
				nowType=1;
				tv_clear.setVisibility(View.VISIBLE);
				mResourcesAdapter.upDataView(mListView, 1);
			}else if(nowType==1){
				//全选-->取消
				btn_send.setText("取消");
				nowType=2;
				mResourcesAdapter.upDataView(mListView, 2);
			}else if(nowType==2){
				//取消--->编辑
				btn_send.setText("编辑");
				nowType=0;
				tv_clear.setVisibility(View.GONE);
				mResourcesAdapter.upDataView(mListView, 0);
			}
			
			break;
		case R.id.dialog_btn_cancel:
			if(mTipDialog!=null&&mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if(mTipDialog!=null&&mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			// Marks the row on top locally at toTopPosition, which onItemToTopListener stored. No
			// request is sent from this path.
			mResourcesAdapter.upDataView(mListView,toTopPosition,"已置顶");
			mDataList.get(toTopPosition).setTop(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_GET_MY_RESOURCES:
			romoveResources(); //移除资源
			break;
		case MSG_BACK_TO_TOP:
			toTopResources();  //资源置顶
			break;

		default:
			break;
		}
	}
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_GET_MY_RESOURCES_FAILED:
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			// Failure also runs setAdapter, so the adapter is rebuilt in mode 0 and the selection
			// is dropped.
			tv_clear.setVisibility(View.GONE);
			setAdapter();
			break;
		case MSG_UI_GET_MY_RESOURCES_SUCCESS:
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// Must run before setAdapter: it reads each row's status from the current adapter, and
			// setAdapter replaces that adapter while nowType is 0.
			removeCheckedItems();
			tv_clear.setVisibility(View.GONE);
			setAdapter();
			showToast("成功删除资源");
			break;
		case MSG_UI_TO_TOP_FAILED:
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	/**只保留未选中的条目**/
	public void removeCheckedItems(){
		List<MyResourcesEnitity> mListChild=new ArrayList<MyResourcesEnitity>();
		for(int i=0;i<mDataList.size();i++){
			// A status of 0 means unchecked. For example, with statuses [1,0,1] only the item at
			// index 1 is kept.
			if(mResourcesAdapter.getPositonStatus(i)==0){
				mListChild.add(mDataList.get(i));
			}
		}
		mDataList.clear();
		mDataList.addAll(mListChild);
	}
	/**
	 * 获取选中的资源ids
	 * 返回如: 1,2,3
	 * @return
	 */
	public String getIds(){
		// flag counts the ids appended so far, so a comma goes before every id except the first.
		// For example, checked items with ids 5 and 9 give "5,9", and no checked items give "".
		StringBuffer ids=new StringBuffer();
		int flag=0;
		for(int i=0;i<mDataList.size();i++){
			if(mResourcesAdapter.getPositonStatus(i)==1){
				if(flag==0){
					ids.append(mDataList.get(i).getId());
				}else{
					ids.append(","+mDataList.get(i).getId());
				}
				flag++;
			}
		}
		return ids.toString();
	}
	/**
	 * 移除资源
	 */
	public void romoveResources(){
		Hashtable<String, Object> request=new Hashtable<String, Object>();

		// Sends the ids saved by the clear button, not a fresh read of the selection.
		request.put("ids", ids);
		AsyncHttpTask.post(urll, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data,HttpError error) {
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg=new Message();
					msg.what=MSG_UI_GET_MY_RESOURCES_FAILED;
					msg.obj="网络出错";
					sendUiMessage(msg);
				}else{
					Message msg=new Message();
					msg.what=MSG_UI_GET_MY_RESOURCES_SUCCESS;
					msg.obj=data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);

	}
	
	private static final String urll="http://203.0.113.10:9001/api/resouce/delres";
	@Override
	public void onItemToTopListener(int positon, View v) {
		toTopPosition=positon;
		// A top value of 1 means the resource is already on top, and only a toast is shown. The
		// dialog is created once, with this activity as its click listener, and then reused.
		if(mDataList.get(positon).getTop()==1){
			//已经置顶啦
			showToast("你的资源已经置过顶了...");
		}else{
			if(mTipDialog==null){
				mTipDialog=new TipDialog(this, this);
				mTipDialog.setMessage("置顶后你的资源在首页将会靠前...");
			}
			mTipDialog.show();
		}
	}
	/**
	 * 资源置顶
	 */
	public void toTopResources(){
		Hashtable<String, Object> request=new Hashtable<String, Object>();
		request.put("ids", ids);
		AsyncHttpTask.post(urll, request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data,HttpError error) {
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg=new Message();
					msg.what=MSG_UI_TO_TOP_FAILED;
					msg.obj="网络出错";
					// When the reply body parses as JSON, its "message" field replaces the default
					// network-error text in the failure toast.
					try {
						if(data!=null){
							JSONObject json=new JSONObject(data);
							msg.obj=json.getString("message");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					sendUiMessage(msg);
				}else{
					Message msg=new Message();
					msg.what=MSG_UI_TO_TOP_SUCCESS;
					msg.obj=data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
}
