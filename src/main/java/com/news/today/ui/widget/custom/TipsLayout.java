/*
 * Lays a loading panel or a failure panel over the content, or hides itself. show maps a state
 * code to the visibility of the layer and its two inflated panels. The failure panel also serves
 * the empty state with the caller's text, and taps on it go to the listener with that panel's id.
 * A state other than the four constants leaves the layer visible with both panels hidden.
 */
package com.news.today.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.logic.listener.ITipsLayoutListener;

/**
 * 描述： 盖在内容上的加载提示层：加载中、加载失败（点击重试）、无数据.
 */
public class TipsLayout extends FrameLayout {
    /**加载中*/
    public static final int STATE_LOADING = 1;
    /**加载失败，点击重新加载*/
    public static final int STATE_LOAD_FAILED = 2;
    /**无数据，显示调用方的提示*/
    public static final int STATE_EMPTY = 5;
    /**内容已就绪*/
    public static final int STATE_CONTENT = 6;

    private View mLayoutLoading;
    private View mLayoutLoadFailed;
    private TextView mTvLoadingWrong;
    private ITipsLayoutListener mListener;

    public TipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both panels are inflated into this frame and stacked; show decides which one is visible.
        View.inflate(context, R.layout.widget_tip_loading, this);
        View.inflate(context, R.layout.widget_tip_load_failed, this);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutLoadFailed = findViewById(R.id.layout_load_faile);
        mTvLoadingWrong = (TextView) findViewById(R.id.tv_loading_wrong);
        // The failure panel also shows the empty state, so a tap on the empty message reaches the
        // listener too; v is the panel itself.
        mLayoutLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTipLayoutClick(v.getId());
                }
            }
        });
        // The layer swallows taps, so the content below is not touched while it shows.
        setClickable(true);
    }

    /**
     * With no listener set, taps on the failure panel do nothing.
     */
    public void setITipsLayoutListener(ITipsLayoutListener listener) {
        this.mListener = listener;
    }

    public void show(int state) {
        show(state, null);
    }

    /**
     * @param tips 无数据时显示的文字
     */
    public void show(int state, String tips) {
        // Only STATE_CONTENT hides the whole layer; every other code keeps it visible.
        setVisibility(state == STATE_CONTENT ? View.GONE : View.VISIBLE);
        mLayoutLoading.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // The empty state reuses the failure panel and only changes its text.
        boolean failed = state == STATE_LOAD_FAILED || state == STATE_EMPTY;
        mLayoutLoadFailed.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The one-argument show passes null tips, so show(STATE_EMPTY) clears the text. Loading
        // leaves the text as it was, since that panel is hidden.
        if (state == STATE_EMPTY) {
            mTvLoadingWrong.setText(tips);
        } else if (state == STATE_LOAD_FAILED) {
            mTvLoadingWrong.setText(R.string.common_loading_click_refresh);
        }
    }

    /**
     * Only the layer is hidden; the next show sets both panels again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
