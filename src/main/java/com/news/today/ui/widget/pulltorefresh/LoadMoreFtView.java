/*
 * A footer row built in code, with a small spinner and a label showing one of three load states.
 * setStatus records the state, shows the spinner only while loading and picks the label. A tap on
 * the row calls LoadAgain only while the state is STATUS_ERROR. The row starts in STATUS_FINISH.
 */
package com.news.today.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.today.R;

/**
 * 描述： 列表底部的“加载更多”栏：加载中、加载完成、加载失败（点击重新加载）.
 */
public class LoadMoreFtView extends LinearLayout {
    /**加载中*/
    public static final int STATUS_LOADING = 1;
    /**加载完成*/
    public static final int STATUS_FINISH = 3;
    /**加载失败，点击重新加载*/
    public static final int STATUS_ERROR = 4;

    public interface LoadAgain {
        void loadDataAgain();
    }

    private ProgressBar mProgressBar;
    private TextView mTvText;
    /**
     * Starting at STATUS_FINISH means taps do nothing until a load fails.
     */
    private int mStatus = STATUS_FINISH;
    private LoadAgain mLoadagain;

    public LoadMoreFtView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated: density 2.0 gives 24 px, density 1.5 gives 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTvText = new TextView(context);
        // Only left padding, to separate the label from the spinner.
        mTvText.setPadding(padding, 0, 0, 0);
        mTvText.setTextColor(context.getResources().getColor(R.color.common_gray));
        addView(mTvText);
        // Being clickable also keeps the list from treating the footer as an item.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading or finished are ignored, so a retry cannot start a second
                // request for the same page.
                if (mStatus == STATUS_ERROR && mLoadagain != null) {
                    mLoadagain.loadDataAgain();
                }
            }
        });
        // Sets the first label and hides the spinner, so the row is never blank.
        setStatus(STATUS_FINISH);
    }

    /**
     * A custom label lasts only until the next setStatus, which writes its own text.
     */
    public void setText(String text) {
        mTvText.setText(text);
    }

    public void setmLoadagain(LoadAgain loadagain) {
        this.mLoadagain = loadagain;
    }

    public void setStatus(int status) {
        this.mStatus = status;
        mProgressBar.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        // An unknown code is still stored and hides the spinner but keeps the old label; taps then
        // do nothing.
        switch (status) {
            case STATUS_LOADING:
                mTvText.setText(R.string.common_loading_data);
                break;
            case STATUS_FINISH:
                mTvText.setText(R.string.common_loading_finish);
                break;
            case STATUS_ERROR:
                mTvText.setText(R.string.common_loading_click_refresh);
                break;
        }
    }
}
