/*
 * Tests the pull-to-refresh list, its load-more trigger and the footer retry, wired up in setUp
 * the same way the list base class does. Each listener only counts its calls (mRefreshes,
 * mLoadMores, mRetries), and the load-more and retry listeners also set the footer's state. Rows
 * are forced to 100 px so a screen shows only a few. Every action is followed by idle, which runs
 * the queued main-looper work so layout and scroll callbacks have fired before anything is
 * asserted.
 */
package com.news.today.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.ui.widget.pulltorefresh.LoadMoreFtView;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshBase;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * The list bases' pull-to-refresh, middle-of-list load-more and footer retry, wired as
 * com.framework.base.BaseListFragment wires them.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private Activity mActivity;
    private PullToRefreshListView mPullView;
    private ListView mListView;
    private LoadMoreFtView mFootview;
    private final List<String> mItems = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Counts onRefresh calls; the tests use it to check that a refresh starts once per pull.
     */
    private int mRefreshes;
    /**
     * Counts middle-visible calls, one for each page requested.
     */
    private int mLoadMores;
    /**
     * Counts footer retries.
     */
    private int mRetries;

    @Before
    public void setUp() {
        // A touch screen: in touch mode the list keeps no selected row (the footer) to scroll to.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built with null attributes.
        mPullView = new PullToRefreshListView(mActivity, null);
        mActivity.setContentView(mPullView);
        mListView = mPullView.getRefreshableView();
        mFootview = new LoadMoreFtView(mActivity);
        mFootview.setText("");
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
            @Override
            public void loadDataAgain() {
                mRetries++;
                // The retry puts the footer back to loading, and that is what makes a second tap
                // do nothing until a new status is set.
                mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
            }
        });
        // The footer stays hidden until a load-more shows it, as the middle listener below does.
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshes++;
            }
        });
        mPullView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                mLoadMores++;
                // Asking for a next page shows the footer in its loading state.
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
            }
        });
        // Rows 100 px high, so a screen shows only a few of them.
        mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        // Runs the work queued during setup so the list is laid out before any test starts.
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper, including layout passes and posted scroll
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addItems(int count) {
        int start = mItems.size();
        for (int i = 0; i < count; i++) {
            mItems.add("item " + (start + i));
        }
        mAdapter.notifyDataSetChanged();
        idle();
    }

    private void scrollTo(int position) {
        // setSelection scrolls the list so the given row is at the top, and idle lets the scroll
        // callbacks run.
        mListView.setSelection(position);
        idle();
    }

    /** A finger drag from y=20 by dy pixels, then lifted. */
    private void drag(int dy) {
        // Ten moves of dy/10 each, with an idle after every one; for dy = 400 the finger goes 60,
        // 100, and so on up to 420, and lifts at 420.
        long t = SystemClock.uptimeMillis();
        mPullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            mPullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + dy * i / 10, 0));
            idle();
        }
        mPullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
        idle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnceUntilComplete() {
        addItems(5);
        // 400 px pulls the header fully out, so the release starts a refresh.
        drag(400);
        assertEquals(1, mRefreshes);
        TextView label = (TextView) mPullView.findViewById(R.id.pull_to_refresh_text);
        assertEquals(mActivity.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());

        // While refreshing, another pull does not start a second request.
        drag(400);
        assertEquals(1, mRefreshes);

        mPullView.onRefreshComplete();
        idle();
        // The header folds away again.
        assertEquals(0, ((View) mPullView.findViewById(R.id.fl_inner).getParent()).getHeight());
        drag(400);
        assertEquals(2, mRefreshes);
    }

    @Test
    public void shortPullsAndDisabledOrScrolledListsDoNotRefresh() {
        addItems(20);
        // Only 60 px, so the header is not fully out and nothing refreshes.
        drag(60); // released before the header is fully out
        assertEquals(0, mRefreshes);

        // Row 3 is at the top, so the drag scrolls the list rather than pulling the header.
        scrollTo(3); // not at the top: the drag scrolls the list instead
        drag(400);
        assertEquals(0, mRefreshes);

        scrollTo(0);
        mPullView.setPullToRefreshEnabled(false);
        drag(400);
        assertEquals(0, mRefreshes);
        // onRefreshComplete after a load-more, with no refresh running, changes nothing.
        mPullView.onRefreshComplete();
        mPullView.setPullToRefreshEnabled(true);
        drag(400);
        // After it is enabled again, a full pull refreshes once, so neither the disabled state nor
        // the stray complete call left the view stuck.
        assertEquals(1, mRefreshes);
    }

    @Test
    public void scrollingPastTheMiddleLoadsMoreOncePerPage() {
        // The footer alone (no data yet) does not ask for a next page.
        assertEquals(0, mLoadMores);

        addItems(20);
        assertEquals(0, mLoadMores);
        // Row 8 of 20 reaches the middle, which asks for a page and shows the footer.
        scrollTo(8);
        assertEquals(1, mLoadMores);
        assertEquals(View.VISIBLE, mFootview.getVisibility());
        scrollTo(15);
        // Further scrolls over the same page don't ask again.
        scrollTo(5);
        assertEquals(1, mLoadMores);

        // The next page arrived: the middle of the longer list asks again.
        addItems(10);
        assertEquals(1, mLoadMores);
        scrollTo(12);
        assertEquals(2, mLoadMores);

        // A page that added nothing does not ask again.
        mAdapter.notifyDataSetChanged();
        scrollTo(25);
        assertEquals(2, mLoadMores);
    }

    @Test
    public void footerRetriesOnlyAfterAFailure() {
        addItems(20);
        mFootview.setVisibility(View.VISIBLE);
        TextView text = findText(mFootview);

        mFootview.setStatus(LoadMoreFtView.STATUS_LOADING);
        assertEquals(mActivity.getString(R.string.common_loading_data), text.getText().toString());
        // Taps while loading or finished must not retry.
        mFootview.performClick();
        mFootview.setStatus(LoadMoreFtView.STATUS_FINISH);
        assertEquals(mActivity.getString(R.string.common_loading_finish), text.getText().toString());
        mFootview.performClick();
        assertEquals(0, mRetries);

        mFootview.setStatus(LoadMoreFtView.STATUS_ERROR);
        assertEquals(mActivity.getString(R.string.common_loading_click_refresh), text.getText().toString());
        mFootview.performClick();
        assertEquals(1, mRetries);
        // The retry put the footer back to loading, so a second tap waits for the answer.
        mFootview.performClick();
        assertEquals(1, mRetries);
    }

    private static TextView findText(ViewGroup group) {
        // Returns the footer's first TextView child, which holds the status label.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no text");
    }
}
