/*
 * Drives HttpParseHelper's parsers with bodies the stub server really sends, fetched through
 * AsyncHttpTask just as the screens do. Each test registers its own user with a random phone
 * number and tags its resources with random titles, because every test shares the one server
 * started by TestServer and earlier data stays on it. Registration and login leave a session id in
 * AppDataCache, which later requests carry. The get and post helpers block by driving the main
 * looper until the handler has stored a body.
 */
package com.news.today.logic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.TestServer;
import com.news.today.app.Config;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.HotSearchEnitity;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.news.today.data.enitity.NewsBaseEnitity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.data.enitity.NewsOutDoorEnitity;
import com.news.today.data.enitity.RecdlistEnitity;
import com.news.today.data.enitity.UserEnitity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import stubserver.StubServer;

/**
 * The app's parsers on the server stand-in's real answers, sent and received through the app's
 * own AsyncHttpTask.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpParseHelperTest {

    /**
     * Every user here is registered and logged in with this one password.
     */
    private static final String PASSWORD = "secret1";
    /**
     * Sent as the image field of an upload; the server answers with the stored picture's path.
     */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    /**
     * The random phone numbers and title suffixes make clashes with earlier data on the shared
     * server unlikely, though not impossible.
     */
    private static final Random RANDOM = new Random();

    private StubServer mServer;
    private HttpParseHelper mParser;

    @Before
    public void setUp() {
        // start() makes the server only once, so this returns the same instance and the same
        // stored data for every test.
        mServer = TestServer.start();
        mParser = HttpParseHelper.getInstance();
    }

    /** Register with the texted code, log in: parseUser gives the user and keeps the session id. */
    @Test
    public void userAndSessionIdFromRegisterAndLogin() {
        String phone = newPhone();
        UserEnitity registered = register(phone);
        assertEquals(phone, registered.getPhone());
        assertEquals(1, registered.getAccountTyp());
        // Registering already stores a session id in AppDataCache.
        String registerSession = AppDataCache.getInstance().getSessionId();
        assertFalse(StringUtil.isEmpty(registerSession));

        String wrong = get(Config.USER_LOGIN + "?phone=" + phone + "&password=wrong");
        // A failed login parses to null and leaves the stored session as it was.
        assertNull(mParser.parseUser(wrong));
        assertEquals(registerSession, AppDataCache.getInstance().getSessionId());

        UserEnitity user = mParser.parseUser(get(Config.USER_LOGIN + "?phone=" + phone + "&password=" + PASSWORD));
        assertEquals(registered.getUid(), user.getUid());
        assertEquals(0, user.getSignflg());
        // A successful login replaces the session id with a new one.
        assertNotEquals(registerSession, AppDataCache.getInstance().getSessionId());

        // the network layer sends the kept session id: the server knows the caller
        assertOk(get(Config.SGIN_SGIN));
        // The sign-in flag is only visible in a user record, so the test logs in again to read it.
        user = mParser.parseUser(get(Config.USER_LOGIN + "?phone=" + phone + "&password=" + PASSWORD));
        assertEquals(1, user.getSignflg());
    }

    /** A published resource comes back through the data.list parsers and the detail parser. */
    @Test
    public void publishedResourceThroughListAndDetailParsers() throws JSONException {
        UserEnitity owner = register(newPhone());
        Hashtable<String, Object> upload = new Hashtable<String, Object>();
        upload.put("image", PICTURE);
        // The upload answer's data.big is the path that the form below sends for both picture
        // fields.
        String picture = data(post(Config.RESOUCE_UPLOAD, upload)).getString("big");

        // The random suffix lets the list scan find this resource among those earlier tests left
        // behind. The title only matches if its '&' survives the form encoding.
        String title = "地铁灯箱 A&B " + RANDOM.nextInt(100000);
        Hashtable<String, Object> form = new Hashtable<String, Object>();
        form.put("title", title);
        // Kind 0 is also the key passed to parseNewsDetail below, which must give an outdoor
        // entity.
        form.put("firsttype", 0);
        form.put("city", 110);
        form.put("isrequest", 1);
        form.put("phone", owner.getPhone());
        form.put("content", "人流量大");
        form.put("pricedesc", "面议");
        form.put("medstate", 1);
        form.put("earlistdate", "2025-01-02");
        form.put("imgpath", picture);
        form.put("imgpathbig", picture);
        assertOk(post(Config.RESOUCE_CRTOUTER, form));

        Hashtable<String, Object> page = new Hashtable<String, Object>();
        page.put("type", 0);
        page.put("page", 1);
        page.put("count", 10);
        NewsEnitity item = null;
        // Only the first page of 10 is scanned, so the test relies on the new resource being
        // listed there.
        for (NewsEnitity news : mParser.parseNewsList(post(Config.RESOUCE_LIST, page))) {
            if (title.equals(news.getTitle())) {
                item = news;
            }
        }
        assertNotNull(item);
        assertEquals(0, item.getFirstTypeKey());
        assertEquals(picture, item.getImgPath().get(0));

        // The same paging parameters plus the owner's uid ask for that user's own list; the owner
        // is new, so it holds exactly one resource.
        page.put("uid", owner.getUid());
        List<MyResourcesEnitity> mine = mParser.parseResourcesEnitity(post(Config.LISTCMPSRES, page));
        assertEquals(1, mine.size());
        assertEquals(item.getId(), mine.get(0).getId());

        Hashtable<String, Object> id = new Hashtable<String, Object>();
        id.put("id", item.getId());
        // The parser chooses the detail entity type from the first-type key given with the body.
        NewsBaseEnitity detail = mParser.parseNewsDetail(post(Config.NEWS_DETAIL, id), item.getFirstTypeKey());
        assertTrue(detail instanceof NewsOutDoorEnitity);
        NewsOutDoorEnitity outdoor = (NewsOutDoorEnitity) detail;
        assertEquals(title, outdoor.getTitle());
        // The uid is held as a string and the detail's userId as a number, hence the parse.
        assertEquals(Integer.parseInt(owner.getUid()), outdoor.getUserId());
        assertEquals("面议", outdoor.getPriceDesc());
        // medstate was posted as the number 1 but is read back as the string "1".
        assertEquals("1", outdoor.getMediaState());
        assertTrue(outdoor.getEarlistDate() > 0);
    }

    /** Related resources and hot search words come as bare data arrays. */
    @Test
    public void bareArrayParsers() throws JSONException {
        register(newPhone());
        String title = "弧形LED屏" + RANDOM.nextInt(100000);
        Hashtable<String, Object> form = new Hashtable<String, Object>();
        form.put("title", title);
        form.put("firsttype", 1);
        // The create answer carries the new resource's id in data.
        String id = data(post(Config.RESOUCE_CRTOUTER, form)).getString("id");

        Hashtable<String, Object> type = new Hashtable<String, Object>();
        type.put("firsttype", 1);
        List<RecdlistEnitity> related = mParser.parseRecdlistEnitity(post(Config.RECDLIST, type));
        assertFalse(related.isEmpty());
        // The test relies on the resource just published being first among related resources of
        // kind 1.
        assertEquals(id, related.get(0).getId());
        assertEquals(1, related.get(0).getFirstTypeKey());

        // A search by the exact random title must find exactly this resource.
        assertEquals(1, mParser.parseResourcesEnitity(get(Config.RESOUCE_SEARCH + "?title=" + title)).size());
        boolean found = false;
        for (HotSearchEnitity word : mParser.parseHotSearchEnitityList(get(Config.HOT_LIST))) {
            // A word counts only when both its name is the title and its type is 0.
            found |= title.equals(word.getName()) && word.getType() == 0;
        }
        assertTrue(found);
    }

    private UserEnitity register(String phone) {
        // The code must be generated first; smsCode then reads back the code the stub server
        // issued for this phone.
        assertOk(get(Config.REGISTER_GENCODE + "?phone=" + phone));
        String body = get(Config.REGISTER + "?phone=" + phone + "&accountType=1&password=" + PASSWORD + "&code="
                + mServer.smsCode(phone));
        UserEnitity user = mParser.parseUser(body);
        assertNotNull(body, user);
        return user;
    }

    private static String newPhone() {
        // "137" plus eight zero-padded digits always gives 11 digits; for example, 42 becomes
        // 13700000042.
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static void assertOk(String body) {
        // With a null transport error, only the body's status decides.
        assertFalse(body, HttpErrorHelper.isRequestError(body, null));
    }

    private static JSONObject data(String body) throws JSONException {
        assertOk(body);
        return new JSONObject(body).getJSONObject("data");
    }

    private static String get(String url) {
        final String[] result = new String[1];
        // No parameter table is passed because the query is already in the URL.
        AsyncHttpTask.get(url, null, handler(result), false, false, true);
        // A null body would keep this waiting until waitFor gives up after 10 seconds.
        TestServer.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static String post(String url, Hashtable<String, Object> params) {
        final String[] result = new String[1];
        AsyncHttpTask.post(url, params, handler(result), false, false, true);
        TestServer.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static HttpHandler<String> handler(final String[] result) {
        return new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String content, HttpError error) {
                // A transport error fails the test right away instead of leaving the wait to time
                // out.
                if (error != null) {
                    fail("transport error " + error);
                }
                result[0] = content;
            }
        };
    }
}
