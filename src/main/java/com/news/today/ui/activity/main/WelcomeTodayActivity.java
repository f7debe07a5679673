package com.news.today.ui.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.framework.base.BaseFragmentActivity;
import com.news.today.R;

/**
 * 欢迎页：第一次启动时由FlashActivity打开，记下已看过欢迎页，再进入首页
 */
public class WelcomeTodayActivity extends BaseFragmentActivity {

    private Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // FlashActivity读取的标记，之后的启动不再显示欢迎页
        SharedPreferences.Editor editor = getSharedPreferences("today", MODE_PRIVATE).edit();
        editor.putBoolean("isWelcome", true);
        editor.commit();

        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                startAnimationActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
