/*
 * Shows companies in a two-column grid, loaded ten per page. Page and refresh results are parsed
 * into mDataList, which setAdapter pads to an even length and binds to a CompanyPageAdapter once.
 * A tap on a company opens CompanyActivity with the tapped entity.
 */
package com.news.today.ui.activity.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.base.BaseGridFragment;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.adapter.CompanyPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompanyPageFragment extends BaseGridFragment<CompanyEnitity>{
    
    private Context mContext;
    private View view;
    /**
     * The list is shared by the adapter, the click handler and getDataList(). The parse methods
     * fill it in place, so the adapter built once in setAdapter sees new rows.
     */
    private List<CompanyEnitity> mDataList;
    private CompanyPageAdapter mAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = (Activity) mContext;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_base_gridlist, null);
        initData();
        initView(view);
        // The column count is set after initView(view), and the padding in setAdapter assumes
        // exactly two columns.
        mGridView.setNumColumns(2);
        return view;
    }
    
    private void initData() {
        mDataList = new ArrayList<CompanyEnitity>();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries with an empty nickname, such as the blank entity added as padding, do nothing on
        // tap.
        if(!StringUtil.isEmpty(mDataList.get(position).getNickname())){
            Intent it = new Intent(mContext, CompanyActivity.class);
            // The whole entity travels as an extra under "mCompanyEnitity", so CompanyEnitity must
            // be Serializable or Parcelable for putExtra to accept it.
            it.putExtra("mCompanyEnitity", mDataList.get(position));
            startActivity(it);
            return;
        }
        
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        return false;
    }
    
    @Override
    protected void setAdapter() {
        // pad to an even count so the two-column grid stays filled
        if(mDataList.size() %2 ==1){
            // Example: 9 parsed companies become 10 rows, and the tenth is a blank entity.
            mDataList.add(new CompanyEnitity());
        }
        // The adapter is created only once and wraps mDataList itself, so later loads only change
        // the list.
        if (mAdapter == null) {
            mAdapter = new CompanyPageAdapter(mContext, mDataList);
            mGridView.setAdapter(mAdapter);
        } 
    }

    @Override
    protected List<CompanyEnitity> getDataList() {
        return mDataList;
    }

    @Override
    protected String getRequestParam() {
        return "http://203.0.113.10:9001/api/company/listCmps?page="+mCurPageIndex+"&count=10";
    }

    @Override
    protected String getRefreshRequestParam() {
        // A refresh always restarts at page 1, while the plain request uses whatever value
        // mCurPageIndex holds.
        mCurPageIndex = 1;
        return "http://203.0.113.10:9001/api/company/listCmps?page="+mCurPageIndex+"&count=10";
    }

    @Override
    protected void parseRequestListResult(String result) {
        mDataList.addAll(HttpParseHelper.getInstance().parseCompanyEnitityList(result));
        
    }

    @Override
    protected void parseRefreshRequestListResult(String result) {
        // A refresh replaces the rows, while a page load appends them.
        mDataList.clear();
        mDataList.addAll(HttpParseHelper.getInstance().parseCompanyEnitityList(result));
    }

}
