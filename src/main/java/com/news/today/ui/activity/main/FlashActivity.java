/*
 * Splash screen that sizes its image to a square as wide as the screen, then reads the "isWelcome"
 * flag from the "today" preferences. If the flag is missing or false, it forwards at once to
 * WelcomeTodayActivity and finishes. Otherwise it schedules FLASH_INTO_MAIN, which opens
 * MainActivity after one second. The enter and register buttons let the user act before that delay
 * ends. Register removes the pending message so the timer does not launch MainActivity while
 * registration is open.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.ui.activity.login.RegisterActivity1;

public class FlashActivity extends BaseFragmentActivity {

    private static final int FLASH_INTO_MAIN = 1;

    private ImageView iv_splash;
    private Button btn_enter;
    private Button btn_register;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the first layout pass already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);
        initView();

    }

    private void initView() {
        iv_splash = (ImageView) findViewById(R.id.iv_splash);

        //获取当前的布局参数
        ViewGroup.LayoutParams lp = iv_splash.getLayoutParams();
        //重新计算背景图片的宽高比，按照屏幕的比例
        lp.width = ScreenUtil.getScreenWidth();
        // Height is set from the width as well, so the image is always square whatever the screen
        // ratio.
        lp.height = ScreenUtil.getScreenWidth();
        iv_splash.setLayoutParams(lp);

        btn_enter = (Button)findViewById(R.id.btn_enter);
        btn_register = (Button)findViewById(R.id.btn_register);
        btn_enter.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        mSharedPreferences = getSharedPreferences("today",MODE_PRIVATE);
        // The default of false treats a missing key as a first launch.
        boolean isWelcome = mSharedPreferences.getBoolean("isWelcome", false);
        if (!isWelcome){
            //第一次打开
            btn_enter.setVisibility(View.INVISIBLE);
            btn_register.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(FlashActivity.this, WelcomeTodayActivity.class);
            startAnimationActivity(intent);
            // finish removes the splash from the back stack, so Back from the welcome screen does
            // not return here.
            finish();
        }else {
            //不是第一次启动
            sendEmptyUiMessageDelayed(FLASH_INTO_MAIN, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_enter:
                //进入
                startActivity(new Intent(FlashActivity.this,MainActivity.class));
                super.finishAnimationActivity();
                break;
            case R.id.btn_register:
                //注册
                removeUiMessages(FLASH_INTO_MAIN);
                startActivity(new Intent(FlashActivity.this,RegisterActivity1.class));
                break;
        }

    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what){
            //延时结束后进入首页(MainActivity)
            case FLASH_INTO_MAIN:
                startActivity(new Intent(FlashActivity.this, MainActivity.class));
                super.finishAnimationActivity();
                break;
        }
    }
}
