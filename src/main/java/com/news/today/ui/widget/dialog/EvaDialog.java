/*
 * A dialog with a text field and two buttons that share one onClick. Its window is 4/5 of the
 * display width. Each click closes the dialog, then passes the button view to the caller's
 * listener.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.news.today.R;

/**
 * 描述： 填写拒绝理由的对话框. 按钮先关闭对话框，再交给调用方，理由由 getMessage 取得.
 */
public class EvaDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener mListener;
    private EditText mEtMessage;

    public EvaDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Alert_Dialog_Style);
        this.mListener = onClickListener;
        View view = View.inflate(context, R.layout.weight_dialog_eva, null);
        setContentView(view);
        mEtMessage = (EditText) view.findViewById(R.id.et_message);
        view.findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: 1080 px gives 864.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
    }

    public String getMessage() {
        return mEtMessage.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Dismissing keeps the views, so the listener can still read the text through getMessage.
        dismiss();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
