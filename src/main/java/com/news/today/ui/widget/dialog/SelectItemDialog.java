/*
 * Bottom-anchored, full-width dialog that lists strings. When an item is tapped, it reports the
 * string and its position to an ISelectItemListener, then closes. The title bar starts hidden and
 * appears only after setTitle. The list stays empty until setListItem supplies data, which also
 * builds the adapter. Only the cancel text or a list tap closes it, not an outside tap.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.adapter.SelectItemDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：各种选择对话框的通用dialog
 */

public class SelectItemDialog extends Dialog {
    private Context mContext;
    private ListView mLvDialog;
    private TextView mTvCancel, mTvTitle;
    private List<String> mDataList;
    private LinearLayout mLlTitle;
    private SelectItemDialogAdapter mAdapter;
    private ISelectItemListener mISelectItemListener;

    public SelectItemDialog(Context context, ISelectItemListener onSelectItemListener) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
        mISelectItemListener = onSelectItemListener;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);//外部点击不取消
        View view = View.inflate(context, R.layout.widget_dialog_select_item, null);//内容view
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        mLlTitle = (LinearLayout) view.findViewById(R.id.ll_title);//标题
        // The title bar is hidden by default, so an untitled dialog shows just the list and the
        // cancel text; setTitle reverses this.
        mLlTitle.setVisibility(View.GONE);

        mLvDialog = (ListView) view.findViewById(R.id.lv_dialog);//列表项
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);//标题
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);//取消按钮
        //列表项点击事件
        mLvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the string from mDataList at the tapped position. setListItem
                // keeps mDataList and the adapter's list as the same object, so the position
                // matches what is shown.
                if (mISelectItemListener != null) {
                    mISelectItemListener.onSelectItem(mDataList.get(position), position);
                }
                // dismiss runs after the listener, and it runs whether or not a listener was
                // given.
                dismiss();
            }
        });
        //取消点击事件
        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Bottom gravity combined with the screen width places the dialog along the bottom edge,
        // spanning the full width.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f; // 设置透明度 0.0-透明 1.0-不透明
        lp.width = ScreenUtil.getScreenWidth();
        dialogWindow.setAttributes(lp);

        //设置适配器数据
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

    }

    /**
     * The adapter is built for the current list. Later calls with the same list only refresh it.
     */
    private void setAdapter() {
        // mAdapter is null either on first use or after setListItem dropped it because a different
        // list was passed.
        if (mAdapter == null) {
            mAdapter = new SelectItemDialogAdapter(mContext, mDataList);
            mLvDialog.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Showing the title also switches the list to a different background drawable.
        mLlTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        mLvDialog.setBackgroundResource(R.drawable.btn_white_bottom_corner_normal);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * 设置数据
     */
    public void setListItem(List<String> dataList) {
        // A null list is ignored, and the previous data and adapter are kept.
        if (dataList != null) {
            // A different list object drops the adapter, so setAdapter builds a fresh one over it;
            // passing the same object only refreshes the existing adapter.
            if (dataList != mDataList) {
                mAdapter = null;
            }
            mDataList = dataList;
            // Six or more items fix the list height at dip2px(300); for example, 5 items keep the
            // layout's height, while 6 fix it. The height is not reset when a later, shorter list
            // is set.
            if (mDataList != null && mDataList.size() >= 6) {//列表项较多时固定列表高度
                ViewGroup.LayoutParams para;
                para = mLvDialog.getLayoutParams();
                para.height = ScreenUtil.dip2px(300);
                mLvDialog.setLayoutParams(para);
            }
            setAdapter();
        }
    }
}
