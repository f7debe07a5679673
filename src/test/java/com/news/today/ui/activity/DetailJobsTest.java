/*
 * Runs the resource detail, company and self-media screens as real activities against the stub
 * server. Data is created through TestServer.call, as the app posts it. login() registers a fresh
 * user and caches it in AppDataCache, and later calls act as that user. Most tests therefore log
 * in an owner, publish as the owner, and then log in a second user, so the viewer is someone other
 * than the publisher. Screens are built from intents, waitFor drives the main looper until their
 * asynchronous loads show, and server state is read back through call to confirm what a tap
 * changed.
 */
package com.news.today.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.news.today.TestServer.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.TestServer;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.data.enitity.FilterPersonalTypeEnitity;
import com.news.today.data.enitity.RecdlistEnitity;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.company.CompanyActivity;
import com.news.today.ui.activity.company.CompanyPageFragment;
import com.news.today.ui.activity.image.BrowseImageViewActivity;
import com.news.today.ui.activity.main.BroadcastDetailActivity;
import com.news.today.ui.activity.main.MainJobsTest;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.activity.my.ReleasePromoteTaskActivity;
import com.news.today.ui.activity.personal.PersonalPageActivity;
import com.news.today.ui.activity.personal.PersonalPageFragment;
import com.news.today.ui.activity.personal.PersonalPageItemDetailActivity;
import com.news.today.ui.activity.personal.PersonalResourceListActivity;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.StubServer;

/** The detail jobs (resource, company, self-media) through their screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Sent as the image field of each upload made by publish and publishAccount.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * The counter starts at a random eight-digit value and is shared by all tests in the run. Each
     * login takes the next value, and account names reuse it as a suffix.
     */
    private static int sPhone = 10000000 + new Random().nextInt(80000000);
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // the application logs the stored user (an earlier test's) in at start: let that end first
        if (!AppDataCache.getInstance().getPhone().isEmpty()) {
            // The wait ends either when the stored phone has been cleared or as soon as any
            // broadcast has gone out.
            TestServer.waitFor(() -> AppDataCache.getInstance().getPhone().isEmpty() || shadowOf(
                    RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0);
        }
    }

    // ---- resource detail

    @Test
    public void detailShowsTheResourceItsRelatedAndAdvert() throws Exception {
        UserEnitity owner = login(0);
        String id = publish("地铁灯箱", 0);
        publish("公交站牌", 0);
        // A second login makes a different user the viewer, so the follow button starts
        // unfollowed.
        login(0);
        NewsDetailSourceActivity a = openDetail(id, 0);
        assertEquals("地铁灯箱", text(a, R.id.tv_news_title));
        assertEquals(owner.getNickname(), text(a, R.id.tv_userName));
        // The shown phone is the one the form posted, not the owner's.
        assertEquals("13800000000", text(a, R.id.tv_userPhone));
        assertTrue(text(a, R.id.tv_explain).contains("价格描述: 面议"));
        // publish sends the same picture twice, comma-joined, which gives two pictures.
        assertEquals("2张", text(a, R.id.tv_newspicture_size));
        assertEquals("+关注", text(a, R.id.tv_focus));
        ListView related = (ListView) a.findViewById(R.id.lv_source);
        // Row 0 of the related list is the other kind-0 resource published above.
        assertEquals("公交站牌", ((TextView) related.getAdapter().getView(0, null, related)
                .findViewById(R.id.tv_title)).getText().toString());

        a.findViewById(R.id.iv_broadcast).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BroadcastDetailActivity.class.getName(), web.getComponent().getClassName());
        BroadcastDetailActivity page = Robolectric.buildActivity(BroadcastDetailActivity.class, web).setup().get();
        // The web page loads the url extra that the advert tap put in the intent.
        assertEquals(web.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.wb_detail)).getLastLoadedUrl());
    }

    @Test
    public void praiseCollectAndFollowChangeOnServerAndScreen() throws Exception {
        UserEnitity owner = login(0);
        String id = publish("LED屏", 0);
        login(0);
        final NewsDetailSourceActivity a = openDetail(id, 0);

        a.findViewById(R.id.iv_praise).performClick();
        // The count only changes once the server's answer comes back, so the test waits for it.
        TestServer.waitFor(() -> "1".equals(text(a, R.id.tv_praise)));
        // The drawable is compared by the resource id it was created from.
        assertEquals(R.drawable.ic_praise_press, drawableOf(a, R.id.iv_praise));
        a.findViewById(R.id.rl_collect).performClick();
        TestServer.waitFor(() -> drawableOf(a, R.id.iv_collect) == R.drawable.ic_order_collect_y);
        a.findViewById(R.id.tv_focus).performClick();
        TestServer.waitFor(() -> "已关注".equals(text(a, R.id.tv_focus)));

        // call(false, ...) posts, and the detail answer must confirm the praise, collect and
        // follow made on the screen.
        JSONObject detail = data(call(false, "/api/resouce/detail", "id", id));
        assertEquals(1, detail.getInt("zanCount"));
        assertEquals(1, detail.getInt("colflg"));
        assertEquals(1, detail.getInt("focusflg"));
        assertEquals(owner.getUid(), String.valueOf(detail.getInt("userId")));
    }

    @Test
    public void callingThePublisherDialsTheirPhoneAndCountsTheCall() throws Exception {
        UserEnitity owner = login(0);
        final String id = publish("楼宇广告", 0);
        login(0);
        NewsDetailSourceActivity a = openDetail(id, 0);
        a.findViewById(R.id.rl_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Either dial action is accepted.
        assertTrue(Intent.ACTION_CALL.equals(dial.getAction()) || Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:13800000000", dial.getDataString());
        // The server counts the call asynchronously; phoneCount gives -1 until the resource is
        // listed, so the wait keeps polling.
        TestServer.waitFor(() -> phoneCount(owner, id) == 1);
    }

    @Test
    public void shareGoesToTheChooser() throws Exception {
        login(0);
        String id = publish("候车亭", 0);
        // No second login, so here the owner views their own resource.
        NewsDetailSourceActivity a = openDetail(id, 0);
        a.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the title becomes its subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("候车亭", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aPictureOpensFullScreen() throws Exception {
        login(0);
        String id = publish("高炮", 0);
        NewsDetailSourceActivity a = openDetail(id, 0);
        a.findViewById(R.id.iv_news_picture).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowseImageViewActivity.class.getName(), it.getComponent().getClassName());
        BrowseImageViewActivity b = Robolectric.buildActivity(BrowseImageViewActivity.class, it).setup().get();
        // The full-screen viewer opens at the first of the two posted pictures.
        assertEquals("1/2", text(b, R.id.tv_num));
        assertEquals(2, ((ViewPager) b.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void publisherListShowsTheirResources() throws Exception {
        UserEnitity owner = login(0);
        String id = publish("车身广告", 0);
        login(0);
        NewsDetailSourceActivity a = openDetail(id, 0);
        a.findViewById(R.id.btn_enter).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalResourceListActivity.class.getName(), it.getComponent().getClassName());
        final PersonalResourceListActivity list = Robolectric.buildActivity(PersonalResourceListActivity.class, it)
                .setup().get();
        assertEquals(owner.getNickname() + "的资源", text(list, R.id.tv_title));
        final ListView lv = listOf(list);
        // The publisher's list loads asynchronously, so the test waits for the row to appear.
        TestServer.waitFor(() -> rows(lv, R.id.tv_title_ss).contains("车身广告"));
    }

    // ---- company

    @Test
    public void companyPageShowsItsResourcesAndTakesPraise() throws Exception {
        // Account type 1 makes this user a company, so it is listed on the company page.
        UserEnitity cmp = login(1);
        publish("企业灯箱", 0);
        // one of each category, so that the related list (a category picked at random) is never empty
        for (int type = 1; type <= 12; type++) {
            // These twelve plus the kind-0 resource above make the 13 that the totals row is
            // expected to show.
            publish("企业资源" + type, type);
        }
        login(0);
        // The fragment is hosted in a plain FragmentActivity, as there is no activity of its own
        // to build.
        FragmentActivity host = host(new CompanyPageFragment());
        final GridView grid = ((PullToRefreshGridView) host.findViewById(R.id.rgv_common)).getRefreshableView();
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // If the company name appears more than once, the last match is taken.
            if (cmp.getNickname().equals(((CompanyEnitity) grid.getAdapter().getItem(i)).getNickname())) {
                pos = i;
            }
        }
        grid.performItemClick(null, pos, pos);
        Intent it = shadowOf(host).getNextStartedActivity();
        final CompanyActivity a = Robolectric.buildActivity(CompanyActivity.class, it).setup().visible().get();
        assertEquals(cmp.getNickname(), text(a, R.id.tv_userName));
        // The test waits until the totals header shows 13 and the category text has been filled
        // in.
        TestServer.waitFor(() -> "资源 ：13".equals(text(a, R.id.tv_source_num))
                && text(a, R.id.tv_classify) != null && text(a, R.id.tv_classify).length() > 0);
        final ListView res = listOf(a);
        assertTrue(rows(res, R.id.tv_title_ss).contains("企业资源12"));
        // a tap on the totals row above the resources opens nothing
        res.performItemClick(null, res.getHeaderViewsCount() - 1, 0);
        // The header tap must leave the category text as it was.
        assertTrue(text(a, R.id.tv_classify).contains("户外"));

        a.findViewById(R.id.iv_praise).performClick();
        TestServer.waitFor(() -> "1".equals(text(a, R.id.tv_praise)));
        // The company's praise count on the server must match the screen.
        assertEquals(1, data(call(false, "/api/company/cmpinfo", "uid", cmp.getUid())).getInt("zanCount"));

        ListView related = (ListView) a.findViewById(R.id.lv_source);
        RecdlistEnitity first = (RecdlistEnitity) related.getAdapter().getItem(0);
        related.performItemClick(null, 0, 0);
        // A related row opens the detail screen with that resource's id.
        assertEquals(first.getId(), nextStarted(a, NewsDetailSourceActivity.class).getStringExtra("id"));
    }

    // ---- self-media

    @Test
    public void aChannelTileOpensItsList() {
        // This tile grid needs no login and no server data.
        FragmentActivity host = host(new PersonalPageFragment());
        GridView tiles = (GridView) host.findViewById(R.id.gv_personal);
        assertEquals(4, tiles.getAdapter().getCount());
        assertEquals("朋友圈", ((TextView) tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.tv_title))
                .getText().toString());
        tiles.performItemClick(null, 1, 1);
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), it.getComponent().getClassName());
        // The second tile opens the channel list with type 3 and its label as the title.
        assertEquals(3, it.getIntExtra("type", 0));
        assertEquals("朋友圈", it.getStringExtra("title"));
    }

    @Test
    public void channelListFiltersByCategoryPriceAndFans() throws Exception {
        login(0);
        String cheap = "圈A" + sPhone;
        String dear = "圈B" + sPhone;
        // The two accounts differ in price (30 against 300), fan count (200 against 5000) and
        // account type code (1079 against 1080), so each filter below keeps one of them.
        publishAccount(cheap, "30", "200", "1079");
        publishAccount(dear, "300", "5000", "1080");
        final PersonalPageActivity a = openChannel();
        final ListView lv = listOf(a);
        TestServer.waitFor(() -> rows(lv, R.id.tv_name).contains(cheap) && rows(lv, R.id.tv_name).contains(dear));

        pick(a, R.id.rl_type, "朋友圈娱乐");
        // The list view is fetched again after each pick, because the pick replaces the list
        // fragment.
        TestServer.waitFor(() -> rows(listOf(a), R.id.tv_name).contains(dear));
        assertFalse(rows(listOf(a), R.id.tv_name).contains(cheap));
        // After the price pick, only the 30-priced account shows, even though it was filtered out
        // by category just before.
        pick(a, R.id.rl_price, "20-50");
        TestServer.waitFor(() -> rows(listOf(a), R.id.tv_name).contains(cheap));
        assertFalse(rows(listOf(a), R.id.tv_name).contains(dear));
        // The expensive account returns here even though its 300 price lies outside 20-50, so the
        // test expects the list to follow only the latest pick.
        pick(a, R.id.rl_num, "2500-1万");
        TestServer.waitFor(() -> rows(listOf(a), R.id.tv_name).contains(dear));
        assertFalse(rows(listOf(a), R.id.tv_name).contains(cheap));
    }

    @Test
    public void tickedAccountsGoToTheCart() throws Exception {
        login(0);
        String name = "圈C" + sPhone;
        int pid = publishAccount(name, "50", "100", "1080");
        final PersonalPageActivity a = openChannel();
        pick(a, R.id.rl_type, "朋友圈娱乐");
        TestServer.waitFor(() -> rows(listOf(a), R.id.tv_name).contains(name));
        ListView lv = listOf(a);
        // The wrapped adapter counts data rows only, so it matches the indexes from rows().
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        adapter.getView(rows(lv, R.id.tv_name).indexOf(name), null, lv).findViewById(R.id.cb_clear).performClick();
        a.findViewById(R.id.tv_enter).performClick();
        // Ticking the checkbox and tapping enter must put the account in the server's cart before
        // the cart screen opens.
        TestServer.waitFor(() -> cart().contains(pid));
        TestServer.waitFor(() -> nextStarted(a, MyProCarActivity.class) != null);
    }

    @Test
    public void accountDetailTakesACommentAPraiseAndGoesToTheCart() throws Exception {
        login(0);
        // the call button does nothing while no detail has come
        Intent none = new Intent(RuntimeEnvironment.getApplication(), PersonalPageItemDetailActivity.class);
        // No account has this id, so loading the detail fails and a toast is shown.
        none.putExtra("preId", 999999);
        none.putExtra("avator", "");
        PersonalPageItemDetailActivity empty = Robolectric.buildActivity(PersonalPageItemDetailActivity.class, none)
                .setup().get();
        TestServer.waitFor(() -> empty.getString(R.string.common_text_refresh_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A tap on the phone button with no detail loaded must not throw.
        empty.findViewById(R.id.iv_phone).performClick();

        int pid = publishAccount("圈D" + sPhone, "80", "300", "1079");
        // A second login makes the viewer someone other than the account's creator.
        login(0);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PersonalPageItemDetailActivity.class);
        it.putExtra("preId", pid);
        it.putExtra("avator", "");
        final PersonalPageItemDetailActivity a = Robolectric.buildActivity(PersonalPageItemDetailActivity.class, it)
                .setup().get();
        final ListView lv = listOf(a);
        // The test waits until the list has been wrapped with headers and has a data adapter.
        TestServer.waitFor(() -> lv.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != null);
        // the screen's own header follows the list's
        View head = ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getHeaderViewsCount() - 1, null, lv);
        // publishAccount sends a single head picture, so the header reads one picture.
        assertEquals("1张", ((TextView) head.findViewById(R.id.tv_head_size)).getText().toString());

        ((EditText) a.findViewById(R.id.et_comment)).setText("转发效果不错");
        a.findViewById(R.id.iv_send).performClick();
        // The comment count and the new comment row both update only after the server answers.
        TestServer.waitFor(() -> "1".equals(text(a, R.id.tv_comment)) && rows(lv, R.id.tv_content).contains("转发效果不错"));
        head.findViewById(R.id.iv_praise).performClick();
        final TextView praise = (TextView) head.findViewById(R.id.tv_praise);
        TestServer.waitFor(() -> "1".equals(praise.getText().toString()));
        // This detail is read with a GET, keyed by pid.
        JSONObject detail = data(call(true, "/api/persResou/detail", "pid", pid));
        assertEquals(1, detail.getInt("zanCount"));
        assertEquals(1, detail.getInt("noteCount"));

        head.findViewById(R.id.tv_addcar).performClick();
        TestServer.waitFor(() -> cart().contains(pid));
        TestServer.waitFor(() -> nextStarted(a, MyProCarActivity.class) != null);
        // The update button passes the account id as the string extra perIds.
        head.findViewById(R.id.tv_updatacar).performClick();
        Intent task = nextStarted(a, ReleasePromoteTaskActivity.class);
        assertEquals(String.valueOf(pid), task.getStringExtra("perIds"));
    }

    // ---- rules the jobs rest on

    @Test
    public void aSecondTapUndoesPraiseAndCollect() throws Exception {
        login(0);
        String id = publish("户外大牌", 0);
        login(0);
        final NewsDetailSourceActivity a = openDetail(id, 0);
        a.findViewById(R.id.iv_praise).performClick();
        TestServer.waitFor(() -> "1".equals(text(a, R.id.tv_praise)));
        a.findViewById(R.id.iv_praise).performClick();
        // A second tap takes the praise count back to 0.
        TestServer.waitFor(() -> "0".equals(text(a, R.id.tv_praise)));
        assertEquals(R.drawable.ic_praise_normal, drawableOf(a, R.id.iv_praise));
        a.findViewById(R.id.rl_collect).performClick();
        TestServer.waitFor(() -> drawableOf(a, R.id.iv_collect) == R.drawable.ic_order_collect_y);
        a.findViewById(R.id.rl_collect).performClick();
        // A second tap on collect restores the plain collect icon.
        TestServer.waitFor(() -> drawableOf(a, R.id.iv_collect) == R.drawable.ic_collect_normal);

        JSONObject detail = data(call(false, "/api/resouce/detail", "id", id));
        assertEquals(0, detail.getInt("zanCount"));
        assertEquals(0, detail.getInt("colflg"));
    }

    @Test
    public void detailTextFollowsTheCategory() throws Exception {
        login(0);
        // a need, posted as AddSourceActivity does (no firsttype), opened as the needs tab does
        String need = id(call(false, "/api/resouce/crtouter", "title", "求购灯箱", "content", "求", "city", 19000000,
                "isrequest", 1, "address", "天河", "pricedesc", "1万", "des", "急", "nedtyp", 1));
        // Key 20 is the one the needs tab opens with, and the need's nedtyp 1 must show up as its
        // owner-type label.
        NewsDetailSourceActivity a = openDetail(need, 20);
        assertTrue(text(a, R.id.tv_explain).contains("所属人: 转租"));
        assertTrue(text(a, R.id.tv_explain).contains("地址: 天河"));

        String magazine = id(call(false, "/api/resouce/crtouter", "title", "时尚杂志", "phone", "13900000000",
                "city", 19000000, "isrequest", 1, "firsttype", 7, "cname", "封面"));
        String body = call(false, "/api/resouce/detail", "id", magazine);
        // The magazine detail is checked through the parser alone, using its first type 7.
        String explain = HttpParseHelper.getInstance().parseNewsDetail(body, 7).getExplain();
        assertTrue(explain.contains("电话 :13900000000"));
        assertTrue(explain, explain.contains("杂志名称: 封面"));
    }

    // ---- helpers: data made through the server the way the app posts it

    private UserEnitity login(int accountType) throws Exception {
        // "13" followed by the counter, which is incremented afterwards, so no two logins in a run
        // share a phone.
        String phone = "13" + (sPhone++);
        call(true, "/api/auth/register/genCode", "phone", phone);
        // The code must be requested first; smsCode reads back the code the stub server issued.
        String body = call(true, "/api/auth/register", "phone", phone, "accountType", accountType, "password",
                "123456", "code", mServer.smsCode(phone));
        UserEnitity user = HttpParseHelper.getInstance().parseUser(body);
        // The password is cached with the user; the application logs the stored user in at start.
        user.setPassword("123456");
        // From here on, calls are made in this user's session.
        AppDataCache.getInstance().setUserEnitity(user);
        return user;
    }

    private String publish(String title, int firstType) throws Exception {
        String img = data(call(false, "/api/resouce/upload", "image", PNG)).getString("big");
        // The uploaded path is comma-joined twice to give two pictures, and the fixed phone is the
        // one the detail screen shows.
        return id(call(false, "/api/resouce/crtouter", "title", title, "phone", "13800000000", "content", "人流量大",
                "city", 19000000, "isrequest", 1, "firsttype", firstType, "pricedesc", "面议", "address", "天河路",
                "imgpath", img + "," + img, "imgpathbig", img + "," + img));
    }

    private int publishAccount(String name, String price, String number, String acctyp) throws Exception {
        String img = data(call(false, "/api/resouce/upload", "image", PNG)).getString("big");
        // Type 3 matches the channel the list screen is opened with, and the create answer carries
        // the new pid.
        return data(call(false, "/api/persResou/create", "type", 3, "name", name, "price", price, "number", number,
                "acctyp", acctyp, "rejectType", "", "detail", "本地生活", "headpath", img)).getInt("pid");
    }

    private static String id(String body) throws Exception {
        return data(body).getString("id");
    }

    private static JSONObject data(String body) throws Exception {
        // There is no status check here; a body without data throws instead.
        return new JSONObject(body).getJSONObject("data");
    }

    private int phoneCount(UserEnitity owner, String id) {
        try {
            // Only the owner's first page of 10 is searched, and -1 means the resource is not
            // listed there.
            JSONArray list = data(call(false, "/api/company/listCmpsRes", "uid", owner.getUid(), "page", 1, "count", 10))
                    .getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).getString("id"))) {
                    return list.getJSONObject(i).getInt("phoneCount");
                }
            }
            return -1;
        } catch (Exception e) {
            // Failures become AssertionError so this can run inside a waitFor condition, which
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    private List<Integer> cart() {
        try {
            // The cart is read from one page of up to 50 rows.
            JSONArray list = data(call(false, "/api/proCar/carPreList", "page", 1, "count", 50)).getJSONArray("list");
            List<Integer> pids = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // A row may carry its account id as pid or as id.
                pids.add(o.has("pid") ? o.getInt("pid") : o.getInt("id"));
            }
            return pids;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }


    // ---- helpers: the screens

    private NewsDetailSourceActivity openDetail(String id, int firstTypeKey) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NewsDetailSourceActivity.class);
        it.putExtra("id", id);
        it.putExtra("firstTypeKey", firstTypeKey);
        final NewsDetailSourceActivity a = Robolectric.buildActivity(NewsDetailSourceActivity.class, it).setup().get();
        // The resource block becomes visible only once the detail has loaded.
        TestServer.waitFor(() -> a.findViewById(R.id.ll_all_source).getVisibility() == View.VISIBLE);
        return a;
    }

    private PersonalPageActivity openChannel() throws Exception {
        // the category drop-down reads dict.db, which the application copies to the SD card at start
        MainJobsTest.freshDatabases();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class);
        it.putExtra("type", 3);
        it.putExtra("title", "朋友圈");
        return Robolectric.buildActivity(PersonalPageActivity.class, it).setup().get();
    }

    /** Opens a drop-down of the channel list and taps the row with that label. */
    private static void pick(Activity a, int anchor, String label) {
        // The tap opens a popup, and the latest popup window holds the list of choices.
        a.findViewById(anchor).performClick();
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_personal_type);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(((FilterPersonalTypeEnitity) lv.getAdapter().getItem(i)).getTitle())) {
                // The click passes the row index both as its position and as its id.
                lv.performItemClick(null, i, i);
                // the pick puts a new list fragment in place
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test.
        throw new AssertionError("no " + label);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The commit runs at once, so the fragment's views exist when this returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    private static ListView listOf(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** The texts of one view in each data row of a list (headers and footers left out). */
    private static List<String> rows(ListView lv, int id) {
        List<String> texts = new ArrayList<>();
        // Header rows are left out by reading the wrapped adapter. A null adapter gives an empty
        // list.
        ListAdapter adapter = lv.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row view is built fresh, and every row must hold a TextView with this id.
            TextView tv = (TextView) adapter.getView(i, null, lv).findViewById(id);
            texts.add(tv.getText().toString());
        }
        return texts;
    }

    private static Intent nextStarted(Activity a, Class<?> cls) {
        Intent it;
        // Every intent read here is consumed, including the skipped ones; null means the queue ran
        // empty first.
        while ((it = shadowOf(a).getNextStartedActivity()) != null) {
            // Intents without a component are skipped.
            if (cls.getName().equals(it.getComponent() == null ? null : it.getComponent().getClassName())) {
                return it;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        TextView tv = (TextView) a.findViewById(id);
        // Returns null when the screen has no view with that id.
        return tv == null ? null : tv.getText().toString();
    }

    private static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
