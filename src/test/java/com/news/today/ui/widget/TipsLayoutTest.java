/*
 * Runs a TipsLayout inside a real Activity under Robolectric and checks each show state and hide
 * by the visibility of the layer's child views and the text it shows. setUp installs a listener
 * that records every tapped id and answers a tap on the failed view with show(STATE_LOADING), the
 * way a retry would. The tests can therefore see both that the callback arrived and what it did.
 */
package com.news.today.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.logic.listener.ITipsLayoutListener;
import com.news.today.ui.widget.custom.TipsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading layer of the list screens (layout common_base_gridlist), driven as the list bases
 * drive it: loading, failed with a retry tap, empty with the caller's text.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsLayoutTest {

    private TipsLayout mTlLoading;
    /**
     * Holds the ids passed to onTipLayoutClick, in order. JUnit makes a new test instance for each
     * test method, so every test starts with this list empty.
     */
    private final List<Integer> mClicks = new ArrayList<Integer>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before the list layout
        // replaces its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.common_base_gridlist);
        mTlLoading = (TipsLayout) activity.findViewById(R.id.tl_loading);
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int btnId) {
                mClicks.add(btnId);
                switch (btnId) {
                // Only a tap on the failed view leads to a retry; any other id is just recorded.
                case R.id.layout_load_faile:
                    mTlLoading.show(TipsLayout.STATE_LOADING);
                    break;
                }
            }
        });
    }

    @Test
    public void failedStateRetriesThroughTheListener() {
        mTlLoading.show(TipsLayout.STATE_LOADING);
        View loading = mTlLoading.findViewById(R.id.layout_loading);
        View failed = mTlLoading.findViewById(R.id.layout_load_faile);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());

        mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The assertions that follow run straight after the click, so they rely on the listener
        // being called within performClick.
        failed.performClick();

        assertEquals(1, mClicks.size());
        assertEquals(R.id.layout_load_faile, (int) mClicks.get(0));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void emptyStateShowsTheCallersTextAndHideRemovesTheLayer() {
        mTlLoading.show(TipsLayout.STATE_EMPTY, "没有资源...");
        // The failed state shows its retry text in this same view, which is why it is read again
        // after the switch below.
        TextView tips = (TextView) mTlLoading.findViewById(R.id.tv_loading_wrong);
        assertEquals("没有资源...", tips.getText().toString());
        assertEquals(View.GONE, mTlLoading.findViewById(R.id.layout_loading).getVisibility());

        // After an empty page a failure shows the retry text again, not the old tips.
        mTlLoading.show(TipsLayout.STATE_LOAD_FAILED);
        assertEquals(mTlLoading.getContext().getString(R.string.common_loading_click_refresh), tips.getText().toString());

        // After hide the layer itself is GONE; a later show must make it visible again.
        mTlLoading.show(TipsLayout.STATE_CONTENT);
        mTlLoading.hide();
        assertEquals(View.GONE, mTlLoading.getVisibility());
        mTlLoading.show(TipsLayout.STATE_LOADING);
        assertEquals(View.VISIBLE, mTlLoading.getVisibility());
    }
}
