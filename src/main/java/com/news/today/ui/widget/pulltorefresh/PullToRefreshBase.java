/*
 * Places a child view between a header and a footer whose heights grow as the user drags past the
 * child's top or bottom edge. Touch handling takes two steps. onInterceptTouchEvent watches moves
 * until one passes the touch slop in an allowed direction while the child sits at that edge.
 * onTouchEvent then sizes the matching panel to half the drag and, on release, either starts
 * refreshing and calls OnRefreshListener or collapses the panel. While refreshing, touches go to
 * the child until onRefreshComplete. For list children, a scroll listener separately reports when
 * the middle of the data comes into view.
 */
package com.news.today.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.news.today.R;

/**
 * 描述： 下拉（或上拉）刷新的容器. 拉出头部超过其高度后松手即刷新，调用方在请求结束后调 onRefreshComplete.
 * 列表滚动到数据中部时通知 OnMiddleItemVisibleListener 加载下一页.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**ptrMode 的取值（attrs_widget.xml）*/
    private static final int MODE_PULL_FROM_START = 0x1;
    /**
     * The modes are bits, so a ptrMode of 3 allows pulls in both directions; each direction is
     * tested with a mask.
     */
    private static final int MODE_PULL_FROM_END = 0x2;
    /**手指移动距离与头部拉出高度之比*/
    private static final float FRICTION = 2.0f;
    /**
     * The full panel height, and also the pull needed to refresh: at density 3.0 it is 180 px,
     * which takes 360 px of finger travel.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnMiddleItemVisibleListener {
        void onMiddleVisible();
    }

    /**由列表基类置为 true，本类不读取*/
    public boolean mMyflag;

    private T mRefreshableView;
    private int mMode;
    private boolean mPullToRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * Records which panel the current drag or refresh uses. It is kept after release so
     * onRefreshComplete collapses that same panel.
     */
    private boolean mPullFromStart;
    /**
     * Set on ACTION_DOWN, then moved to the point where a drag is recognised.
     */
    private float mInitialY;
    private int mTouchSlop;
    private int mHeaderHeight;

    private View mHeaderLayout;
    private View mFooterLayout;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnMiddleItemVisibleListener mOnMiddleItemVisibleListener;
    /**上次通知“到达中部”时的条目总数，条目数变化后才会再次通知*/
    private int mMiddleFiredCount = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        try {
            // With no ptrMode given, only the pull from the top is enabled.
            mMode = a.getInteger(R.styleable.PullToRefresh_ptrMode, MODE_PULL_FROM_START);
        } finally {
            a.recycle();
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        // Called from the superclass constructor, before a subclass's own field initialisers run,
        // so implementations must not rely on their instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = createLoadingLayout(context);
        // Each panel starts at height 0, set in createLoadingLayout.
        mFooterLayout = createLoadingLayout(context);
        addView(mHeaderLayout);
        // Height 0 with weight 1 lets the child fill the space the panels leave, so the child
        // shrinks as a panel grows.
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout);

        // An AbsListView holds one scroll listener, so a caller that sets its own on the child
        // replaces this one and stops the middle notifications.
        if (mRefreshableView instanceof AbsListView) {
            ((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    checkMiddleVisible(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }
    }

    /**
     * 创建被包裹的可刷新控件
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.mOnRefreshListener = listener;
    }

    public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
        this.mOnMiddleItemVisibleListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        this.mPullToRefreshEnabled = enable;
    }

    /**
     * 结束刷新，收起头部. 未在刷新时不做任何事.
     */
    public void onRefreshComplete() {
        // The guard makes a second call, or a call while not refreshing, leave the panels alone.
        if (mRefreshing) {
            mRefreshing = false;
            // mPullFromStart still holds the direction of the drag that started the refresh.
            resetLoadingLayout(mPullFromStart ? mHeaderLayout : mFooterLayout);
        }
    }

    private void checkMiddleVisible(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnMiddleItemVisibleListener == null) {
            return;
        }
        // Only ListView reports header and footer counts: with PullToRefreshListView's one header,
        // a totalItemCount of 21 gives 20 data rows.
        int dataCount = totalItemCount;
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            dataCount -= listView.getHeaderViewsCount() + listView.getFooterViewsCount();
        }
        // Fires once per item count: a page that adds nothing does not ask again.
        if (dataCount > 0 && firstVisibleItem + visibleItemCount - 1 >= dataCount / 2
                && totalItemCount != mMiddleFiredCount) {
            mMiddleFiredCount = totalItemCount;
            mOnMiddleItemVisibleListener.onMiddleVisible();
        }
    }

    private boolean isPullEnabled() {
        // A ptrMode of 0 turns pulling off even when it is enabled.
        return mPullToRefreshEnabled && (mMode & (MODE_PULL_FROM_START | MODE_PULL_FROM_END)) != 0;
    }

    private boolean isReadyForPullStart() {
        if (!(mRefreshableView instanceof AbsListView)) {
            // A child that is not a list counts as at the top only when its own scrollY is 0.
            return mRefreshableView.getScrollY() == 0;
        }
        AbsListView view = (AbsListView) mRefreshableView;
        Adapter adapter = view.getAdapter();
        // An empty list or one with no adapter counts as at the edge, so it can still be pulled to
        // reload.
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // The first row must be showing and fully below the top padding; a partly scrolled first
        // row blocks the pull.
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    private boolean isReadyForPullEnd() {
        if (!(mRefreshableView instanceof AbsListView)) {
            // A child that is not a list never pulls from the end.
            return false;
        }
        AbsListView view = (AbsListView) mRefreshableView;
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last item must be visible and its bottom within the bottom padding.
        return view.getLastVisiblePosition() >= view.getCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, nothing is intercepted, so the list scrolls normally and no second
        // refresh can start.
        if (!isPullEnabled() || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    // Example: with a slop of 24 px, a 30 px move down while at the top starts a
                    // pull from the start; a 20 px move does not.
                    if (dy > mTouchSlop && (mMode & MODE_PULL_FROM_START) != 0 && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mPullFromStart = true;
                    } else if (dy < -mTouchSlop && (mMode & MODE_PULL_FROM_END) != 0 && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mPullFromStart = false;
                    }
                    if (mBeingDragged) {
                        // The pull is measured from where it starts, not from where the finger went down.
                        mInitialY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child: the child gets ACTION_CANCEL and later
        // moves come to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled() || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                mInitialY = event.getY();
                mBeingDragged = false;
                // Returning true on down asks for the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    // Moves can arrive here directly when no child took the down, so the same edge
                    // and slop checks run here to notice the start of a drag.
                    onInterceptTouchEvent(event);
                }
                if (mBeingDragged) {
                    // At density 3.0 the panel height is 180. Finger travel of 300 px past the
                    // start gives 150, which keeps the pull label; 360 px gives 180, which shows
                    // the release label. A finger back above the start gives a negative value,
                    // which is clamped to height 0.
                    float distance = (mPullFromStart ? event.getY() - mInitialY : mInitialY - event.getY()) / FRICTION;
                    View layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                    setLoadingLayoutHeight(layout, Math.max(0, (int) distance));
                    setLoadingLabel(layout, distance >= mHeaderHeight
                            ? (mPullFromStart ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label)
                            : (mPullFromStart ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    View layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                    // Compares the height just set, which is the truncated distance, so reaching
                    // exactly the header height is enough.
                    if (layout.getLayoutParams().height >= mHeaderHeight) {
                        // setRefreshing sets mRefreshing before calling the listener, so a
                        // listener that calls onRefreshComplete at once still collapses the panel.
                        setRefreshing(layout);
                    } else {
                        resetLoadingLayout(layout);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void setRefreshing(View layout) {
        mRefreshing = true;
        // The panel snaps to the header height, however far it was pulled.
        setLoadingLayoutHeight(layout, mHeaderHeight);
        setLoadingLabel(layout, mPullFromStart ? R.string.pull_to_refresh_refreshing_label
                : R.string.pull_to_refresh_from_bottom_refreshing_label);
        // The arrow image gives way to the progress spinner; resetLoadingLayout swaps them back.
        layout.findViewById(R.id.pull_to_refresh_image).setVisibility(View.GONE);
        layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private View createLoadingLayout(Context context) {
        View layout = View.inflate(context, R.layout.widget_pull_to_refresh_header_vertical, null);
        // The params must exist before the reset, because setLoadingLayoutHeight writes into
        // getLayoutParams(); addView then keeps these params.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        resetLoadingLayout(layout);
        return layout;
    }

    private void resetLoadingLayout(View layout) {
        setLoadingLayoutHeight(layout, 0);
        layout.findViewById(R.id.pull_to_refresh_image).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
    }

    private void setLoadingLayoutHeight(View layout, int height) {
        layout.getLayoutParams().height = height;
        // Changing the params in place does not remeasure by itself, so a layout pass is
        // requested.
        layout.requestLayout();
    }

    private void setLoadingLabel(View layout, int resId) {
        ((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(resId);
    }
}
