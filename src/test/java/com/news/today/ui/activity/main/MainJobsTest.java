/*
 * Runs the home-screen flows end to end under Robolectric. Each test builds activities, clicks
 * their views, idles the main looper and follows the intents they start, while a local HTTP server
 * from TestServer supplies lists, registration codes and sessions. Data a screen must show is
 * published through call before that screen is built, and TestServer.waitFor polls for results
 * that load off the main thread. Results between separately built activities are handed back with
 * receiveResult. The helpers at the bottom turn adapters, pager pages and tab strips into plain
 * values for the assertions.
 */
package com.news.today.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.util.FileUtil;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.SharedSetUitl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.news.today.R;
import com.news.today.TestServer;
import com.news.today.app.SdcardConfig;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.AddMoreTitleEnitity;
import com.news.today.data.enitity.SelectDirEnitity;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.db.ColumnHelper;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.login.LoginActivity;
import com.news.today.ui.activity.login.RegisterActivity1;
import com.news.today.ui.activity.my.MyCollectActivity;
import com.news.today.ui.activity.my.MyFocusActicity;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.activity.my.MyResourcesActivity;
import com.news.today.ui.activity.order.MyOrderActivity;
import com.news.today.ui.activity.wallet.MyWalletActivity;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The jobs of the home screen, run as the app joins its screens: FlashActivity, MainActivity, its
 * tabs, side menu, city, columns, filter, search, events and settings, against the server
 * stand-in. Then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Static so the counter survives the new test instance JUnit makes for each test, and every
     * phone() call in the run gets a fresh number.
     */
    private static int sPhone = 0;
    /**
     * Replaced before each test; register and the sign-in test read the SMS code it issued for a
     * phone.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own server and databases reset to the asset copies, so columns edited
        // by one test do not leak into the next.
        mServer = TestServer.start();
        freshDatabases();
    }

    // ----------------------------------------------------------------------------- jobs

    @Test
    public void launchShowsWelcomeOnceThenEntersMainAfterOneSecond() {
        // setup() runs the activity through create, start and resume; on a first launch
        // FlashActivity hands over to the welcome screen and finishes itself.
        Activity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(WelcomeTodayActivity.class.getName(), next(flash).getComponent().getClassName());
        assertTrue(flash.isFinishing());

        Activity welcome = Robolectric.buildActivity(WelcomeTodayActivity.class).setup().get();
        // Two seconds of looper time lets the welcome screen's delayed switch to MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // later starts: no welcome, MainActivity after one second
        flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Nothing is started at 900 ms but MainActivity is at 1100 ms, so the delay falls between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(flash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), next(flash).getComponent().getClassName());

        flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Tapping register before the delay runs opens registration, and idling past the delay
        // then shows the pending switch to MainActivity no longer fires.
        click(flash, R.id.btn_register);
        assertEquals(RegisterActivity1.class.getName(), next(flash).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(flash).getNextStartedActivity());
    }

    @Test
    public void homeTabsShowTheServerListsAndRefreshAndLoadMore() throws Exception {
        // Twelve resources plus one need are published before MainActivity is built, so its first
        // load already sees them.
        String session = register();
        for (int i = 0; i < 12; i++) {
            publish(session, "0", "资源" + i, "19000000");
        }
        publish(session, null, "求购户外广告位", "19000000");
        // The full count is read from the server because it may hold rows besides these thirteen;
        // with 18 in all the list would stop at 18, with 30 at 20.
        int total = call(null, "/api/resouce/list", "page", "1", "count", "1000").getAsJsonObject("data")
                .getAsJsonArray("list").size();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView recommended = list(main, 0);
        // The first page holds ten rows.
        TestServer.waitFor(() -> count(recommended) == 10);
        // the advert banner of position 3
        final ViewPager banner = (ViewPager) page(main, 0).getView().findViewById(R.id.vp_pic);
        TestServer.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);

        // the middle of the list loads the next page
        recommended.setSelection(8);
        // Selecting row 8 of 10 brings the list near its end, which requests the second page; two
        // pages of ten cap the count at 20.
        TestServer.waitFor(() -> count(recommended) == Math.min(total, 20));

        // pulling down reloads the first page, with what was published meanwhile on top
        publish(session, "1", "新发布的LED屏", "19000000");
        // scrolled back to the very top, as a finger does
        TestServer.waitFor(() -> {
            // Scrolling is repeated inside the wait because layout may still be settling;
            // pull-to-refresh only engages once the first row is at the top.
            recommended.scrollListBy(-recommended.getHeight());
            return recommended.getFirstVisiblePosition() == 0;
        });
        pull((PullToRefreshListView) page(main, 0).getView().findViewById(R.id.rlv_common));
        // The reload brings the count back to one page, with the resource published just before it
        // in the first row.
        TestServer.waitFor(() -> count(recommended) == 10 && "新发布的LED屏".equals(title(recommended, 0)));

        // the requirement tab lists the needs
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        // Position 4 is the fifth fixed tab; only the item published without a firsttype shows
        // here.
        final ListView needs = list(main, 4);
        TestServer.waitFor(() -> count(needs) > 0);
        assertEquals("求购户外广告位", title(needs, 0));
    }

    @Test
    public void chosenCityRenamesTabOneReloadsItAndIsKept() throws Exception {
        // The city id here is the one the chosen city is later asserted to store.
        publish(register(), "2", "广州塔LED", "19010000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu's location entry starts SelectCityActivity for a result, and the intent is kept
        // so the result can be delivered back to main.
        click(main.mSlidingMenu.getMenu(), R.id.tv_menu_location);
        Intent pick = next(main);

        // provinces, then the cities of the chosen one after the province itself
        Activity provinces = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView lv = (ListView) provinces.findViewById(R.id.lv_common);
        int guangdong = indexOf(lv, "广东省");
        // Tapping a province starts a second SelectCityActivity for that province's cities.
        lv.performItemClick(null, guangdong, 0);
        Intent second = next(provinces);
        Activity cities = Robolectric.buildActivity(SelectCityActivity.class, second).setup().get();
        lv = (ListView) cities.findViewById(R.id.lv_common);
        assertEquals("广东省", text(lv, 0));
        lv.performItemClick(null, indexOf(lv, "广州市"), 0);
        // The separately built activities are not linked, so each result is passed up by hand:
        // cities to provinces, which forwards it and finishes, then provinces to main.
        shadowOf(provinces).receiveResult(second, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());

        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_indicator_content);
        // Tab 1 is the city tab and takes the chosen city's name.
        assertEquals("广州市", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(19010000, SharedPreCityUitl.getCityId(main));
        final ListView city = list(main, 1);
        // Only the one resource published with that city id is listed.
        TestServer.waitFor(() -> count(city) == 1 && "广州塔LED".equals(title(city, 0)));

        // a new start keeps the chosen city
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (LinearLayout) main.findViewById(R.id.ll_indicator_content);
        assertEquals("广州市", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void managingColumnsChangesTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_indicator);
        Intent request = next(main);
        AddMoreTitleActivity columns = Robolectric.buildActivity(AddMoreTitleActivity.class, request).setup().get();
        // Positions 0 to 4 of my columns are the fixed ones, so position 5 is the first that can
        // be removed.
        Grid mine = new Grid(columns, R.id.gv_my_column);
        Grid more = new Grid(columns, R.id.gv_more_column);
        // Both names are read before editing because the grids change once columns move.
        String removed = mine.text(5);
        String added = more.text(0);

        click(columns, R.id.tv_edit);
        // the five fixed columns carry no delete badge and stay
        assertEquals(View.GONE, mine.child(4).findViewById(R.id.iv_delete).getVisibility());
        // Edit mode shows the delete badge only on columns past the fixed five.
        assertEquals(View.VISIBLE, mine.child(5).findViewById(R.id.iv_delete).getVisibility());
        mine.click(4);
        // Tapping a fixed column in edit mode leaves it where it was.
        assertEquals("需求", mine.text(4));
        mine.click(5);
        // Tapping column 5 removes it, and tapping the first of the more grid adds it at the end
        // of my columns.
        more.click(0);
        // Back finishes the screen with the new columns as its result, delivered to main by hand.
        click(columns, R.id.iv_back);
        assertTrue(columns.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(columns).getResultIntent());

        List<String> titles = tabTitles(main);
        assertFalse(titles.contains(removed));
        assertEquals(added, titles.get(titles.size() - 1));
        // The pager has exactly one page for each tab.
        assertEquals(titles.size(), ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void preciseFilterOpensTheListOfTheChosenKind() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_filter);
        Activity filter = Robolectric.buildActivity(FilterActivity.class, next(main)).setup().get();
        ListView groups = (ListView) filter.findViewById(R.id.lv_group);
        ListView kinds = (ListView) filter.findViewById(R.id.lv_child);
        // Before any group is tapped, the kinds list shows the first group's kinds.
        assertEquals(13, groups.getAdapter().getCount());
        assertEquals("地铁", text(kinds, 0));
        groups.performItemClick(null, 1, 0); // LED资源
        String kind = text(kinds, 0);
        // A resource of firsttype 1 with this kind as secondtype is published directly, since
        // publish takes no secondtype, so the list opened for the kind has exactly one row.
        int id = ((SelectDirEnitity) kinds.getAdapter().getItem(0)).getId();
        call(register(), "/api/resouce/crtouter", "firsttype", "1", "title", "户外大屏", "secondtype", String.valueOf(id));

        // Tapping a kind starts the list screen with the kind's name as its title and finishes the
        // filter.
        kinds.performItemClick(null, 0, 0);
        Intent open = next(filter);
        assertTrue(filter.isFinishing());
        assertEquals(kind, open.getStringExtra("title"));
        // the kind is kept as a column to add
        boolean stored = false;
        for (AddMoreTitleEnitity column : ColumnHelper.getInstance().getColumnList(0)) {
            // The |= lets any single entry matching both id and name set the flag.
            stored |= column.getId() == id && kind.equals(column.getName());
        }
        assertTrue(stored);

        Activity page = Robolectric.buildActivity(NewsPageActivity.class, open).setup().get();
        assertEquals(kind, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        final ListView lv = ((PullToRefreshListView) page.findViewById(R.id.rlv_common)).getRefreshableView();
        // The opened list asks the server for that kind and shows only the resource published for
        // it.
        TestServer.waitFor(() -> count(lv) == 1 && "户外大屏".equals(title(lv, 0)));
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void filtrateShowsItsOptionsAndReturnsThePickedPriceRange() {
        FiltrateActivity filtrate = Robolectric.setupActivity(FiltrateActivity.class);
        GridView prices = (GridView) filtrate.findViewById(R.id.gv_filtrate_2);
        assertEquals("20-50", ((TextView) prices.getChildAt(2)).getText().toString());
        // Tapping the third option returns its bounds split into minpri and maxpri, with bounds
        // that were not chosen, such as minnum, left as empty strings.
        prices.performItemClick(prices.getChildAt(2), 2, 2);
        Intent range = shadowOf(filtrate).getResultIntent();
        assertEquals("20", range.getStringExtra("minpri"));
        assertEquals("50", range.getStringExtra("maxpri"));
        assertEquals("", range.getStringExtra("minnum"));
        assertTrue(filtrate.isFinishing());
    }

    @Test
    public void searchListsHotWordsAndFindsResources() throws Exception {
        publish(register(), "0", "机场灯箱广告", "19000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_search);
        Activity search = Robolectric.buildActivity(SearchActicity.class, next(main)).setup().get();
        final ListView like = (ListView) search.findViewById(R.id.lv_source);
        final GridView hot = (GridView) search.findViewById(R.id.gv_hot_search);
        // Both the hot words grid and the suggestions list load from the server, so the wait
        // covers both.
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0
                && like.getAdapter().getCount() > 0);

        // an empty word is refused
        click(search, R.id.iv_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The refused search starts nothing.
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("灯箱");
        click(search, R.id.iv_search);
        Intent open = next(search);
        // searchType 0 is the default resource search; the company search sends 1.
        assertEquals(0, open.getIntExtra("searchType", -1));
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        final ListView found = (ListView) result.findViewById(R.id.lv_source);
        TestServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The first result is the resource published with the searched word in its title.
        assertEquals("机场灯箱广告", title(found, 0));
    }

    @Test
    public void sideMenuOpensAndEachEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_menu);
        assertTrue(main.mSlidingMenu.isMenuShowing());
        View menu = main.mSlidingMenu.getMenu();
        click(menu, R.id.tv_menu_login);
        // Choosing a menu entry closes the menu before starting its screen.
        assertFalse(main.mSlidingMenu.isMenuShowing());
        // With no user logged in, the login entry opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        int[] ids = { R.id.tv_menu_order, R.id.tv_menu_res, R.id.tv_menu_wallet, R.id.tv_menu_focus,
                R.id.tv_menu_collect, R.id.tv_menu_event, R.id.tv_menu_phone, R.id.tv_menu_setting,
                R.id.tv_menu_cart };
        Class<?>[] screens = { MyOrderActivity.class, MyResourcesActivity.class, MyWalletActivity.class,
                MyFocusActicity.class, MyCollectActivity.class, ActiveActivity.class, AboutUsActicity.class,
                SettingActivity.class, MyProCarActivity.class };
        // ids and screens pair up by index; each click pops its own started intent, so the queue
        // stays in step.
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void dailySignInIsRecordedOnTheServerAndShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String phone = phone();
        // Registration goes straight to the server with the code it issued for this phone.
        JsonObject answer = call(null, "/api/auth/register", "phone", phone, "code", mServer.smsCode(phone),
                "password", "123456");
        String session = answer.getAsJsonObject("data").get("sessionId").getAsString();
        // logged in as LoginActivity leaves it
        UserEnitity user = HttpParseHelper.getInstance().parseUser(answer.toString());
        user.setPassword("123456");
        // The user is parsed and cached, then the login broadcast is sent; idling delivers it so
        // the menu redraws for a logged-in user.
        AppDataCache.getInstance().setUserEnitity(user);
        main.sendBroadcast(new Intent("action.login.success"));
        shadowOf(Looper.getMainLooper()).idle();
        View menu = main.mSlidingMenu.getMenu();
        final TextView sign = (TextView) menu.findViewById(R.id.tv_menu_sign);
        assertEquals("未签到", sign.getText().toString());
        // Logged in, the login entry shows a user label instead of the login prompt.
        assertTrue(((TextView) menu.findViewById(R.id.tv_menu_login)).getText().toString().startsWith("用户"));

        click(menu, R.id.tv_menu_sign);
        // The sign-in request runs in the background, so the label is polled until it changes.
        TestServer.waitFor(() -> "已签到".equals(sign.getText().toString()));
        // The server's user record now carries the sign flag.
        assertEquals(1, call(session, "/api/user/info").getAsJsonObject("data").getAsJsonObject("user")
                .get("signflg").getAsInt());
        click(menu, R.id.tv_menu_sign);
        // A second tap is refused with a toast.
        assertEquals("你已经签过到了", ShadowToast.getTextOfLatestToast());
        // AppDataCache is a getInstance singleton, so the user is cleared to keep later tests
        // logged out.
        AppDataCache.getInstance().clearUserEnitity();
    }

    @Test
    public void eventsListOpensTheEventPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.mSlidingMenu.getMenu(), R.id.tv_menu_event);
        Activity events = Robolectric.buildActivity(ActiveActivity.class, next(main)).setup().get();
        final ListView lv = ((PullToRefreshListView) events.findViewById(R.id.rlv_common)).getRefreshableView();
        // The events list holds two rows from the server.
        TestServer.waitFor(() -> count(lv) == 2);
        // Item click positions count header rows, so the first event sits at
        // getHeaderViewsCount().
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent open = next(events);
        assertEquals(BroadcastDetailActivity.class.getName(), open.getComponent().getClassName());
        // The event page is opened with a non-empty url extra.
        assertTrue(open.getStringExtra("url").length() > 0);
    }

    @Test
    public void settingsKeepChoicesClearTheCacheAndBackTwiceLeaves() throws Exception {
        // A 1 MiB file in the cache directory makes the size label show a non-zero amount, such as
        // 1.0MB.
        File cached = new File(FileUtil.getDir("/today/cache/"), "picture.jpg");
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024 * 1024]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_setting);
        Activity setting = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        final TextView cache = (TextView) setting.findViewById(R.id.tv_cache);
        // The size is computed in the background; the pattern needs a leading non-zero digit, so
        // 0.0MB does not match.
        TestServer.waitFor(() -> cache.getText().toString().matches("[1-9][0-9.]*MB"));

        float size = 0;
        for (int font = 1; font <= 3; font++) { // 小, 中, 大: the detail screens' text grows in turn
            click(setting, R.id.rl_font);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog)).performItemClick(null, font, 0);
            TextView text = new TextView(setting);
            SharedSetUitl.setTextViewSize(setting, text);
            assertTrue(text.getTextSize() > size);
            size = text.getTextSize();
        }
        assertEquals("大", ((TextView) setting.findViewById(R.id.tv_font)).getText().toString());
        assertEquals(3, SharedSetUitl.getFont(setting));
        click(setting, R.id.cb_picture_mode);
        // Ticking the checkbox stores the picture mode choice at once.
        assertTrue(SharedSetUitl.getIsShowImage(setting));

        click(setting, R.id.rl_cache);
        // Clearing needs the confirm dialog's button; afterwards the label reads 0.0MB and the
        // file is gone.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_btn_sure);
        TestServer.waitFor(() -> "0.0MB".equals(cache.getText().toString()));
        assertFalse(cached.exists());

        click(setting, R.id.rl_check);
        // The version check answers through a toast once the server replies.
        TestServer.waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // a new screen shows the kept choices
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new SettingActivity reads the stored font and picture choices back.
        assertEquals("大", ((TextView) setting.findViewById(R.id.tv_font)).getText().toString());
        assertTrue(((CheckBox) setting.findViewById(R.id.cb_picture_mode)).isChecked());

        // Back twice within two seconds leaves the app
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The first Back only shows the exit toast.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The current manager is saved so it can be put back afterwards.
        SecurityManager before = System.getSecurityManager();
        // This manager allows everything but exit, which throws with the status, so System.exit
        // inside onKeyDown unwinds into the test instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            // Reaching this line means the second Back did not call exit.
            throw new AssertionError("did not exit");
        } catch (SecurityException e) {
            // The app exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the JVM's own manager.
            System.setSecurityManager(before);
        }
        // The exit path finishes the open activities, settings included, before exiting.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    // ----------------------------------------------------------------------------- rules

    @Test
    public void tabsAreTheFixedOnesThenTheStoredColumns() {
        ColumnHelper helper = ColumnHelper.getInstance();
        // The first entry of list 0 is passed to updateColumn with 1, and the expectation is then
        // built from list 1 as read afterwards.
        helper.updateColumn(helper.getColumnList(0).get(0), 1);
        List<String> expected = new ArrayList<String>();
        expected.add("推荐");
        // Tab 1 takes the stored city's name.
        expected.add(SharedPreCityUitl.getCity(RuntimeEnvironment.getApplication()));
        expected.add("自媒体");
        expected.add("公司");
        expected.add("需求");
        for (AddMoreTitleEnitity column : helper.getColumnList(1)) {
            expected.add(column.getName());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(expected, tabTitles(main));
        // each extra column lists its own kind
        Fragment last = page(main, expected.size() - 1);
        // Extra columns start at tab 5, so the last tab maps to column size - 6; with three
        // columns the list has eight titles and tab 7 uses column 2.
        assertEquals(helper.getColumnList(1).get(expected.size() - 6).getFirst_typ(),
                last.getArguments().getInt("type"));
        assertTrue(page(main, 1) instanceof CityPageFragment);
    }

    @Test
    public void searchTypeSwitchSearchesCompanies() {
        Activity search = Robolectric.buildActivity(SearchActicity.class).setup().get();
        TextView type = (TextView) search.findViewById(R.id.tv_search_type);
        assertEquals("资源", type.getText().toString());
        // iv_reset opens the type popup, read back from the application shadow.
        click(search, R.id.iv_reset);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), R.id.tv_company);
        assertEquals("公司", type.getText().toString());
        // Picking a type renames the label and closes the popup.
        assertFalse(popup.isShowing());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("传媒");
        click(search, R.id.iv_search);
        Intent open = next(search);
        // The company search sends type 1 along with the typed word.
        assertEquals(1, open.getIntExtra("searchType", -1));
        assertEquals("传媒", open.getStringExtra("content"));
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        // The result screen takes its type label from the intent.
        assertEquals("公司", ((TextView) result.findViewById(R.id.tv_search_type)).getText().toString());
    }

    // ----------------------------------------------------------------------------- helpers

    /** The GridViews of AddMoreTitleActivity, read and tapped as the user sees them. */
    private static class Grid {
        /**
         * Read through the adapter for names and through the child views for badges and clicks.
         */
        private final GridView mGrid;

        Grid(Activity activity, int id) {
            mGrid = (GridView) activity.findViewById(id);
        }

        View child(int position) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling first lets the grid lay out its latest change; getChildAt counts only visible
            // children, so the first visible position is subtracted, turning position 5 with first
            // visible 0 into child 5.
            return mGrid.getChildAt(position - mGrid.getFirstVisiblePosition());
        }

        String text(int position) {
            // Read from the adapter, so it works whether or not the item is laid out.
            return ((AddMoreTitleEnitity) mGrid.getAdapter().getItem(position)).getName();
        }

        void click(int position) {
            // The item's own view, its position and an id equal to the position are passed, as a
            // real tap would give them.
            mGrid.performItemClick(child(position), position, position);
        }
    }

    /**
     * The databases as TodayApplication copies them from the assets on a first start; the columns
     * an earlier test edited are put back.
     */
    public static void freshDatabases() throws IOException {
        // TodayApplication copies the databases in the background, so each is waited for before
        // the column database is overwritten.
        waitForCopy(SdcardConfig.COLUMN_DB, "column.db");
        waitForCopy(SdcardConfig.CITY, "city.db");
        waitForCopy(SdcardConfig.DIRECTION, "dict.db");
        // Overwriting the copy with the asset puts back columns that an earlier test edited.
        Files.copy(Paths.get("src/main/assets/column.db"), Paths.get(SdcardConfig.COLUMN_DB),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static void waitForCopy(String path, String asset) {
        final File db = new File(path);
        // A copy still in progress is shorter than its asset, so the wait ends only once the file
        // is complete.
        final long size = new File("src/main/assets/" + asset).length();
        // opening it adds Android's metadata table
        TestServer.waitFor(() -> db.length() >= size);
    }

    private static Intent next(Activity activity) {
        // Each call consumes one started intent, so repeated calls walk the queue in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A test fails here if the screen started nothing.
        assertTrue(intent != null);
        return intent;
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // performClick returns true only when the view has a click listener, so a click that lands
        // nowhere fails; idling then runs the work it posted.
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        // Asks the pager's adapter for the item at the position and casts it to a Fragment, so
        // every page must be one.
        return (Fragment) adapter.instantiateItem(pager, position);
    }

    private static ListView list(MainActivity main, int position) {
        // Idling first lets the fragment create its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) page(main, position).getView().findViewById(R.id.rlv_common))
                .getRefreshableView();
    }

    private static List<String> tabTitles(MainActivity main) {
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_indicator_content);
        List<String> titles = new ArrayList<String>();
        // Each child of the indicator strip is taken to be one tab's TextView, in tab order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The rows the list shows, without its header and footer. */
    private static int count(ListView lv) {
        // For example, 10 rows with one header and one footer give getCount() 12 and a count of
        // 10.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The title shown in a news row. */
    private static String title(ListView lv, int row) {
        ListAdapter adapter = lv.getAdapter();
        // Unwrapping the header adapter makes row an index into the data, not a list position that
        // counts headers.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        View view = adapter.getView(row, null, lv);
        TextView title = (TextView) view.findViewById(R.id.tv_title_ss);
        return title.getText().toString();
    }

    private static String text(ListView lv, int row) {
        // Builds a fresh row view from the adapter and reads its name, so row is an adapter index
        // and need not be on screen.
        View view = lv.getAdapter().getView(row, null, lv);
        return ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
    }

    private static int indexOf(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(text(lv, i))) {
                return i;
            }
        }
        // A missing name fails the test instead of returning a bad index.
        throw new AssertionError(name + " not listed");
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then ten moves of 40 px each, ten ms apart, reach y 420 at t + 100, with
        // the up at t + 120; idling after each move lets the list react as it would to a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + 40 * i, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 420, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new phone number, sent its registration code. */
    private static String phone() throws Exception {
        // The counter fills the last four digits: the first call gives 13900000001.
        String phone = String.format("1390000%04d", ++sPhone);
        // The server issues a code for the number, later read back through smsCode.
        call(null, "/api/auth/register/genCode", "phone", phone);
        return phone;
    }

    /** A new user registered with the server, by its session. */
    private String register() throws Exception {
        String phone = phone();
        // Registers with the issued code and returns the new session id from the answer's data.
        return call(null, "/api/auth/register", "phone", phone, "code", mServer.smsCode(phone), "password", "123456")
                .getAsJsonObject("data").get("sessionId").getAsString();
    }

    /** A resource published by the user; firsttype null makes a need. */
    private static void publish(String session, String firsttype, String title, String city) throws Exception {
        // Leaving out firsttype is what makes the item a need.
        if (firsttype == null) {
            call(session, "/api/resouce/crtouter", "title", title, "city", city);
        } else {
            call(session, "/api/resouce/crtouter", "firsttype", firsttype, "title", title, "city", city);
        }
    }

    /** A form POST to the server stand-in, as the app sends it. */
    private static JsonObject call(String session, String path, String... params) throws Exception {
        // Pairs become name=value joined by &, with values URL-encoded as UTF-8 and names left as
        // they are; "page","1","count","1000" gives page=1&count=1000.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The server's base address comes from the today.server system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("today.server") + path)
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            // The session travels in a sessionId header, only when one is given.
            connection.setRequestProperty("sessionId", session);
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // Any status other than 2000000 fails the test, with the whole answer as the message.
            assertEquals(answer.toString(), "2000000", answer.get("status").getAsString());
            return answer;
        }
    }
}
