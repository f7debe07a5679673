/*
 * A dialog with a single wired button, 4/5 of the display width.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.news.today.R;

/**
 * 描述： 发布前的提示框，确认键（btn_sure）交给调用方处理，由调用方关闭.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Alert_Dialog_Style);
        View view = View.inflate(context, R.layout.widget_dialog_prompt, null);
        setContentView(view);
        // The listener gets the button view, not the dialog, so the caller must keep its own
        // reference to dismiss it.
        view.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
    }
}
