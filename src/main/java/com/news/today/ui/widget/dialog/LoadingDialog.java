/*
 * A spinner dialog with a message line. Taps outside it do not close it.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.news.today.R;

/**
 * 描述： 加载中对话框（转圈 + 文字）.
 */
public class LoadingDialog extends Dialog {
    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.widget_dialog_loading, null);
        setContentView(view);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
    }

    /**
     * The text view exists from the constructor on, so the message can be set before or after
     * show.
     */
    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
