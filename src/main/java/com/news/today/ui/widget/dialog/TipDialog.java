/*
 * A message dialog whose text and button labels the caller sets after construction. Both buttons
 * share one onClick, which closes the dialog and then passes the clicked button to the caller. The
 * window width is fixed in the constructor at 4/5 of the display width.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.news.today.R;

/**
 * 描述： 确认/取消提示框. 两个按钮都先关闭对话框，再交给调用方（dialog_btn_sure / dialog_btn_cancel）.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener mListener;
    private TextView mTvMessage;
    private Button mBtnSure;
    private Button mBtnCancel;

    public TipDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Alert_Dialog_Style);
        this.mListener = onClickListener;
        View view = View.inflate(context, R.layout.widget_dialog_tip, null);
        setContentView(view);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        mBtnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
        mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * Labels can be changed before or while the dialog shows, because the buttons are bound in the
     * constructor.
     */
    public void setBtnSure(String text) {
        mBtnSure.setText(text);
    }

    public void setBtnCancel(String text) {
        mBtnCancel.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means a listener that calls show again reopens the dialog instead of
        // having it closed right after.
        dismiss();
        // With a null listener the buttons only close the dialog.
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
