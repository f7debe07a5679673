/*
 * Full-width dialog that offers two choices, adding a resource or adding a need. Each choice is a
 * text view with a 60dp icon above it. Choosing either one closes the dialog and then passes the
 * clicked layout to the caller's listener, which can tell the choices apart by view id. A tap on
 * the container or outside the dialog only closes it. The constructor runs both init steps, so the
 * dialog is ready to show once built.
 */
package com.news.today.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.util.ScreenUtil;
import com.news.today.R;

/**
 * 描述： 发布选择（资源/需求）
 */

public class PublishDialog extends Dialog {
    private Context mContext;
    private View.OnClickListener mListener;//点击事件
    private LinearLayout ll_container;
    private LinearLayout ll_add_source;
    private LinearLayout ll_add_need;
    private TextView tv_add_source;
    private TextView tv_add_need;

    public PublishDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Alert_Dialog_Style);
        this.mListener = onClickListener;
        this.mContext = context;
        init(context);
    }

    /**
     * The content is inflated with no parent and set as the dialog content. The view-based
     * overload then finds the children inside it.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(true);//外部点击取消
        View view = View.inflate(context, R.layout.widget_dialog_publish, null);//内容view
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        ll_add_source = (LinearLayout) view.findViewById(R.id.ll_add_source);
        ll_add_need = (LinearLayout) view.findViewById(R.id.ll_add_need);
        tv_add_source = (TextView) view.findViewById(R.id.tv_add_source);
        tv_add_need = (TextView) view.findViewById(R.id.tv_add_need);

        Drawable selectedImage = mContext.getResources().getDrawable(R.drawable.ic_add_source);
        selectedImage.setBounds(0, 0, ScreenUtil.dip2px(60), ScreenUtil.dip2px(60));// 这一步必须要做,否则不会显示.
        // Putting the drawable in the top slot places the icon above the label text.
        tv_add_source.setCompoundDrawables(null, selectedImage, null, null);
        Drawable selectedImage1 = mContext.getResources().getDrawable(R.drawable.ic_add_need);
        selectedImage1.setBounds(0, 0, ScreenUtil.dip2px(60), ScreenUtil.dip2px(60));// 这一步必须要做,否则不会显示.
        tv_add_need.setCompoundDrawables(null, selectedImage1, null, null);
        ll_add_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener, so the dialog is already closing when the
                // caller reacts. The view passed on is ll_add_source, not the text view.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        ll_add_need.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the view passed on is ll_add_need, so one shared listener can branch on the
                // clicked view's id.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);

                }
            }
        });
        // A tap on the container background closes the dialog without notifying the listener.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Window attributes are changed after setContentView, centering the dialog and making its
        // width equal to the screen width.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1f; // 设置透明度 0.0-透明 1.0-不透明
        lp.width = ScreenUtil.getScreenWidth();
        dialogWindow.setAttributes(lp);
    }
}
