/*
 * Feedback screen that posts the text from the edit box to the feedback endpoint. The send button
 * queues MSG_BACK_FEED_BACK, so handleBackgroundMessage runs sendFeedBack off the UI thread. The
 * HTTP handler then posts a failure message carrying error text or a success message.
 * handleUiMessage shows a toast and, on success, closes the screen.
 */
package com.news.today.ui.activity.my;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.app.Config;
import com.news.today.logic.business.HttpErrorHelper;

import java.util.Hashtable;

/**
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends BaseWorkerFragmentActivity {

    private TextView mTvTitle;

    private ImageView iv_back;

    private Button btn_send;

    private EditText et_edit;

    private static final int MSG_BACK_FEED_BACK = 1;
    private static final int MSG_UI_FEED_BACK_FAILED = 2;
    private static final int MSG_UI_FEED_BACK_SUCCESS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();

    }

    private void initView() {
        et_edit = (EditText) findViewById(R.id.et_edit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setText("完成");
        btn_send.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        mTvTitle.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            this.finishAnimationActivity();
            break;
        case R.id.btn_send:
            // Sending goes through the background handler so the HTTP call is not started on the
            // UI thread.
            sendEmptyBackgroundMessage(MSG_BACK_FEED_BACK);
            break;
        default:
            break;
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
        case MSG_BACK_FEED_BACK:
            sendFeedBack();
            break;
        default:
            break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
        case MSG_UI_FEED_BACK_FAILED:
            // msg.obj holds the fixed network error text set in sendFeedBack.
            showToast(msg.obj.toString());
            break;
        case MSG_UI_FEED_BACK_SUCCESS:
            showToast("提交反馈成功");
            finishAnimationActivity();
            break;
        default:
            break;
        }
    }

    /** 发送反馈 */
    private void sendFeedBack() {
        Hashtable<String, Object> request = new Hashtable<String, Object>();

        // No length check is made; whatever the box holds is sent as the content field.
        request.put("content", et_edit.getText().toString());

        AsyncHttpTask.post(Config.FEEDBACK, request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // isRequestError decides from both the returned body and the HttpError. The body
                // is attached to the success message, but handleUiMessage shows a fixed text
                // instead.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_FEED_BACK_FAILED;
                    msg.obj = "网络出错";
                    sendUiMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_FEED_BACK_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
}
