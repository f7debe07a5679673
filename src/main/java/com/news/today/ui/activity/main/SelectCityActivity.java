/*
 * Lets the user pick a city in two steps, with two instances of the same activity. Opened without
 * parentid, it lists the cities of the given level from CityHelper. Tapping one opens a second
 * instance for that city's children, with the tapped city itself as the first row. A tap in the
 * second instance returns that row's id and title and finishes. The first instance then relays the
 * result to its own caller, so the caller gets a single result after both steps.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;
import com.news.today.data.enitity.CityEnitity;
import com.news.today.db.CityHelper;
import com.news.today.ui.adapter.SelectCityAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener{
    
    private List<CityEnitity> mDataList;
    
    private ListView mListView;
    private TextView  tv_title;
    private ImageView iv_back;
    
    
    private SelectCityAdapter mAdapter;
    
    private String title;
    private int level;
    /**
     * 0 means the top-level list; any other value lists the children of that city id.
     */
    private int parentid;
    
    /**
     * Hold the child's choice only while it is relayed in onActivityResult.
     */
    private int resultid;
    private String resultTitle;
    /**
     * Request code for the child instance started from the top-level list.
     */
    private static final int SELECT_DIR_SUCCESS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);    //设置标题栏不显示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        // initView runs first because initData sets the title and the item listener on the views
        // it finds.
        initView();
        initData();
    }
    
    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.lv_common);
        iv_back.setOnClickListener(this);
        
    }
    
    private void initData(){
        parentid = getIntent().getIntExtra("parentid", 0);
        level = getIntent().getIntExtra("level", 0);
        tv_title.setText("城市");
        Log.i("SelectCityActivity", "parentid = " + parentid);
        
        if(parentid != 0){
            // the parent city itself comes first, followed by its children
            mDataList = new ArrayList<CityEnitity>();
            CityEnitity enitity = new CityEnitity();
            // On a first-level tap, id and parentid carry the same city id, so this row stands for
            // the parent city itself.
            enitity.setId(getIntent().getIntExtra("id", 0));
            enitity.setName(getIntent().getStringExtra("title"));
            mDataList.add(enitity);
            mDataList.addAll(CityHelper.getInstance().getCityListFromId(parentid));
        }else{
            // A missing level extra yields 0.
            mDataList = CityHelper.getInstance().getCityListFromLevel(level);
        }
        mListView.setOnItemClickListener(this);
        setAdapter();
    }

    /**
     * The adapter is created only on the first call; later calls change nothing.
     */
    public void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new SelectCityAdapter(this, mDataList);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //一级目录
            if(parentid == 0){
                // The tapped city's id is sent as both parentid and id, so the next screen lists
                // its children and also offers the city itself.
                Intent it =new Intent(this,SelectCityActivity.class);
                it.putExtra("parentid", mDataList.get(position).getId());
                it.putExtra("id", mDataList.get(position).getId() );
                it.putExtra("title", mDataList.get(position).getName() );
                startAnimationActivityForResult(it, SELECT_DIR_SUCCESS);
            }else{
                // Second level: the chosen row becomes this activity's result.
                Intent it =new Intent();
                it.putExtra("id", mDataList.get(position).getId() );
                it.putExtra("title", mDataList.get(position).getName() );
                setResult(RESULT_OK, it);
                finishAnimationActivity();
            }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the child request is relayed; if the child returns without a result,
        // this list stays open for another choice.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == SELECT_DIR_SUCCESS) {
                    resultid = data.getIntExtra("id", 0);
                    resultTitle = data.getStringExtra("title");
                    Intent it =new Intent();
                    it.putExtra("id", resultid);
                    it.putExtra("title", resultTitle);
                    setResult(RESULT_OK, it);
                    finishAnimationActivity();
                }
                break;
        }
    }
}
