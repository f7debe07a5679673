/*
 * Shows the welcome layout and sets the "isWelcome" flag in the private "today" preferences. It
 * then posts a delayed UI message, and when that message returns through handleUiMessage it opens
 * MainActivity and finishes itself.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.framework.base.BaseFragmentActivity;
import com.news.today.R;

/**
 * 欢迎页：第一次启动时由FlashActivity打开，记下已看过欢迎页，两秒后进入首页
 */
public class WelcomeTodayActivity extends BaseFragmentActivity {

    private static final int WELCOME_INTO_MAIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // FlashActivity读取的标记，之后的启动不再显示欢迎页
        SharedPreferences.Editor editor = getSharedPreferences("today", MODE_PRIVATE).edit();
        editor.putBoolean("isWelcome", true);
        // commit writes synchronously, so the flag is stored before the delayed message can move
        // on to the home screen.
        editor.commit();

        // The delay is 2000 ms; the message comes back through handleUiMessage.
        sendEmptyUiMessageDelayed(WELCOME_INTO_MAIN, 2000);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Only WELCOME_INTO_MAIN is acted on; any other message code is ignored.
        switch (msg.what) {
            case WELCOME_INTO_MAIN:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing after starting MainActivity removes the welcome screen, so Back from
                // the home screen does not return here.
                finishAnimationActivity();
                break;
        }
    }
}
