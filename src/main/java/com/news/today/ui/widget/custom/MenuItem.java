/*
 * Builds a compound row view by inflating widget_menu_item into itself. In the constructor it sets
 * up an icon, a title, top and bottom divider lines and an arrow from the MysItem XML attributes.
 * After construction, callers change only the value text on the right. The setters toggle its
 * visibility, text, color and background.
 */
package com.news.today.ui.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.news.today.R;

/**
 * 描述： 通用Item.
 */
public class MenuItem extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvValue;
    private ImageView mIvIcon, mIvArr;

    private View mViewTopLine, mViewBottomLine;

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        String mTitle;
        int mIconId;
        int mLineMode;

        int mArrMode;

        // Of MysItem's attributes, descColor is not read here.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(R.styleable.MysItem_title);
            mIconId = a.getResourceId(R.styleable.MysItem_icon, 0);
            // linemode defaults to 2, which hides only the top line. A value of 1 hides the bottom
            // line, 3 hides both, and any other value leaves both visible.
            mLineMode =  a.getInt(R.styleable.MysItem_linemode, 2);
            // arrmode defaults to 0, which shows the arrow. A value of 1 makes it INVISIBLE, so it
            // still takes up space. Other values keep the layout's own visibility.
            mArrMode = a.getInt(R.styleable.MysItem_arrmode, 0);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if one of the reads
            // throws.
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this RelativeLayout, and
        // inflate returns this, so contentview is the item itself.
        View contentview = inflater.inflate(R.layout.widget_menu_item, this, true);
        mTvValue = (TextView) contentview.findViewById(R.id.tv_value);
        mIvArr = (ImageView) contentview.findViewById(R.id.iv_arr);

        //1.0跳转图标mIvIcon
        mIvIcon = (ImageView) contentview.findViewById(R.id.iv_icon);
        // A resource id of 0 means no icon attribute was given, so the icon view is removed from
        // layout with GONE.
        if (mIconId == 0) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setImageResource(mIconId);
        }
        //2.0设置标题
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        //3.0设置分割线
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        switch (mLineMode) {
            case 1:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
        }
        //4.0设置Item 跳转箭头图标
        switch (mArrMode) {
            case 0:
                mIvArr.setVisibility(VISIBLE);
                break;
            case 1:
                mIvArr.setVisibility(INVISIBLE);
                break;
        }
    }

    public void cleanValue() {
        mTvValue.setVisibility(View.GONE);
    }

    /**
     * Null or empty text hides the value view instead of showing an empty label; for example,
     * setValue("") makes it GONE.
     */
    public void setValue(String str) {
        if (TextUtils.isEmpty(str)) {
            mTvValue.setVisibility(View.GONE);
        } else {
            mTvValue.setVisibility(View.VISIBLE);
            mTvValue.setText(str);
        }
    }

    /**
     * Returns the last text set, even after cleanValue, because hiding the view does not clear its
     * text.
     */
    public String getValue() {
        return mTvValue.getText().toString();
    }

    /**
     * Here id is a color resource, resolved through the resources. setDescResColor instead takes a
     * color value that is already resolved.
     */
    public void setDescColor(int id) {
        mTvValue.setTextColor(getContext().getResources().getColor(id));
    }

    public void setDescResColor(int id) {
        mTvValue.setTextColor(id);
    }

    /**
     * Also sets the text size to 11sp. An id of 0 removes the background and hides the value. Any
     * other id shows the value even if no text was set.
     */
    public void setDescBackground(int id) {
        mTvValue.setTextSize(11f);
        mTvValue.setBackgroundResource(id);
        if (id != 0) {
            mTvValue.setVisibility(View.VISIBLE);
        } else {
            mTvValue.setVisibility(View.GONE);
        }
    }

}
