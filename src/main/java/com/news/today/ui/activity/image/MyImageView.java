/*
 * An ImageView that hands its measured width and height to an optional listener after every
 * measure pass, so an image loader can decode pictures at the view's size rather than at full
 * size.
 */
package com.news.today.ui.activity.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 能回调自身测量尺寸的ImageView，图片加载按这个尺寸缩小
 */
public class MyImageView extends ImageView {
    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getMeasuredWidth and getMeasuredHeight hold this
        // pass's values when they are reported.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
