/*
 * Full-screen pager for browsing a list of image strings passed in the intent, with a
 * "current/total" counter. actionStart builds the intent with type 1, the only type initData
 * handles; any other type leaves the pager without an adapter. A touch that reaches the activity
 * closes it with a scale animation.
 */
package com.news.today.ui.activity.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;
import com.news.today.ui.adapter.BrowseImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrowseImageViewActivity extends BaseWorkerFragmentActivity {
    
    /**
     * 1.正常图片浏览
     */
    
    private TextView tv_num;
    private ViewPager Vppager;
    private BrowseImageViewAdapter mViewAdapter;
    private List<String> imgList;
    private int type;
    private RelativeLayout rl_all;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as the Android window API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_imageview);
        initView();
        initData();
    }

    private void initView(){
        Vppager = (ViewPager) findViewById(R.id.pager);
        tv_num = (TextView) findViewById(R.id.tv_num);
        Vppager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps up to four pages on each side of the current one alive.
        Vppager.setOffscreenPageLimit(4);
    }
    
    private void initData(){
        type = getIntent().getIntExtra("type", -1);
        if(type ==1){
            imgList = getIntent().getStringArrayListExtra("imgList");
            // The counter starts at the first page; an empty list shows "1/0".
            tv_num.setText("1/"+imgList.size());
            setAdapter();
        }
    }
    
    @Override
    public void onClick(View v) {
        
    }
    
    public void setAdapter(){
        if(mViewAdapter == null){
            mViewAdapter = new BrowseImageViewAdapter(imgList, this);
            Vppager.setAdapter(mViewAdapter);
        }
        mViewAdapter.notifyDataSetChanged();
    }
    
    public static void actionStart(final Context context, ArrayList<String> imgList){
        Intent it = new Intent(context,BrowseImageViewActivity.class);
        it.putStringArrayListExtra("imgList", imgList);
        it.putExtra("type", 1);
        context.startActivity(it);
        ((Activity) context).overridePendingTransition(R.anim.img_scale_in,
                R.anim.img_scale_no_move);
    }
    
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pages are zero-based, so position 2 of 5 shows "3/5".
            tv_num.setText((position+1)+"/"+imgList.size());
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, and each such touch
        // closes the browser.
        finish();
        overridePendingTransition(R.anim.img_scale_in,
                R.anim.img_scale_out);
        return true;
    }
}
