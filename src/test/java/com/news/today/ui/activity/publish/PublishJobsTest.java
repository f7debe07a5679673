/*
 * Drives the publishing screens end to end under Robolectric against a server started for each
 * test. Each test fills a form through shared helpers (text, pick, write, galleryPicture),
 * submits, and waits until the activity finishes. It then reads the listing back through the app's
 * own network layer and parser (call, find, detail). setUp registers and caches a new account, and
 * mTag goes into its phone and into every title so that find can tell this run's listings apart.
 * The Gallery provider answers MediaStore queries with the temp JPEG paths from picture, and the
 * helpers that cross a screen started for result rely on a fixed order: tap, take the started
 * intent, build the child, tap its confirm, then deliver its result.
 */
package com.news.today.ui.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.R;
import com.news.today.TestServer;
import com.news.today.app.Config;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.NewsAppEnitity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.data.enitity.NewsMakeEnitity;
import com.news.today.data.enitity.NewsMaterialEnitity;
import com.news.today.data.enitity.NewsTvEnitity;
import com.news.today.data.enitity.PersonalPageItemEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.alter.AlterAppActivity;
import com.news.today.ui.activity.alter.AlterMakeActivity;
import com.news.today.ui.activity.alter.AlterMaterialActivity;
import com.news.today.ui.activity.alter.AlterTvActivity;
import com.news.today.ui.activity.image.SelectImageViewActivity;
import com.news.today.ui.activity.image.SelectedImageViewActivity;
import com.news.today.ui.activity.main.MainActivity;
import com.news.today.ui.activity.main.MainJobsTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import stubserver.StubServer;

/**
 * The publishing jobs through their screens against the server stand-in: a resource of a
 * category, a self-media account, a need, an edit; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * The running server; besides serving requests, smsCode returns the verification code it
     * issued for a phone.
     */
    private StubServer mServer;
    /**
     * Eight zero-padded digits from nanoTime modulo 10^8: for example 123456789012 % 100000000 =
     * 56789012, which gives "56789012". The same value is used in the phone and in the titles.
     */
    private String mTag;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
        MainJobsTest.freshDatabases();
        // Registers Gallery under the "media" authority, so MediaStore image URIs resolve to it;
        // PATHS is static and so is cleared here to keep rows from leaking between tests.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.PATHS.clear();
        mTag = String.format("%08d", System.nanoTime() % 100000000);
        // a new account, logged in the way the app keeps it
        String phone = "139" + mTag;
        // A code must be requested before registering; the register call then sends the code the
        // server recorded for that phone.
        call(Config.REGISTER_GENCODE + "?phone=" + phone, null);
        String body = call(Config.REGISTER + "?phone=" + phone + "&accountType=0&password=123456&code="
                + mServer.smsCode(phone), null);
        // The user parsed from the register body is put into AppDataCache, which is what lets the
        // screens below submit as this account.
        AppDataCache.getInstance().setUserEnitity(HttpParseHelper.getInstance().parseUser(body));
    }

    @Test
    public void publishesATvResourceWithPicturesAndReadsItBack() throws Exception {
        PublishActivity publish = fromPublishButton(R.id.ll_add_source, PublishActivity.class);
        ((GridView) publish.findViewById(R.id.gv_menu)).performItemClick(null, 2, 2); // 电视
        // open fails here if the tile started some screen other than AddTvActivity.
        AddTvActivity tv = open(publish, AddTvActivity.class);

        text(tv, R.id.et_title, "频道" + mTag);
        text(tv, R.id.et_cname, "晚间新闻");
        text(tv, R.id.et_phone, "13800000000");
        // The chosen title is kept to compare with the secondType read back at the end.
        String type = pick(tv, R.id.rl_secondtype, 0);
        pick(tv, R.id.rl_adformat, 1);
        write(tv, R.id.rl_overlapArea, "全省");
        write(tv, R.id.rl_content, "黄金时段");

        // head pictures: the upload grid, its gallery picker, all uploaded in turn, then one removed
        Gallery.PATHS.add(picture("a.jpg", 40, 30));
        // The three files differ in size, so each upload is a distinct JPEG.
        Gallery.PATHS.add(picture("b.jpg", 30, 40));
        Gallery.PATHS.add(picture("c.jpg", 30, 30));
        // The camera button starts SelectedImageViewActivity for result; in its grid, cell 0 is
        // the add cell, which starts the gallery picker for result.
        tv.findViewById(R.id.btn_camera).performClick();
        IntentForResult upload = shadowOf(tv).getNextStartedActivityForResult();
        SelectedImageViewActivity selected = Robolectric.buildActivity(SelectedImageViewActivity.class,
                upload.intent).setup().get();
        final GridView grid = (GridView) selected.findViewById(R.id.gv_selected);
        grid.performItemClick(null, 0, 0); // the add cell
        IntentForResult gallery = shadowOf(selected).getNextStartedActivityForResult();
        final SelectImageViewActivity picker = Robolectric.buildActivity(SelectImageViewActivity.class,
                gallery.intent).setup().get();
        final GridView pictures = (GridView) picker.findViewById(R.id.gv_select);
        // The picker loads the gallery rows asynchronously, so the test waits until all three rows
        // are listed before tapping them.
        TestServer.waitFor(() -> pictures.getAdapter().getCount() == 3);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        pictures.performItemClick(null, 2, 2);
        // btn_send returns the three picks to the selected-pictures screen, which starts uploading
        // them.
        back(selected, gallery, picker, R.id.btn_send);
        // Four cells means three pictures plus the add cell; a cell counts as uploaded once its
        // progress_loading_bar is no longer visible.
        TestServer.waitFor(() -> grid.getChildCount() == 4 && !showing(grid.getChildAt(0))
                && !showing(grid.getChildAt(1)) && !showing(grid.getChildAt(2)));
        // Removal goes through a confirm dialog; removing one of three leaves the two pictures
        // counted at the end.
        grid.getChildAt(0).findViewById(R.id.iv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        back(tv, upload, selected, R.id.btn_send);

        // the price picture from the host's gallery; submit while it is still uploading
        galleryPicture(tv, R.id.iv_pricestd, 1);
        assertTrue(tv.isUpLoadingImage());
        tv.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(tv::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Resource type 2 is listed and parsed as a TV listing, which is why the cast to
        // NewsTvEnitity holds.
        NewsTvEnitity read = (NewsTvEnitity) detail(find(2, "频道" + mTag), 2);
        assertEquals("晚间新闻", read.getColumnNam());
        assertEquals("全省", read.getOverlapArea());
        assertEquals(type, read.getSecondType());
        // Both the big and the small picture lists hold the two pictures left after the removal.
        assertEquals(2, read.getImgPathBig().size());
        assertEquals(2, read.getImgPath().size());
        assertFalse(read.getPriceStandard().isEmpty());
    }

    @Test
    public void listsASelfMediaAccount() throws Exception {
        AddPersonalActivity menu = Robolectric.setupActivity(AddPersonalActivity.class);
        ((GridView) menu.findViewById(R.id.gv_menu)).performItemClick(null, 1, 1); // 微博
        final AddPersonalXinLangActivity form = open(menu, AddPersonalXinLangActivity.class);
        // a picked picture the gallery no longer holds is left out
        galleryPicture(form, R.id.iv_descpath1, 5);
        assertFalse(form.isUpLoadingImage());

        text(form, R.id.et_name, "微博号" + mTag);
        text(form, R.id.et_price, "200");
        text(form, R.id.et_number, "5000");
        pick(form, R.id.rl_secondtype, 0);
        write(form, R.id.rl_address, "广州");
        // Each pass adds one path before picking, so row i is always the file shot i.
        int[] slots = { R.id.iv_descpath1, R.id.iv_descpath2, R.id.iv_descpath3 };
        for (int i = 0; i < 3; i++) {
            Gallery.PATHS.add(picture("shot" + i + ".jpg", 20, 20));
            galleryPicture(form, slots[i], i);
        }
        // Uploads run one at a time in queue order, so once position 2 has a URL the earlier two
        // are done.
        TestServer.waitFor(() -> !form.getSingleString(2).isEmpty());
        form.findViewById(R.id.btn_submit).performClick();
        // Submit shows a confirm dialog first; only btn_sure sends the listing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(form::isFinishing);

        // Type 4 is the self-media list; the empty price and number bounds leave it unfiltered by
        // those.
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("type", 4);
        request.put("page", 1);
        request.put("count", 10);
        request.put("minpri", "");
        request.put("maxpri", "");
        request.put("minnum", "");
        request.put("maxnum", "");
        List<PersonalPageItemEnitity> list = HttpParseHelper.getInstance()
                .parsePersonalPageItemEnitityList(call(Config.PERSRESOU, request));
        PersonalPageItemEnitity found = null;
        // The loop keeps the last match; because of mTag, at most one row is expected to match.
        for (PersonalPageItemEnitity item : list) {
            if (item.getName().equals("微博号" + mTag)) {
                found = item;
            }
        }
        assertNotNull(found);
        assertEquals(5000, found.getCount());
        // The price entered as "200" reads back as the double 200.0.
        assertEquals(200.0, found.getPrice(), 0);
    }

    @Test
    public void postsANeed() throws Exception {
        AddSourceActivity form = fromPublishButton(R.id.ll_add_need, AddSourceActivity.class);
        text(form, R.id.et_title, "求购" + mTag);
        text(form, R.id.et_pricedesc, "面议");
        text(form, R.id.et_address, "深圳");
        // The need-type row opens a SelectItemDialog; item 1 is read back from the server as
        // nedtyp 1.
        form.findViewById(R.id.rl_nedtyp).performClick();
        item(1); // 转租
        write(form, R.id.rl_des, "本公司");
        write(form, R.id.rl_content, "地铁灯箱");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(form::isFinishing);

        // Needs are listed through LISTREQUEST with type 0, not through RESOUCE_LIST, so find is
        // not used here.
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("page", 1);
        request.put("count", 10);
        request.put("type", 0);
        String id = null;
        for (NewsEnitity item : HttpParseHelper.getInstance().parseNewsList(call(Config.LISTREQUEST, request))) {
            if (item.getTitle().equals("求购" + mTag)) {
                id = item.getId();
            }
        }
        request = new Hashtable<String, Object>();
        request.put("id", id);
        // The raw JSON "data" object is read so that nedtyp and address can be checked as the
        // server stored them.
        JSONObject need = new JSONObject(call(Config.NEWS_DETAIL, request)).getJSONObject("data");
        assertEquals(1, need.getInt("nedtyp"));
        assertEquals("深圳", need.getString("address"));
    }

    @Test
    public void editsAListingThroughItsAlterScreen() throws Exception {
        AddAppActivity add = Robolectric.setupActivity(AddAppActivity.class);
        text(add, R.id.et_title, "应用" + mTag);
        text(add, R.id.et_pricedesc, "100元");
        text(add, R.id.et_phone, "13800000000");
        String type = pick(add, R.id.rl_secondtype, 1);
        String adformat = pick(add, R.id.rl_adformat, 0);
        write(add, R.id.rl_content, "工具");
        add.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(add::isFinishing);
        // The app listing shows up in the resource list as type 6.
        String id = find(6, "应用" + mTag);

        // the detail screen's edit button hands the parsed listing to the Alter screen
        Intent it = new Intent(Intent.ACTION_VIEW).putExtra("NewsBaseEnitity", detail(id, 6));
        AlterAppActivity alter = Robolectric.buildActivity(AlterAppActivity.class, it).setup().get();
        // The Alter screen comes up prefilled from the listing it was given.
        assertEquals(type, ((TextView) alter.findViewById(R.id.tv_secondtype)).getText().toString());
        text(alter, R.id.et_title, "应用改" + mTag);
        alter.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(alter::isFinishing);

        // Only the title was edited, so the type, the ad format and the content must survive the
        // round trip unchanged.
        NewsAppEnitity read = (NewsAppEnitity) detail(id, 6);
        assertEquals("应用改" + mTag, read.getTitle());
        assertEquals(type, read.getSecondType());
        assertEquals(adformat, read.getAdFormat());
        assertEquals("工具", read.getContent());
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        AddOutDoorActivity outdoor = Robolectric.setupActivity(AddOutDoorActivity.class);
        // The phone is cleared so that the phone check can be reached in its turn below.
        text(outdoor, R.id.et_phone, "");
        // Each submit reports only the first missing field: title, then price, then phone, then
        // media type, then expression form, then details.
        assertEquals("请先填写标题", submit(outdoor));
        text(outdoor, R.id.et_title, "灯箱");
        assertEquals("请先填写价格", submit(outdoor));
        text(outdoor, R.id.et_pricedesc, "面议");
        assertEquals("请先填写电话", submit(outdoor));
        text(outdoor, R.id.et_phone, "13800000000");
        assertEquals("请先填写媒体类型", submit(outdoor));
        pick(outdoor, R.id.rl_secondtype, 0);
        assertEquals("请先填写表现形式", submit(outdoor));
        pick(outdoor, R.id.rl_exptyp, 0);
        assertEquals("请先填写详情", submit(outdoor));
        // None of the rejected submits closes the form.
        assertFalse(outdoor.isFinishing());
        // the price is the product of the three sizes, however large
        text(outdoor, R.id.et_square, "6");
        text(outdoor, R.id.et_height, "2");
        text(outdoor, R.id.et_width, "30000000000");
        assertEquals("360000000000", ((TextView) outdoor.findViewById(R.id.et_price)).getText().toString());

        // a self-media account needs its three pictures uploaded before it is confirmed
        AddPersonalXinLangActivity personal = Robolectric.setupActivity(AddPersonalXinLangActivity.class);
        fill(personal);
        // With no pictures the picture check rejects the submit before any confirm dialog shows,
        // which the null latest dialog confirms.
        assertEquals("要上传三张哦...", submit(personal));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickerRowsOfferTheirOwnLists() {
        // Each row opens SelectListActivity with its own list; the title of the first entry tells
        // which list was offered.
        assertEquals("周刊", pick(Robolectric.setupActivity(AddPaperActivity.class), R.id.rl_pubCycle, 0));
        assertEquals("杂志不限", pick(Robolectric.setupActivity(AddMagezineActivity.class), R.id.rl_rejectType, 0));
    }

    @Test
    public void editScreensKeepTheListingTheyAreGiven() throws Exception {
        // filled from its listing, the Make screen passes its own checks and sends all of it
        NewsMakeEnitity make = new NewsMakeEnitity();
        make.setTitle("展架" + mTag);
        make.setBrand("某品牌");
        make.setUnit("个");
        make.setContent("展架制作");
        make.setPackServce("包邮");
        // The Make listing is submitted as given, with no field edited, and then found in the
        // resource list as type 9.
        AlterMakeActivity alterMake = alter(AlterMakeActivity.class, make);
        alterMake.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(alterMake::isFinishing);
        assertEquals("包邮", ((NewsMakeEnitity) detail(find(9, "展架" + mTag), 9)).getPackServce());

        // the Material screen sends the listing's information type
        NewsMaterialEnitity material = new NewsMaterialEnitity();
        material.setTitle("材料" + mTag);
        material.setSecondType("喷绘材料");
        material.setPriceDesc("10元");
        material.setPhone("13800000000");
        material.setContent("喷绘布");
        material.setAdFormat("灯箱材料");
        AlterMaterialActivity alterMaterial = alter(AlterMaterialActivity.class, material);
        alterMaterial.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(alterMaterial::isFinishing);
        // The Material listing is looked up as type 11, and its ad format is what carries the
        // information type.
        assertEquals("灯箱材料", ((NewsMaterialEnitity) detail(find(11, "材料" + mTag), 11)).getAdFormat());

        // the TV screen sends the listing's price picture again
        NewsTvEnitity tv = new NewsTvEnitity();
        tv.setPriceStandard("http://127.0.0.1/price.jpg");
        // getPricestdString returns the price picture of the given listing without any new upload.
        assertEquals("http://127.0.0.1/price.jpg", alter(AlterTvActivity.class, tv).getPricestdString());
    }

    @Test
    public void uploadQueueTakesOneAtATimeAndStopsOnFailure() throws Exception {
        final AddPersonalXinLangActivity form = Robolectric.setupActivity(AddPersonalXinLangActivity.class);
        String[] files = { picture("q0.jpg", 11, 21), picture("q1.jpg", 12, 22), picture("q2.jpg", 13, 23) };
        for (int i = 0; i < 3; i++) {
            // Three uploads are queued for positions 0, 1 and 2.
            form.upLoadImage(files[i], i);
        }
        // only the head is in flight
        assertTrue(showing(form.findViewById(R.id.progress_loading_bar1)));
        assertFalse(showing(form.findViewById(R.id.progress_loading_bar2)));
        assertFalse(showing(form.findViewById(R.id.progress_loading_bar3)));
        TestServer.waitFor(() -> !form.isUpLoadingImage());
        // each position holds the picture queued for it
        for (int i = 0; i < 3; i++) {
            // The widths 11, 12 and 13 identify the file; width downloads the stored URL and
            // decodes it.
            assertEquals(11 + i, width(form.getSingleString(i)));
        }
        // getPricestdString(0, 2) joins positions 0 to 2 with commas.
        assertEquals(form.getSingleString(0) + "," + form.getSingleString(1) + "," + form.getSingleString(2),
                form.getPricestdString(0, 2));

        // a failed upload empties the queue, keeps the earlier picture and sends nothing
        String before = form.getSingleString(2);
        fill(form);
        // The server property is saved and restored in finally, so later tests reach the real
        // server again.
        String server = System.getProperty("today.server");
        // Points the app at an address where the uploads fail, as the "网络出错" toast checked below
        // bears out.
        System.setProperty("today.server", "http://127.0.0.1:1");
        try {
            // Two uploads are queued for positions 2 and 1, then submit and confirm are tapped
            // while they fail.
            form.upLoadImage(files[0], 2);
            form.upLoadImage(files[0], 1);
            form.findViewById(R.id.btn_submit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            TestServer.waitFor(() -> !form.isUpLoadingImage());
        } finally {
            System.setProperty("today.server", server);
        }
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
        assertFalse(showing(form.findViewById(R.id.progress_loading_bar3)));
        // The test waits 500 ms more so that any late callback would already have changed a
        // position before the checks.
        final long later = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > later);
        // Position 2 keeps its earlier URL, position 1 still holds the 12-wide picture, and the
        // unfinished form shows that nothing was sent.
        assertEquals(before, form.getSingleString(2));
        assertEquals(12, width(form.getSingleString(1)));
        assertFalse(form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The host's gallery: MediaStore rows holding file paths. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows are indexed by their list position; the tests add paths and read them back by
         * index.
         */
        public static final List<String> PATHS = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            String last = uri.getLastPathSegment();
            for (int i = 0; i < PATHS.size(); i++) {
                if ("media".equals(last) || String.valueOf(i).equals(last)) {
                    cursor.addRow(new Object[] { PATHS.get(i) });
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name, int width, int height) throws Exception {
        // The nanoTime prefix keeps names unique, so repeated names in one run don't overwrite
        // each other.
        File file = new File(System.getProperty("java.io.tmpdir"), "publish-" + System.nanoTime() + name);
        FileOutputStream out = new FileOutputStream(file);
        // The blank ARGB bitmap is saved as a JPEG at quality 90; only its size tells the files
        // apart.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    private static int width(String url) throws Exception {
        // Opens the URL the app stored, so the decoded width shows which file ended up at a
        // position.
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in).getWidth();
        } finally {
            in.close();
        }
    }

    private static boolean showing(View view) {
        // Upload cells hold a progress_loading_bar, and its visibility is what counts; any other
        // view is checked itself.
        View bar = view.findViewById(R.id.progress_loading_bar) != null
                ? view.findViewById(R.id.progress_loading_bar) : view;
        return bar.getVisibility() == View.VISIBLE;
    }

    /** Home's publish button, then a tile of the dialog it shows. */
    private static <T extends Activity> T fromPublishButton(int tile, Class<T> cls) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(tile).performClick();
        // open also asserts that the chosen tile started cls.
        return open(main, cls);
    }

    private static <T extends Activity> T alter(Class<T> cls, java.io.Serializable listing) {
        // The listing is passed under "NewsBaseEnitity", as the detail screen's edit button does.
        return Robolectric.buildActivity(cls, new Intent().putExtra("NewsBaseEnitity", listing)).setup().get();
    }

    /** Taps submit and returns the toast it shows. */
    private static String submit(Activity form) {
        // The reset means a tap that shows no toast returns null rather than an earlier toast.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the given one started, created. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // This takes the next started intent from the queue, so each call consumes one started
        // screen.
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Hands a screen's result back to the one that started it for result. */
    private static void back(Activity form, IntentForResult request, Activity child, int button) {
        child.findViewById(button).performClick();
        // Robolectric does not route results between activities by itself, so the child's result
        // code and intent are delivered to the parent by hand.
        shadowOf(form).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps a dictionary row and picks the position-th value in SelectListActivity. */
    private static String pick(Activity form, int row, int position) {
        form.findViewById(row).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectListActivity list = Robolectric.buildActivity(SelectListActivity.class, request.intent).setup().get();
        ListView view = (ListView) list.findViewById(R.id.lv_common);
        view.performItemClick(null, position, position);
        shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Returns the chosen entry's "title" extra, so callers can compare it with what the server
        // stores.
        return shadowOf(list).getResultIntent().getStringExtra("title");
    }

    /** Taps a text row and writes it in SourcesDetailEditActivity. */
    private static void write(Activity form, int row, String text) {
        form.findViewById(row).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SourcesDetailEditActivity edit = Robolectric.buildActivity(SourcesDetailEditActivity.class,
                request.intent).setup().get();
        text(edit, R.id.et_edit, text);
        back(form, request, edit, R.id.btn_send);
    }

    /** Taps an item of the SelectItemDialog that shows. */
    private static void item(int position) {
        // Acts on the latest dialog, so it must follow the tap that showed that dialog.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        list.performItemClick(null, position, position);
    }

    /** Taps a picture view, chooses 选择图片 and returns the host gallery's row. */
    private static void galleryPicture(Activity form, int view, int row) {
        form.findViewById(view).performClick();
        // Entry 0 of the dialog is the pick-from-gallery choice; the request is then checked to be
        // ACTION_PICK.
        item(0);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The answer is the MediaStore images URI with the row appended, which Gallery.query
        // resolves to PATHS[row].
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(row)));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, picked);
    }

    private static void fill(AddPersonalXinLangActivity form) {
        // Fills every required field except the three pictures.
        text(form, R.id.et_name, "号");
        text(form, R.id.et_price, "1");
        text(form, R.id.et_number, "1");
        pick(form, R.id.rl_secondtype, 0);
        write(form, R.id.rl_address, "广州");
    }

    /** The id of my resource of that first type and title, from the resource list. */
    private static String find(int type, String title) {
        // Only the first page of ten is searched; if the title is not listed, an AssertionError
        // naming it is thrown.
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("page", 1);
        request.put("count", 10);
        request.put("type", type);
        for (NewsEnitity item : HttpParseHelper.getInstance().parseNewsList(call(Config.RESOUCE_LIST, request))) {
            if (item.getTitle().equals(title)) {
                return item.getId();
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private static com.news.today.data.enitity.NewsBaseEnitity detail(String id, int type) {
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("id", id);
        // The type picks the entity class the tests cast to: 2 for TV, 6 for app, 9 for make, 11
        // for material.
        return HttpParseHelper.getInstance().parseNewsDetail(call(Config.NEWS_DETAIL, request), type);
    }

    /** GET (params null) or POST through the app's network layer, waiting for the body. */
    private static String call(String url, Hashtable<String, Object> params) {
        // A one-element array lets the anonymous handler hand the body back to this method.
        final String[] body = new String[1];
        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                body[0] = result;
            }
        };
        if (params == null) {
            AsyncHttpTask.get(url, null, handler, false, false, true);
        } else {
            AsyncHttpTask.post(url, params, handler, false, false, true);
        }
        // The call blocks until onFinish has stored a body.
        TestServer.waitFor(() -> body[0] != null);
        return body[0];
    }
}
