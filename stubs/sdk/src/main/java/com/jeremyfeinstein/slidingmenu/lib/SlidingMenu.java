/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves as a jar: a small working replacement with the members MainActivity calls.
 * attachToActivity puts this view around the activity's content; the layout given to setMenu
 * lies behind the content on the left, setBehindWidth (or the screen less setBehindOffsetRes)
 * wide. showMenu and showContent slide the content right to open the menu and back to close it;
 * so does a drag, from anywhere on the content (TOUCHMODE_FULLSCREEN) or from its left edge
 * (TOUCHMODE_MARGIN). A tap on the content beside the open menu closes it. The shadow is drawn
 * at the content's left edge, and the menu fades in by the fade degree as it opens.
 * isMenuShowing tells whether the menu is in sight.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** attachToActivity: wrap the activity's content view (below the title bar). */
	public static final int SLIDING_CONTENT = 1;

	/** setMode: the menu lies on the left. */
	public static final int LEFT = 0;

	/** setTouchModeAbove: a drag from the left edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** setTouchModeAbove: a drag from anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int DURATION = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private View mMenu;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private int mBehindOffset;
	private int mBehindWidth = -1;
	private float mFadeDegree;

	/** 0 closed .. 1 open. */
	private float mOpen;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX, mDownY, mDownOpen;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (32 * getResources().getDisplayMetrics().density);
	}

	/** Only LEFT is used by the app; the menu always lies on the left. */
	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	/** The part of the content that stays in sight while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		mBehindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		setOpen(mOpen);
	}

	/** Moves the activity's content view into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		if (content != null) {
			contentParent.removeView(content);
			mAbove.addView(content);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false);
		mBehind.removeAllViews();
		mBehind.addView(mMenu);
	}

	public View getMenu() {
		return mMenu;
	}

	public void showMenu() {
		animateTo(1);
	}

	public void showContent() {
		animateTo(0);
	}

	/** Whether the menu is (partly) in sight. */
	public boolean isMenuShowing() {
		return mOpen > 0;
	}

	private int getBehindWidth() {
		return mBehindWidth >= 0 ? mBehindWidth : Math.max(0, getWidth() - mBehindOffset);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mOpen, target);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpen((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setOpen(float open) {
		mOpen = open;
		mAbove.setTranslationX(open * getBehindWidth());
		mBehind.setVisibility(open > 0 ? View.VISIBLE : View.INVISIBLE);
		mBehind.setAlpha(1 - mFadeDegree * (1 - open));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mBehind.getLayoutParams().width = mBehindWidth >= 0 ? mBehindWidth : Math.max(0, width - mBehindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOpen(mOpen);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mOpen > 0) {
			int left = (int) mAbove.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/** A horizontal drag past the touch slop that opens (allowed by the touch mode) or closes. */
	private boolean isDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
			return false;
		}
		if (mDownOpen > 0) {
			return dx < 0;
		}
		return dx > 0 && (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < mMarginWidth);
	}

	private boolean isOnContent() {
		return mDownX >= mAbove.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOpen = mOpen;
			mDragging = false;
			// while the menu is open, the content beside it takes no touches of its own
			return mOpen > 0 && isOnContent();
		case MotionEvent.ACTION_MOVE:
			mDragging = isDrag(ev);
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mOpen > 0 || mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < mMarginWidth;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				mDragging = isDrag(ev);
			}
			if (mDragging && getBehindWidth() > 0) {
				if (mAnimator != null) {
					mAnimator.cancel();
				}
				float open = mDownOpen + (ev.getX() - mDownX) / getBehindWidth();
				setOpen(Math.max(0, Math.min(1, open)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				animateTo(mOpen > 0.5f ? 1 : 0);
			} else if (mOpen > 0 && isOnContent()) {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
