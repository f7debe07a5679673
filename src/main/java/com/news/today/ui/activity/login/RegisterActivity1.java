/*
 * First registration screen: collects a nickname, a phone number, a personal or company choice and
 * consent to the protocol, then opens RegisterActivity2 with them. mIsPersonal and initUserType
 * keep the two type buttons in step. btn_next checks the inputs in a fixed order and stops at the
 * first failure with a toast.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.news.today.R;

public class RegisterActivity1 extends BaseWorkerFragmentActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_personal;
    private Button btn_company;
    private EditText et_account;
    private EditText et_phone;
    private CheckBox cb_protocol;
    private TextView tv_protocol;
    private Button btn_next;
    /**
     * True for personal, false for company. It starts as personal and is sent to RegisterActivity2
     * as the boolean type extra.
     */
    private boolean mIsPersonal = true;
    private String userName;
    private String userPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        
        btn_personal = (Button) findViewById(R.id.btn_personal);
        btn_company = (Button) findViewById(R.id.btn_company);
        et_account = (EditText) findViewById(R.id.et_account);
        et_phone = (EditText) findViewById(R.id.et_phone);
        cb_protocol = (CheckBox) findViewById(R.id.cb_protocol_1);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        btn_next = (Button) findViewById(R.id.btn_next);
        
        btn_personal.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("注册");
        
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be set
        // again on the next line.
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);      
        tv_protocol.getPaint().setAntiAlias(true);//抗锯齿 
        
        //个人
        Drawable personal = getResources().getDrawable(R.drawable.selector_rb_personal);
        // Drawables set with setCompoundDrawables need explicit bounds; both icons are 70 dp
        // squares placed above the button text.
        personal.setBounds(0, 0, ScreenUtil.dip2px(70), ScreenUtil.dip2px(70));
        btn_personal.setCompoundDrawables(null, personal, null, null);
        //企业
        Drawable eshangle = getResources().getDrawable(R.drawable.selector_rb_company);
        eshangle.setBounds(0, 0, ScreenUtil.dip2px(70), ScreenUtil.dip2px(70));
        btn_company.setCompoundDrawables(null, eshangle, null, null);
        
        initUserType(); 
    }
    
    /**
     * Keeps exactly one of the two buttons selected, so the selector drawables show the current
     * type.
     */
    private void initUserType() {
        btn_personal.setSelected(mIsPersonal);
        btn_company.setSelected(!mIsPersonal);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_personal:
                mIsPersonal = true;
                initUserType();
                break;
            case R.id.btn_company:
                mIsPersonal = false;
                initUserType();
                break;
            case R.id.btn_next:
                userName = et_account.getText().toString();
                // Checks run in the order nickname, phone, protocol; the first one that fails
                // shows its toast and returns before any Intent is built.
                if (StringUtil.isBlank(userName)) {
                    showToast("请输入昵称");
                    return;
                }

                userPhone = et_phone.getText().toString();
                if (StringUtil.isEmpty(userPhone)) {
                    showToast("请输入电话号码");
                    return;
                }

                if (!cb_protocol.isChecked()) {
                    showToast("暂未同意注册协议");
                    return;
                }
                
                // RegisterActivity2 receives the values under the keys userPhone, userName and
                // type.
                Intent it = new Intent(this, RegisterActivity2.class);
                it.putExtra("userPhone", userPhone);
                it.putExtra("userName", userName);
                it.putExtra("type", mIsPersonal);
                startAnimationActivity(it);
                break;

            case R.id.iv_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }


}
