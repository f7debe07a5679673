/*
 * Shows the user's released orders in a paged list driven by the inherited list machinery, which
 * takes the request strings built here and hands each JSON response to the parse methods that fill
 * mDataList. Tapping a row opens a detail screen for a result, and a RESULT_OK return posts the
 * inherited refresh message. Deleting runs from the adapter's clear callback to a confirm dialog,
 * then a background message, an HTTP delete and a UI message. The chosen row index is kept in
 * lociton across all of those steps.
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
import com.news.today.data.enitity.MySendOrderEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.MySendOrderAdapter;
import com.news.today.ui.widget.custom.TipsLayout;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderSendFragment extends BaseListFragment<MySendOrderEnitity> implements View.OnClickListener, MySendOrderAdapter.onItemClearLister{

	private TipDialog mDialog;
	/**
	 * Row index saved by sumPriceListener, then read by clearOrder and by the success branch of
	 * handleUiMessage, so it must still point at the same row in mDataList between those calls.
	 */
	private int lociton;
	private LoadingDialog mLoadingDialog;

	private View mView;
	/**
	 * Backing list shared with the adapter; the parse methods change it in place so the adapter,
	 * built once over this same list, sees the changes.
	 */
	private List<MySendOrderEnitity> mDataList;
	private MySendOrderAdapter mOrderAdapter;

	 /**
	  * Request code for the detail screen, matched in onActivityResult to decide whether to
	  * refresh.
	  */
	 private static final int ORDERSENDUSE = 4;

	 /**
	  * Background message id, kept distinct from the two UI message ids below, which are handled
	  * in handleUiMessage.
	  */
	 private static final int MSG_BACK_CLEAR_ORDER =1;
	 private static final int MSG_UI_CLEAR_ORDER_FAILED =2;
	 private static final int MSG_UI_CLEAR_ORDER_SUCCESS=3;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_order, null);
		initView(mView);
		return mView;
	}


	@Override
	protected void initView(View view) {
		super.initView(view);
		// Reuses an existing list when the view is recreated, so the adapter keeps pointing at the
		// same list object.
		if (mDataList == null) {
			mDataList = new ArrayList<MySendOrderEnitity>();
		}
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views first, so the data index is position minus header
		// count; with one header, position 3 maps to mDataList index 2, and taps on headers or
		// past the data are ignored.
		if (position < mListView.getHeaderViewsCount() || position - mListView.getHeaderViewsCount() >= mDataList.size()) return;
		Intent it = new Intent(mActivity, MyOrderSendDetailActivity.class);
		it.putExtra("orderEnitity", mDataList.get(position-mListView.getHeaderViewsCount()));
		startActivityForResult(it, ORDERSENDUSE);
		mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		return false;
	}

	@Override
	protected void setAdapter() {
		// Shows the empty-state tip when there are no orders to display.
		if (mDataList.size() == 0) {
			mTlLoading.show(TipsLayout.STATE_EMPTY, "快去发送订单...");
		}
		// The adapter is created and attached only on the first call; later calls just notify it
		// of data changes.
		if (mOrderAdapter == null) {
			mOrderAdapter = new MySendOrderAdapter(mDataList, mActivity);
			mOrderAdapter.setOnOnItemClearListener(this);
			mListView.setAdapter(mOrderAdapter);
		}
		mOrderAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<MySendOrderEnitity> getDataList() {
		return mDataList;
	}

	@Override
	protected String getRequestParam() {
		// mCurPageIndex comes from the base class, and each page asks for 10 orders.
		return "http://203.0.113.45:9001/api/orde/myReleaseOrder?page=" + mCurPageIndex + "&count=10"; 
	}

	@Override
	protected String getRefreshRequestParam() {
		
		// A refresh always restarts from page 1 before building the request.
		mCurPageIndex = 1;
		return "http://203.0.113.45:9001/api/orde/myReleaseOrder?page=" + mCurPageIndex + "&count=10";
	}

	@Override
	protected void parseRequestListResult(String result) {
		Log.i("OrderDebug", "MyOrderSendFragment = "+result);
		// Load-more appends the parsed page to the existing rows.
		mDataList.addAll(HttpParseHelper.getInstance().parseMySendOrderEnitityList(result));
	}

	@Override
	protected void parseRefreshRequestListResult(String result) {
		Log.i("OrderDebug", "MyOrderSendFragment = "+result);
		// A refresh replaces all rows with the first page.
		mDataList.clear();
		mDataList.addAll(HttpParseHelper.getInstance().parseMySendOrderEnitityList(result));
		
	}
	
	/**
	 * 删除订单tips
	 */
	@Override
	public void sumPriceListener(final int positon, View v) {
		// Keeps the position for the later delete; the dialog reports its button clicks back to
		// this fragment's onClick.
		lociton = positon;
		mDialog = new TipDialog(mActivity,this);
		mDialog.setMessage("是否删除该订单");
		mDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			
			break;
		case R.id.dialog_btn_sure:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			
			// The loading dialog is created lazily once and reused for later deletes.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(mActivity);
				mLoadingDialog.setMessage("订单正在删除");
			}
			mLoadingDialog.show();
			// The delete request is started from the background handler rather than the UI thread.
			sendEmptyBackgroundMessage(MSG_BACK_CLEAR_ORDER);
			break;

		default:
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
	
	public void clearOrder(){
		// The order to delete is identified by the id of the row saved in lociton.
		String request = "http://203.0.113.45:9001/api/order/delOrder?orderNo=" + mDataList.get(lociton).getId();
		AsyncHttpTask.get(request, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				// On failure a fixed message is sent; on success the raw response body is sent and
				// later shown as the toast text.
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg = new Message();
					msg.obj = "网络出错";
					msg.what = MSG_UI_CLEAR_ORDER_FAILED;
					sendUiMessage(msg);
				}else{
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_CLEAR_ORDER_SUCCESS;
					Log.i("OrderDebug",msg.obj.toString() );
					sendUiMessage(msg);
				}
			}

		}, false,false,true);
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_CLEAR_ORDER_FAILED:
			if (mLoadingDialog != null &&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_CLEAR_ORDER_SUCCESS:
			if (mLoadingDialog != null &&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Removes the deleted row and re-renders; if that was the last row, setAdapter shows
			// the empty tip.
			mDataList.remove(lociton);
			setAdapter();
			showToast(msg.obj.toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled detail screen, leaves the list
		// untouched.
		if (resultCode != android.app.Activity.RESULT_OK) {
        	return;
        } else {
            if (requestCode == ORDERSENDUSE) {//发送订单
               sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
           
            
        }
	}
	
}
