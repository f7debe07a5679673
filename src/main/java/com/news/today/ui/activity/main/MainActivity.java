/*
 * Builds the home screen: a horizontal strip of column titles above a ViewPager of matching
 * fragments, plus a left sliding menu for account actions, and it starts a location request and an
 * update check. mDataTitle and mFragmentList are filled in parallel, five fixed entries then the
 * database columns, and index i of one must always match index i of the other and the strip label
 * tagged i. MyOnPageChangeListener moves the underline image by multiples of mItemWidth while
 * pages are dragged or selected. Location fixes travel from the AMap listener through mHandler to
 * rename tab 1, while login broadcasts, onStart, sign-in results and update results all end in
 * menu or dialog updates.
 */
package com.news.today.ui.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.framework.base.BaseFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.framework.util.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.news.today.R;
import com.news.today.app.FragmentActivityManager;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.AddMoreTitleEnitity;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.db.CityHelper;
import com.news.today.db.ColumnHelper;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.activity.company.CompanyPageFragment;
import com.news.today.ui.activity.login.LoginActivity;
import com.news.today.ui.activity.login.MyInforCompanyActivity;
import com.news.today.ui.activity.login.MyInforPersonalActivity;
import com.news.today.ui.activity.my.MyCollectActivity;
import com.news.today.ui.activity.my.MyFocusActicity;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.activity.my.MyResourcesActivity;
import com.news.today.ui.activity.order.MyOrderActivity;
import com.news.today.ui.activity.personal.PersonalPageFragment;
import com.news.today.ui.activity.publish.AddSourceActivity;
import com.news.today.ui.activity.publish.PublishActivity;
import com.news.today.ui.activity.wallet.MyWalletActivity;
import com.news.today.ui.adapter.TabPageIndicatorAdapter;
import com.news.today.ui.widget.custom.RoundImageView;
import com.news.today.ui.widget.dialog.PublishDialog;
import com.news.today.ui.widget.dialog.TipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {

    private ImageView mIvMenu, mIvSearch;
    private ViewPager mViewPager;
    private ImageView mIvIndicator, mIvFilter, mIvPublish, mIvSetting;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLlIndicator;
    private ImageView mIvIndicatorBottom;

    private FragmentManager mFragmentManager;
    private TabPageIndicatorAdapter mAdapter;

    /**
     * Left-side menu created in initSlidingMenu. All the menu views below are looked up through
     * its menu layout, so it must exist before initUser or mHandler touch them.
     */
    public SlidingMenu mSlidingMenu;

    /**
     * Page fragments in tab order. Slot 1 is cast to CityPageFragment in onActivityResult and
     * mHandler, so initFragment must keep it there.
     */
    private List<Fragment> mFragmentList;
    private UserEnitity mUserEnitity;

    /**
     * Tab titles in the same order as mFragmentList. Slot 1 holds the current city name and is
     * renamed in place when the city changes.
     */
    private List<AddMoreTitleEnitity> mDataTitle;
    private AddMoreTitleEnitity enitity;

    /**
     * Index of the tab currently shown in red. onPageScrolled compares it with the scroll position
     * to tell drag direction, and onPageSelected uses it to reset the old tab's colour.
     */
    private int mCurFragmentIndex = 0;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int SELECT_CITY = 1;
    private int provinceId;
    private String province;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Request code for the column editor. Its result may rebuild the whole tab set.
     */
    private static final int MORE_COLUMN = 2;
    private static final int MSG_BACK_SIGNFLAG = 3;
    /**
     * Codes from here on are posted through sendUiMessage and handled in handleUiMessage.
     */
    private static final int MSG_UI_SIGN_FAILED = 4;
    private static final int MSG_UI_SIGN_SUCCESS = 5;
    private static final int MSG_UI_CHECK_SUCCESS = 6;

    public SharedPreferences mSharedPreferences;

    private PublishDialog mPublishDialog;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOption;
    private LoginReceiver mLoginReceiver;

    // menu 内控件
    private TextView mTvMenuLogin, mTvMenuSign, mTvMenuLocation, mTvMenuNotice, mTvMenuOrder, mTvMenuRes,
            mTvMenuWallet, mTvMenuFocus, mTvMenuCollect, mTvMenuEvent, mTvMenuPhone, mTvMenuSetting, mTvMenuCart;
    private RoundImageView mRivMenuUser;
    private RelativeLayout mRlMenuNotice;

    /**
     * Width in pixels of one tab label and of the underline. A tab's left edge is its index times
     * this value.
     */
    private int mItemWidth;
    /**
     * Underline x offsets in pixels: mEndPosition is where the last drag frame left it, and
     * mBeginPosition is where the next translation starts.
     */
    private int mEndPosition;
    private int mBeginPosition;
    /**
     * True once the pager starts settling, which makes onPageScrolled stop moving the underline
     * until the next drag.
     */
    private boolean mIsEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.activity_main);

        // Order matters: initData needs the views from initView, and initSlidingMenu must run
        // before onStart calls initUser, which writes into the menu views.
        initView();
        initData();
        initSlidingMenu();

        // 登入广播接收
        mLoginReceiver = new LoginReceiver();
        // The receiver is unregistered in onDestroy. Both actions lead to initUser, so login and
        // logout refresh the menu the same way.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.login.success");
        filter.addAction("action.login.out");
        registerReceiver(mLoginReceiver, filter);

        // Started last because each fix is handled in mHandler, which writes to the menu label,
        // the strip and mFragmentList, all of which exist by now.
        getLocation();
    }

    private void initView() {
        // Clicks on these views go to this activity's onClick, which dispatches on the view id.
        mIvMenu = (ImageView) findViewById(R.id.iv_menu);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);

        mIvMenu.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mIvIndicator = (ImageView) findViewById(R.id.iv_indicator);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);
        mIvPublish = (ImageView) findViewById(R.id.iv_publish);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);

        mIvIndicator.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mIvPublish.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_indicator);
        mLlIndicator = (LinearLayout) findViewById(R.id.ll_indicator_content);
        mIvIndicatorBottom = (ImageView) findViewById(R.id.iv_indicator_bottom);
    }

    /**
     * Sets up titles, fragments, strip and adapter in that order, because each step reads what the
     * previous one produced.
     */
    private void initData() {

        // 初始化 定位城市
        SharedPreCityUitl.setInitCity(this);

        enitity = new AddMoreTitleEnitity();
        mImageLoader = ImageLoader.getInstance();
        mOption = DisplayImageOptionsFactory.getInstance(R.drawable.common_ic_user);

        mFragmentManager = getSupportFragmentManager();

        // 初始化用户数据
        mUserEnitity = AppDataCache.getInstance().getUserEnitity();

        // Five fixed titles come first; initFragment starts its column loop at index 5 on the
        // assumption that this prefix is exactly five long.
        mDataTitle = new ArrayList<>();
        mDataTitle.add(new AddMoreTitleEnitity("推荐"));
        mDataTitle.add(new AddMoreTitleEnitity(SharedPreCityUitl.getCity(this)));
        mDataTitle.add(new AddMoreTitleEnitity("自媒体"));
        mDataTitle.add(new AddMoreTitleEnitity("公司"));
        mDataTitle.add(new AddMoreTitleEnitity("需求"));
        // Extra columns stored in the local database are appended after the fixed five and each
        // gets its own page.
        mDataTitle.addAll(ColumnHelper.getInstance().getColumnList(1));

        // The list is reused across rebuilds, and reSetView clears it rather than replacing it.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<Fragment>();
        }
        initFragment();

        // For example, if 60dp converts to 180px, tab 3 starts at 540px and the underline is moved
        // there.
        mItemWidth = ScreenUtil.dip2px(60);
        mIvIndicatorBottom.getLayoutParams().width = mItemWidth;
        // initNav sizes every label with mItemWidth, so the width must be set first.
        initNav();

        // 分页滚动适配器
        setAdapter();

        // 检测更新
        BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
    }

    /**
     * 栏目滚动导航和生成
     */
    private void initNav() {
        // Cleared first so reSetView can call this again without doubling the labels.
        mLlIndicator.removeAllViews();

        // Each label is mItemWidth wide and 50 pixels high, because LayoutParams takes pixels.
        // This keeps the label grid aligned with the underline offsets.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, 50);
        for (int i = 0; i < mDataTitle.size(); i++) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mDataTitle.get(i).getName());
            textView.setMaxLines(1);

            // Only tab 0 starts red because the pager opens on page 0. onPageSelected recolours
            // the labels afterwards.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.common_black));
            }

            mLlIndicator.addView(textView, layoutParams);
            // The tag holds the label's index, which MyOnClickListener passes to the pager as the
            // page number.
            textView.setOnClickListener(new MyOnClickListener());
            textView.setTag(i);
        }
    }

    /**
     * 侧滑栏
     */
    private void initSlidingMenu() {

        // The menu slides in from the left over the whole content view. Its width is set to 80% of
        // the screen, so a 1080px screen gives 864px.
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setMenu(R.layout.layout_menu); // 设置侧拉菜单的布局
        mSlidingMenu.setBehindWidth((int) (ScreenUtil.getScreenWidth() * 0.8));
        mSlidingMenu.requestDisallowInterceptTouchEvent(mSlidingMenu.isMenuShowing());

        // initMenu reads views out of the menu layout, so it has to follow setMenu.
        initMenu();
    }

    /**
     * 侧滑栏 控件文字、样式初始化设置
     */
    private void initMenu() {

        // The menu layout is inflated by SlidingMenu rather than activity_main, so every lookup
        // goes through getMenu().
        mTvMenuLocation = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_location);
        mTvMenuNotice = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_notice);
        mRlMenuNotice = (RelativeLayout) mSlidingMenu.getMenu().findViewById(R.id.rl_menu_notice);
        mTvMenuLogin = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_login);
        mTvMenuSign = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_sign);
        mTvMenuWallet = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_wallet);
        mRivMenuUser = (RoundImageView) mSlidingMenu.getMenu().findViewById(R.id.riv_menu_user);
        mTvMenuOrder = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_order);
        mTvMenuRes = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_res);
        mTvMenuFocus = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_focus);
        mTvMenuCollect = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_collect);
        mTvMenuEvent = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_event);
        mTvMenuPhone = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_phone);
        mTvMenuSetting = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_setting);
        mTvMenuCart = (TextView) mSlidingMenu.getMenu().findViewById(R.id.tv_menu_cart);

        // setCompoundDrawables does not size the icon itself, so each icon is first bounded to a
        // 20dp square.
        Drawable manage = getResources().getDrawable(R.drawable.ic_menu_location);// 图标
        manage.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuLocation.setCompoundDrawables(manage, null, null, null);

        Drawable sign = getResources().getDrawable(R.drawable.ic_menu_sign);
        sign.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuSign.setCompoundDrawables(sign, null, null, null);

        Drawable order = getResources().getDrawable(R.drawable.ic_menu_order);
        order.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuOrder.setCompoundDrawables(order, null, null, null);

        Drawable res = getResources().getDrawable(R.drawable.ic_menu_res);
        res.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuRes.setCompoundDrawables(res, null, null, null);

        Drawable focus = getResources().getDrawable(R.drawable.ic_menu_focus);
        focus.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuFocus.setCompoundDrawables(focus, null, null, null);

        Drawable wallet = getResources().getDrawable(R.drawable.ic_menu_res);
        wallet.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuWallet.setCompoundDrawables(wallet, null, null, null);

        Drawable collect = getResources().getDrawable(R.drawable.ic_menu_collect);
        collect.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuCollect.setCompoundDrawables(collect, null, null, null);

        Drawable event = getResources().getDrawable(R.drawable.ic_menu_event);
        event.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuEvent.setCompoundDrawables(event, null, null, null);

        Drawable phone = getResources().getDrawable(R.drawable.ic_menu_phone);
        phone.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuPhone.setCompoundDrawables(phone, null, null, null);

        Drawable cart = getResources().getDrawable(R.drawable.ic_menu_cart);
        cart.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuCart.setCompoundDrawables(cart, null, null, null);

        Drawable setting = getResources().getDrawable(R.drawable.ic_menu_setting);
        setting.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
        mTvMenuSetting.setCompoundDrawables(setting, null, null, null);

        // Fixed label text stays until a location fix in mHandler or a city pick in
        // onActivityResult replaces it.
        mTvMenuLocation.setText("广东省");
        mTvMenuNotice.setText("8");

        // 点击事件
        mRlMenuNotice.setOnClickListener(this);
        mTvMenuLogin.setOnClickListener(this);
        mTvMenuSign.setOnClickListener(this);
        mRivMenuUser.setOnClickListener(this);
        mTvMenuWallet.setOnClickListener(this);
        mTvMenuLocation.setOnClickListener(this);
        mTvMenuOrder.setOnClickListener(this);
        mTvMenuRes.setOnClickListener(this);
        mTvMenuFocus.setOnClickListener(this);
        mTvMenuCollect.setOnClickListener(this);
        mTvMenuEvent.setOnClickListener(this);
        mTvMenuPhone.setOnClickListener(this);
        mTvMenuSetting.setOnClickListener(this);
        mTvMenuCart.setOnClickListener(this);

        // The page listener also drives the sliding menu's touch mode, so it is attached only
        // after the menu exists.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 分页滚動適配器
     */
    private void setAdapter() {

        // The adapter is created once here. Later calls only notify, which works because the same
        // list objects are kept.
        if (mAdapter == null) {
            mAdapter = new TabPageIndicatorAdapter(mFragmentManager, mFragmentList, mDataTitle);
            mViewPager.setAdapter(mAdapter);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Handles both toolbar icons and menu rows, because all of them registered this activity
        // as their listener.
        switch (v.getId()) {
            case R.id.iv_menu:
                if (mSlidingMenu.isShown()) {
                    mSlidingMenu.showMenu();
                } else {
                    mSlidingMenu.showContent();
                }
                break;

            case R.id.iv_search:
                startAnimationActivity(new Intent(this, SearchActicity.class));
                break;

            case R.id.iv_indicator:// 添加更多栏目
                Intent intent = new Intent(this, AddMoreTitleActivity.class);
                // The column editor returns to onActivityResult under MORE_COLUMN, where the tabs
                // may be rebuilt or a column selected.
                startAnimationActivityForResult(intent, MORE_COLUMN);
                break;

            case R.id.iv_filter:
                startAnimationActivity(new Intent(this, FilterActivity.class));
                break;

            case R.id.iv_publish:
                // The dialog is built once and reused. Its own listener sends one row to
                // PublishActivity and the other to AddSourceActivity.
                if (mPublishDialog == null) {
                    mPublishDialog = new PublishDialog(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ll_add_source:
                                    startAnimationActivity(new Intent(MainActivity.this, PublishActivity.class));
                                    break;

                                case R.id.ll_add_need:
                                    startAnimationActivity(new Intent(MainActivity.this, AddSourceActivity.class));
                                    break;
                            }
                        }
                    });
                }

                mPublishDialog.show();
                break;

            case R.id.iv_setting:
                Intent it0 = new Intent(this, SettingActivity.class);
                startAnimationActivity(it0);
                break;

            case R.id.tv_menu_location:
                // Same request as selectCity(). The result is handled under SELECT_CITY.
                Intent it = new Intent(this, SelectCityActivity.class);
                it.putExtra("level", 1);
                startAnimationActivityForResult(it, SELECT_CITY);
                break;

            case R.id.riv_menu_user:

                // The user is read again from the cache because login may have changed since
                // onCreate. An empty uid does nothing, account type 0 opens the personal profile,
                // 1 opens the company profile, and any other value is ignored.
                mUserEnitity = AppDataCache.getInstance().getUserEnitity();
                if (!StringUtil.isEmpty(mUserEnitity.getUid())) {
                    if (mUserEnitity.getAccountTyp() == 0) {
                        startAnimationActivity(new Intent(this, MyInforPersonalActivity.class));
                    } else if (mUserEnitity.getAccountTyp() == 1) {
                        startAnimationActivity(new Intent(this, MyInforCompanyActivity.class));
                    }
                }
                break;

            case R.id.tv_menu_login:
                mSlidingMenu.showContent();
                startAnimationActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.tv_menu_sign:
                // A cached flag of 1 only shows a toast. Otherwise setSignFlg asks the server, and
                // the reply sets the flag through MSG_UI_SIGN_SUCCESS.
                if (AppDataCache.getInstance().getSignFlg() == 1) {
                    showToast("你已经签过到了");
                } else {
                    setSignFlg();
                }
                break;

            case R.id.tv_menu_setting:
                mSlidingMenu.showContent();
                startAnimationActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.tv_menu_cart:
                startAnimationActivity(new Intent(this, MyProCarActivity.class));
                break;

            case R.id.tv_menu_order:
                startAnimationActivity(new Intent(this, MyOrderActivity.class));
                break;

            case R.id.tv_menu_res:
                startAnimationActivity(new Intent(this, MyResourcesActivity.class));
                break;

            case R.id.tv_menu_wallet:
                startAnimationActivity(new Intent(this, MyWalletActivity.class));
                break;

            case R.id.tv_menu_focus:
                startAnimationActivity(new Intent(this, MyFocusActicity.class));
                break;

            case R.id.tv_menu_collect:
                startAnimationActivity(new Intent(this, MyCollectActivity.class));
                break;

            case R.id.tv_menu_event:
                startAnimationActivity(new Intent(this, ActiveActivity.class));
                break;

            case R.id.tv_menu_phone:
                startAnimationActivity(new Intent(this, AboutUsActicity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, and both branches read extras from data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_CITY) {
                provinceId = data.getIntExtra("id", 0);
                province = data.getStringExtra("title");
                mTvMenuLocation.setText(province); // 用户信息区域城市设置
                // Nothing changes when the chosen id equals the stored one. Otherwise the city is
                // saved and the tab-1 title is renamed both in mDataTitle and in its label,
                // because the label is a separate TextView built by initNav, and the city page
                // then reloads.
                if (provinceId != SharedPreCityUitl.getCityId(this)) {
                    SharedPreCityUitl.setCity(this, province, provinceId);
                    mDataTitle.get(1).setName(province);
                    TextView temp = (TextView) mLlIndicator.getChildAt(1);
                    temp.setText(province);
                    ((CityPageFragment) mFragmentList.get(1)).updataCity();
                    mTvMenuLocation.setText(province);
                }
            } else if (requestCode == MORE_COLUMN) {
                Boolean isOperation = data.getBooleanExtra("isOperation", false);
                // A changed column set is rebuilt first, so the name search below runs over the
                // new titles.
                if (isOperation) {
                    reSetView();
                }

                Boolean isCheck = data.getBooleanExtra("isCheck", false);
                if (isCheck) {
                    String name = data.getStringExtra("name");
                    // The first title equal to the returned name is selected and the method stops.
                    // If nothing matches, the current page stays.
                    for (int i = 0; i < mDataTitle.size(); i++) {
                        if (name.equals(mDataTitle.get(i).getName())) {
                            mViewPager.setCurrentItem(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onStart and LoginReceiver. A non-empty uid shows the sign state, avatar and
     * nickname and disables the login row. Otherwise it clears the session id, restores default
     * icons, re-enables the login row and shows the not-signed text.
     */
    public void initUser() {

        mUserEnitity = AppDataCache.getInstance().getUserEnitity();
        if (!StringUtil.isEmpty(mUserEnitity.getUid())) {
            if (mUserEnitity.getSignflg() == 1) {
                mTvMenuSign.setText("已签到");
            } else {
                mTvMenuSign.setText("未签到");
            }
            // The avatar is loaded into both the toolbar menu button and the menu header, with
            // common_ic_user as the placeholder from mOption.
            mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), mIvMenu, mOption);
            mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), mRivMenuUser, mOption);
            mTvMenuLogin.setText(mUserEnitity.getNickname());
            mTvMenuLogin.setClickable(false);
        } else {
            AppDataCache.getInstance().setSessionId("");
            mIvMenu.setImageResource(R.drawable.common_ic_user);
            mRivMenuUser.setImageResource(R.drawable.common_ic_user);
            mTvMenuLogin.setText("登陆");
            mTvMenuLogin.setClickable(true);
            mTvMenuSign.setText("未签到");
        }
    }

    /**
     * 低功耗模式定位
     */
    public void getLocation() {
        // Uses the application context so the client does not hold this activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 定位监听
        mLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation loc) {

                // Fixes are forwarded to mHandler, which was created on the main thread, so the
                // view updates there run on the UI thread.
                if (null != loc) {
                    // 解析定位结果
                    Message msg = mHandler.obtainMessage();
                    msg.obj = loc;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Address fields are needed because mHandler reads province, city, district and road from
        // each fix.
        mLocationOption.setNeedAddress(true);
        // Repeating mode with a 2000 ms interval, but mHandler calls stopLocation after handling a
        // fix.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so profile changes made elsewhere show in the menu.
        initUser();
    }

    @Override
    protected void onDestroy() {
        // 销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.onDestroy();
        mLocationOption = null;
        mLocationListener = null;
        unregisterReceiver(mLoginReceiver);
        super.onDestroy();
    }

    /**
     * Public way for other code to open the city picker. The result arrives in onActivityResult
     * under SELECT_CITY.
     */
    public void selectCity() {
        Intent it = new Intent(this, SelectCityActivity.class);
        it.putExtra("level", 1);
        startAnimationActivityForResult(it, SELECT_CITY);
    }

    /**
     * dispatchMessage is overridden, so messages are handled here directly. Only what == 1, a
     * location fix from getLocation, is acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 定位完成

                    AMapLocation loc = (AMapLocation) msg.obj;
                    Utils.getLocationStr(loc);
                    // The city from the fix becomes the menu label and the tab-1 title.
                    province = loc.getCity();

                    // The parts are joined with no separator and stored for later use.
                    String address = loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getRoad();
                    SharedPreCityUitl.setAddress(MainActivity.this, address);

                    if (!StringUtil.isEmpty(province)) {
                        mTvMenuLocation.setText(province);
                    }

                    mLocationClient.stopLocation();// 获取到定位之后关闭定位
                    if (!StringUtil.isEmpty(province)) {
                        mTvMenuLocation.setText(province);
                        // The city id is looked up by name in the local city table and saved with
                        // the name. Unlike a manual pick, no comparison with the stored id is
                        // made, so every handled fix refreshes the city page.
                        int id = CityHelper.getInstance().getCityId(province);
                        SharedPreCityUitl.setCity(MainActivity.this, province, id);
                        mDataTitle.get(1).setName(province);
                        TextView temp = (TextView) mLlIndicator.getChildAt(1);
                        temp.setText(province);
                        ((CityPageFragment) mFragmentList.get(1)).updataCity();
                    }
                    break;
            }
        }
    };

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag set in initNav is an Integer page index. setCurrentItem then triggers
            // onPageSelected, which recolours the labels and moves the underline.
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    /**
     * Keeps the underline, the label colours, the strip scroll and the sliding menu touch mode in
     * step with the pager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            // Edge-to-edge swipes open the menu only on page 0. On other pages only a margin swipe
            // does, so horizontal drags go to the pager.
            if (position == 0) {
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            }

            // Starts from wherever the last drag left the underline and ends at the tab's left
            // edge. With 180px tabs, position 2 ends at 360px.
            Animation animation = new TranslateAnimation(mEndPosition, mItemWidth * position, 0, 0);

            mBeginPosition = mItemWidth * position;

            // Both bounds checks skip recolouring when the strip has fewer labels than the index.
            if (mLlIndicator.getChildCount() > mCurFragmentIndex) {
                TextView temp = (TextView) mLlIndicator.getChildAt(mCurFragmentIndex);
                temp.setTextColor(getResources().getColor(R.color.common_black));
            }

            if (mLlIndicator.getChildCount() > position) {
                TextView temp = (TextView) mLlIndicator.getChildAt(position);
                temp.setTextColor(getResources().getColor(R.color.common_red));
            }

            mCurFragmentIndex = position;
            if (animation != null) {
                animation.setFillAfter(true);
                // Zero duration with fill-after makes the underline jump to the target and stay
                // there.
                animation.setDuration(0);
                mIvIndicatorBottom.startAnimation(animation);

                // Scrolls so one tab stays visible left of the selected one. With 180px tabs,
                // index 3 scrolls the strip to 360px.
                mHorizontalScrollView.smoothScrollTo((mCurFragmentIndex - 1) * mItemWidth, 0);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen. Equal to the current tab means a
            // drag toward the next page; one less means a drag toward the previous page.
            if (!mIsEnd) {
                if (mCurFragmentIndex == position) {// 左滑
                    // For example, with 180px tabs, current 2 and offset 0.25, the underline goes
                    // to 360 + 45 = 405px.
                    mEndPosition = mItemWidth * mCurFragmentIndex + (int) (mItemWidth * positionOffset);
                }
                if (mCurFragmentIndex == position + 1) {// 右滑
                    // For example, with current 2, position 1 and offset 0.75, it goes to 360 −
                    // (int)(180 × 0.25) = 315px.
                    mEndPosition = mItemWidth * mCurFragmentIndex - (int) (mItemWidth * (1 - positionOffset));
                }

                Animation mAnimation = new TranslateAnimation(mBeginPosition, mEndPosition, 0, 0);

                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mIvIndicatorBottom.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                // The next frame starts from here, so the underline follows the finger in small
                // steps.
                mBeginPosition = mEndPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Tracking runs only during a drag. After a settle starts it stays off until the next
            // drag, so scrolls from tab taps move the underline only through onPageSelected.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 手势滑动中
                mIsEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {// 界面切换中
                mIsEnd = true;
                mBeginPosition = mCurFragmentIndex * mItemWidth;

                // The pager does not call onPageSelected when it settles back on the same page, so
                // the underline is moved back to the current tab here instead.
                if (mViewPager.getCurrentItem() == mCurFragmentIndex) {// viewpager切换到之前的fragmnet，需要将下标线还原到之前的fragment下
                    mIvIndicatorBottom.clearAnimation();
                    Animation animation = new TranslateAnimation(mEndPosition, mCurFragmentIndex * mItemWidth, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    mIvIndicatorBottom.startAnimation(animation);
                    mHorizontalScrollView.invalidate();
                    mEndPosition = mCurFragmentIndex * mItemWidth;
                }
            }
        }
    }

    /**
     * A non-null info means a newer version exists. Its name, code and URL are stored in fields
     * and MSG_UI_CHECK_SUCCESS is posted, so the prompt dialog is built in handleUiMessage. A null
     * info is only logged.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {

            if (null != info) {
                // info 为最新版本信息，用于自定义更新提示

                appVersionName = info.getAppVersionName();
                appVersionCode = info.getAppVersionCode();
                appUrl = info.getAppUrl();

                Message msg = new Message();
                msg.what = MSG_UI_CHECK_SUCCESS;
                sendUiMessage(msg);

            } else {
                Log.d("main", "当前已是最新版本！");
            }
        }
    }

    /**
     * Set by MyCPCheckUpdateCallback. appVersionName is shown in the prompt and appUrl is opened
     * when the user confirms.
     */
    private String appVersionName;
    private String appUrl;
    private int appVersionCode;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

            case MSG_UI_SIGN_FAILED:
                // obj is the server's message or the fallback text set in setSignFlg.
                showToast(msg.obj.toString());
                break;

            case MSG_UI_SIGN_SUCCESS:
                // Caching flag 1 makes later taps on the sign row show a toast instead of sending
                // another request.
                AppDataCache.getInstance().setSignFlg(1);
                mTvMenuSign.setText("已签到");
                break;

            case MSG_UI_CHECK_SUCCESS:

                // A new dialog is built for each update message. The confirm button opens appUrl
                // through ACTION_VIEW, and every other id falls through.
                TipDialog mtip = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                Uri uri = Uri.parse(appUrl);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                break;

                            default:
                                break;
                        }
                    }
                });
                mtip.setMessage("发现新版本" + appVersionName + ",马上更新？");
                mtip.setBtnCancel("下次再说");
                mtip.setBtnSure("现在更新");
                mtip.show();

                break;

            default:
                break;
        }
    }

    /**
     * Both actions call initUser, which reads the cached user, so one method handles login and
     * logout.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.login.success")) {
                initUser();
            } else if (intent.getAction().equals("action.login.out")) {
                initUser();
            }
        }
    }

    /**
     * Rebuilds the tabs after the column set changes. It repeats the title and fragment setup from
     * initData, then resets the pager, label colours, underline, strip scroll and touch mode to
     * their page-0 values. Unlike initData, it does not start another update check.
     */
    public void reSetView() {

        // 初始化 定位城市
        SharedPreCityUitl.setInitCity(this);

        enitity = new AddMoreTitleEnitity();
        mFragmentManager = getSupportFragmentManager();

        // 初始化用户数据
        mUserEnitity = AppDataCache.getInstance().getUserEnitity();

        mDataTitle = new ArrayList<AddMoreTitleEnitity>();
        mDataTitle.add(new AddMoreTitleEnitity("推荐"));
        mDataTitle.add(new AddMoreTitleEnitity(SharedPreCityUitl.getCity(this)));
        mDataTitle.add(new AddMoreTitleEnitity("自媒体"));
        mDataTitle.add(new AddMoreTitleEnitity("公司"));
        mDataTitle.add(new AddMoreTitleEnitity("需求"));
        mDataTitle.addAll(ColumnHelper.getInstance().getColumnList(1));

        // The existing list is emptied and refilled so initFragment appends to an empty list.
        mFragmentList.clear();
        initFragment();

        mItemWidth = ScreenUtil.dip2px(60);
        mIvIndicatorBottom.getLayoutParams().width = mItemWidth;
        initNav();

        // A new adapter is created rather than reusing mAdapter as setAdapter would, because
        // mDataTitle is now a different list object.
        mAdapter = new TabPageIndicatorAdapter(mFragmentManager, mFragmentList, mDataTitle);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // Set directly because selecting page 0 may not fire onPageSelected when page 0 is already
        // current.
        mCurFragmentIndex = 0;
        mIvIndicatorBottom.clearAnimation();
        mBeginPosition = 0;
        mEndPosition = 0;
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mHorizontalScrollView.scrollTo(0, 0);
    }

    /**
     * The first five fragments line up with the five fixed titles. Slot 1 must stay a
     * CityPageFragment because other methods cast it.
     */
    public void initFragment() {

        mFragmentList.add(new NewsPageFragment());

        mFragmentList.add(new CityPageFragment());

        mFragmentList.add(new PersonalPageFragment());

        mFragmentList.add(new CompanyPageFragment());

        mFragmentList.add(new RequireFragment());

        // 频道
        for (int i = 5; i < mDataTitle.size(); i++) {
            Bundle mBundle = new Bundle();

            mBundle.putInt("type", mDataTitle.get(i).getFirst_typ());
            NewsPageNoHeadFragment newsPageNoHeadFragment = new NewsPageNoHeadFragment();
            newsPageNoHeadFragment.setArguments(mBundle);
            mFragmentList.add(newsPageNoHeadFragment);
        }
    }

    public void setSignFlg() {

        // Sends a GET request with no parameters. The reply is only turned into MSG_UI_SIGN_FAILED
        // or MSG_UI_SIGN_SUCCESS, and the UI is updated in handleUiMessage.
        AsyncHttpTask.get("http://203.0.113.10:9001/api/sgin/sgin", null, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // On error, the body's "message" field becomes the toast. A body that is not JSON
                // shows 网络出错.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        Message msg = new Message();
                        msg.obj = json.getString("message");
                        msg.what = MSG_UI_SIGN_FAILED;
                        sendUiMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = MSG_UI_SIGN_FAILED;
                        msg.obj = "网络出错";
                        sendUiMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_SIGN_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the two-press exit. Other keys pass through without extra handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;

    }

    /**
     * The first press arms isExit and starts a Timer that clears it. A second press while armed
     * finishes this activity and every activity tracked by FragmentActivityManager, then ends the
     * process.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000); // 2秒内未再次按下返回键则重置退出标记

        } else {
            finish();
            FragmentActivityManager.getActivityManager().finishAllActivity();
            System.exit(0);
        }
    }

    /**
     * Written from the Timer's thread and read on the main thread by exitBy2Click.
     */
    private boolean isExit = false;
}
