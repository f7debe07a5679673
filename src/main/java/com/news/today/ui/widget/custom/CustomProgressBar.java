/*
 * A progress bar that only has the (Context, AttributeSet) constructor, so it is built from layout
 * XML. It forces indeterminate mode, so it spins and never shows a value.
 */
package com.news.today.ui.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 描述： 图片上传时的转圈进度条，由调用方控制显示与隐藏.
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
