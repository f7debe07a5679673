/*
 * Settings screen that shows and stores the font size choice and the show-images flag, measures
 * and clears two log and cache directories on a background task, and checks for app updates.
 * onCreate builds the views, then initData reads the saved preferences into them and starts a
 * cache-size count. All clicks arrive through one onClick switch. The update check replies on an
 * SDK callback, which copies the new version's name and download address into fields and posts
 * MSG_UI_CHECK_SUCCESS, so handleUiMessage shows the update prompt on the UI thread. Font
 * positions 0 to 3 map to the same four labels in both initData and selectFont.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.CalculateUtils;
import com.framework.util.FileUtil;
import com.framework.util.PhoneUtil;
import com.framework.util.SharedSetUitl;
import com.news.today.R;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseWorkerFragmentActivity {

    private TextView tv_title, tv_tips, tv_protocol, tv_font, tv_cache;

    private Button btn_send;

    private ImageView iv_back;

    private CheckBox cb_picture_mode, cb_broadcast, cb_collect;

    private RelativeLayout rl_font, rl_cache, rl_check, rl_recommend, rl_help;

    /**
     * Spinner shown in place of tv_cache while a LoadCacheTask is counting or clearing.
     */
    private ProgressBar cache_count_loading;
    /**
     * These three are filled by the update callback from AppUpdateInfo; handleUiMessage later
     * reads appVersionName for the prompt text and appUrl for the view intent.
     */
    private int appVersionCode;
    private String appVersionName;
    private String appUrl;

    /**
     * The what code the update callback posts, so the update dialog is built on the UI thread
     * instead of the callback's thread.
     */
    private static final int MSG_UI_CHECK_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    /** 初始化界面 */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The activity itself is the listener for every clickable view; onClick tells them apart
        // by view id.
        iv_back.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setVisibility(View.GONE);
        btn_send.setText("联系我们");
        btn_send.setOnClickListener(this);

        cache_count_loading = (ProgressBar) findViewById(R.id.cache_count_loading);

        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);

        tv_tips = (TextView) findViewById(R.id.tv_tips);

        tv_font = (TextView) findViewById(R.id.tv_font);
        tv_cache = (TextView) findViewById(R.id.tv_cache);

        cb_picture_mode = (CheckBox) findViewById(R.id.cb_picture_mode);
        cb_broadcast = (CheckBox) findViewById(R.id.cb_broadcast);
        cb_collect = (CheckBox) findViewById(R.id.cb_collect);

        rl_font = (RelativeLayout) findViewById(R.id.rl_font);
        rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);

        rl_font.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        // A checkbox flips its own state before its click listener runs, so onClick reads the new
        // checked value.
        cb_picture_mode.setOnClickListener(this);
    }

    /** 初初始化数据 */
    private void initData() {
        tv_title.setText("设置");

        // Stored font position. A value outside 0 to 3 matches no branch and leaves tv_font with
        // its layout text.
        int fontPos = SharedSetUitl.getFont(getApplicationContext());

        if (fontPos == 0) {
            tv_font.setText("默认");
        } else if (fontPos == 1) {
            tv_font.setText("小");
        } else if (fontPos == 2) {
            tv_font.setText("中");
        } else if (fontPos == 3) {
            tv_font.setText("大");
        }

        // The box is only set when the stored flag is true; a false flag leaves the layout's
        // default state.
        if (SharedSetUitl.getIsShowImage(this)) {
            cb_picture_mode.setChecked(true);
        }

        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on.
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_protocol.getPaint().setAntiAlias(true);// 抗锯齿

        tv_tips.setText("@示例资讯官网www.news-portal.example");

        // Argument 0 tells LoadCacheTask to only measure, not delete. A new cached thread pool is
        // made for this one task.
        new LoadCacheTask(tv_cache, cache_count_loading).executeOnExecutor(Executors.newCachedThreadPool(), 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_font:
            selectFont();
            break;
        case R.id.cb_picture_mode:
            Log.i("SettingActivity", "cb_picture_mode.isChecked() = " + cb_picture_mode.isChecked());
            if (cb_picture_mode.isChecked()) {
                SharedSetUitl.setIsShowImage(SettingActivity.this, true);
            } else {
                SharedSetUitl.setIsShowImage(SettingActivity.this, false);
            }
            break;
        case R.id.rl_cache:
            TipDialog tip = new TipDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // Argument 1 makes the task delete the directories first and then measure
                        // and show what remains.
                        new LoadCacheTask(tv_cache, cache_count_loading).executeOnExecutor(Executors.newCachedThreadPool(),
                                1);
                        // The toast appears as soon as the task is started, before the background
                        // deletion has finished.
                        showToast("清理成功");
                        break;
                    default:
                        break;
                    }
                }
            });
            tip.setMessage("确定清空缓存吗？");
            tip.show();

            break;
        case R.id.rl_check:
            // The loading dialog field comes from the base activity; it is created once and reused
            // for later checks.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("检查中...");
            mLoadingDialog.show();
            // The answer comes to MyCPCheckUpdateCallback, which either posts MSG_UI_CHECK_SUCCESS
            // or dismisses this dialog itself.
            BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
            break;
        case R.id.iv_back:
            finishAnimationActivity();
            break;
        case R.id.btn_send:
            final TipDialog mtip = new TipDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // The call is placed only when the dialog's confirm button is pressed;
                        // cancel falls to default.
                        PhoneUtil.makePhoneCall(SettingActivity.this, "4000000000");
                        break;
                    default:
                        break;
                    }
                }
            });
            mtip.setMessage("确定拨打 400-0000-000 ？");
            mtip.show();
            break;
        default:
            break;
        }

    }

    /** 选中字体 */
    public void selectFont() {
        // List order sets the position passed back to onSelectItem, and that position is stored as
        // the font value.
        List<String> items = new ArrayList<String>();
        items.add("默认");
        items.add("小");
        items.add("中");
        items.add("大");
        SelectItemDialog selectItemDialog = new SelectItemDialog(this, new ISelectItemListener() {

            @Override
            public void onSelectItem(String item, int postion) {
                // Example: picking the third item gives position 2, which shows 中 and stores 2,
                // the same mapping initData reads back.
                if (postion == 0) {
                    tv_font.setText("默认");
                    SharedSetUitl.setFont(getApplicationContext(), 0);
                } else if (postion == 1) {
                    tv_font.setText("小");
                    SharedSetUitl.setFont(getApplicationContext(), 1);
                } else if (postion == 2) {
                    tv_font.setText("中");
                    SharedSetUitl.setFont(getApplicationContext(), 2);
                } else if (postion == 3) {
                    tv_font.setText("大");
                    SharedSetUitl.setFont(getApplicationContext(), 3);
                }
            }

        });
        selectItemDialog.setListItem(items);
        selectItemDialog.show();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
        case MSG_UI_CHECK_SUCCESS:
            // Closes the checking dialog before the update prompt is shown.
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();

            final TipDialog mTipDialog = new TipDialog(SettingActivity.this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // appUrl was set by the update callback before this message was posted;
                        // confirming opens it with whatever app handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(appUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        break;

                    default:
                        break;
                    }
                }
            });
            mTipDialog.setMessage("发现新版本" + appVersionName + ",马上更新？");
            mTipDialog.setBtnCancel("下次再说");
            mTipDialog.setBtnSure("现在更新");
            mTipDialog.show();
            break;

        default:
            break;
        }
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        /*
         * 检查更新回调，info 为空表示已是最新版本
         */

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoInstall) {
            if (info != null) {
                // These fields are written on the thread that delivers the callback and read in
                // handleUiMessage only after the message is posted.
                appVersionName = info.getAppVersionName();
                appVersionCode = info.getAppVersionCode();
                appUrl = info.getAppUrl();
                Message msg = new Message();
                msg.what = MSG_UI_CHECK_SUCCESS;
                sendUiMessage(msg);
            } else if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                showToast("当前已是最新版本！");
            }
        }
    }

    /** 统计缓存大小任务 */
    private class LoadCacheTask extends AsyncTask<Integer, Integer, Long> {
        /**
         * Views are passed in so each task shows its spinner and result on the label it was
         * created for.
         */
        private TextView textView;
        private ProgressBar progressBar;

        public LoadCacheTask(TextView textView, ProgressBar progressBar) {
            this.textView = textView;
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the size label while the count runs; onPostExecute swaps them back.
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Long doInBackground(Integer... params) {
            // 是否清理
            if (1 == params[0]) {
                // Clearing also empties the app's internal cache directory, but only the two
                // /today/ directories are measured afterwards.
                FileUtil.cleanDir(FileUtil.getDir("/today/log/"));
                FileUtil.cleanDir(FileUtil.getDir("/today/cache/"));
                FileUtil.cleanDir(getApplicationContext().getCacheDir());
            }

            // The total of both directory sizes is later handed to convertByte2MB for display.
            long logSize = FileUtil.dirSize(FileUtil.getDir("/today/log/"));
            long imgSize = FileUtil.dirSize(FileUtil.getDir("/today/cache/"));
            return logSize + imgSize;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            // A total of zero or less shows a fixed 0.0MB label instead of being converted.
            if (result > 0) {
                textView.setText(CalculateUtils.convertByte2MB(result));
            } else {
                textView.setText("0.0MB");
            }
        }
    }
}
