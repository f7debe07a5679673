/*
 * Robolectric tests drive the login, registration, password-reset, profile, logout and feedback
 * screens against a stub server started before each test. Each screen is built with open, and next
 * hands it the intent the previous screen started, so screens are chained the way the app chains
 * them. The tests share the AppDataCache singleton, which setUp empties of user and session, and a
 * static phone counter that gives every registration a fresh number. Server replies arrive
 * asynchronously, so each check that depends on one first waits through TestServer.waitFor for a
 * visible effect: a toast, countdown text, a finishing screen or a cache value.
 */
package com.news.today.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.TestServer;
import com.news.today.data.cache.AppDataCache;
import com.news.today.ui.activity.main.AboutUsActicity;
import com.news.today.ui.activity.main.MainActivity;
import com.news.today.ui.activity.my.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

/**
 * The account jobs through the screens as the app joins them, against the server stand-in:
 * log in, register, reset the password, edit the profile, log out, feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Starts at 13000000000 plus the current time in milliseconds modulo 900000000, so numbers
     * stay 11 digits from 13000000000 to 13899999999 and differ between runs; for example an
     * offset of 123456789 gives 13123456789.
     */
    private static long sPhone = 13000000000L + System.currentTimeMillis() % 900000000L;

    /**
     * Read for the SMS code it issued to a phone, which the tests type in place of a received
     * message.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // The cache is one instance for all tests, so the user and session of an earlier test
        // would otherwise leak into this one.
        AppDataCache.getInstance().clearUserEnitity();
        AppDataCache.getInstance().setSessionId("");
    }

    @Test
    public void logInStoresUserBroadcastsAndCloses_refusalsShowTheirReason() {
        // Registration leaves the new user logged in, so the user is cleared to start from a
        // logged-out login screen.
        String phone = newPhone();
        register(phone, "secret1");
        AppDataCache.getInstance().clearUserEnitity();

        LoginActivity login = open(LoginActivity.class, null);
        // Checks come in order: empty account first, then empty password, and only then the
        // server's refusal of a wrong password.
        assertEquals("请先输入账号", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_account, phone);
        assertEquals("请输入密码", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_password, "wrong1");
        assertEquals("手机号或密码错误", clickForToast(login, R.id.btn_login));
        // A refused login must store nothing in the cache.
        assertEquals("", AppDataCache.getInstance().getPhone());
        // third-party sign-in is not available: each button says so and nobody is logged in
        assertEquals("暂不支持QQ登录", clickForToast(login, R.id.iv_qq));
        assertEquals("暂不支持微信登录", clickForToast(login, R.id.iv_weixin));
        assertEquals("暂不支持新浪微博登录", clickForToast(login, R.id.iv_sina));
        // None of the refusals above may close the login screen.
        assertFalse(login.isFinishing());

        logIn(login, phone, "secret1");
        assertEquals(phone, AppDataCache.getInstance().getPhone());
        assertEquals("secret1", AppDataCache.getInstance().getPassword());
        assertTrue(broadcastSent("action.login.success"));
        // After success the login screen starts the main screen.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void theAppsStartLogsInWithTheStoredPhoneAndPassword() {
        String phone = newPhone();
        // a plus sign reaches the server as typed, at registration and at the start alike
        register(phone, "se+cret1");
        // Only the session is cleared while phone and password stay cached, so the wait below
        // passes only once the start-up login has obtained a new session.
        AppDataCache.getInstance().setSessionId("");

        // the next start of the app: it signs in by itself and says so
        RuntimeEnvironment.getApplication().onCreate();
        // Polls until the session id is non-empty.
        TestServer.waitFor(() -> !AppDataCache.getInstance().getSessionId().isEmpty());
        assertEquals(phone, AppDataCache.getInstance().getPhone());
        assertTrue(broadcastSent("action.login.success"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatarOnTheServer() throws Exception {
        register(newPhone(), "secret1");
        MyInforPersonalActivity infor = open(MyInforPersonalActivity.class, null);
        infor.findViewById(R.id.iv_user).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        // Item 0 of the picture dialog's list is the gallery choice.
        items.performItemClick(null, 0, 0);

        // the gallery's part: it writes the chosen, cropped picture where it was asked to
        ShadowActivity.IntentForResult pick = shadowOf(infor).getNextStartedActivityForResult();
        // The output path comes from EXTRA_OUTPUT of the intent the profile screen started for a
        // result; the test writes the picture there.
        File out = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directory may not exist yet, and FileOutputStream would fail without it.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The returned intent is empty, so the screen must read the picture from the output path
        // it chose.
        shadowOf(infor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        // The avatar URL switches to one on the local server only once the upload has been
        // answered.
        TestServer.waitFor(() -> AppDataCache.getInstance().getAvatarUrl().startsWith("http://127.0.0.1"));
        HttpURLConnection image = (HttpURLConnection) new URL(AppDataCache.getInstance().getAvatarUrl()).openConnection();
        // A 200 on the returned URL shows the server really stores and serves the uploaded
        // picture.
        assertEquals(200, image.getResponseCode());
    }

    @Test
    public void failedRequestShowsTheNetworkError() {
        String server = System.getProperty("today.server");
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        System.setProperty("today.server", "http://127.0.0.1:1");
        try {
            LoginActivity login = open(LoginActivity.class, null);
            type(login, R.id.et_account, newPhone());
            type(login, R.id.et_password, "secret1");
            assertEquals(login.getString(R.string.common_text_error_net), clickForToast(login, R.id.btn_login));
            assertFalse(login.isFinishing());
        } finally {
            // Restored in finally so later tests reach the stub server even if an assertion above
            // fails.
            System.setProperty("today.server", server);
        }
    }

    @Test
    public void registerInTwoStepsWithTheSmsCode_thenLogIn() {
        String phone = newPhone();
        // The same step-2 screen takes all three attempts below, with every field retyped each
        // time.
        RegisterActivity2 step2 = step2(phone, false);
        assertEquals("两次密码输入不一致", finishRegister(step2, mServer.smsCode(phone), "secret1", "secret2"));
        // A prefixed code stands for a wrong one and must be refused even though the passwords
        // match.
        assertEquals("验证码错误", finishRegister(step2, "x" + mServer.smsCode(phone), "secret1", "secret1"));
        assertEquals("注册成功", finishRegister(step2, mServer.smsCode(phone), "secret1", "secret1"));
        assertEquals(phone, AppDataCache.getInstance().getPhone());
        // the nickname typed at step 1 is the server's, and the side menu shows it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 张小明 is the nickname typed at step 1 by the step2 helper.
        assertEquals("张小明", ((TextView) main.findViewById(R.id.tv_menu_login)).getText().toString());

        // Clearing the user shows that the new password, not the cached session, is what logs in.
        AppDataCache.getInstance().clearUserEnitity();
        logIn(open(LoginActivity.class, null), phone, "secret1");
        assertEquals(phone, AppDataCache.getInstance().getPhone());
    }

    @Test
    public void forgotPassword_oldRefusedNewAccepted() {
        String phone = newPhone();
        register(phone, "secret1");
        AppDataCache.getInstance().clearUserEnitity();

        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(login));
        // Without a phone number no code may be requested.
        assertEquals("请先输入手机号码", clickForToast(forget, R.id.btn_code));
        type(forget, R.id.et_phone, phone);
        requestCode(forget);
        type(forget, R.id.et_code, mServer.smsCode(phone));
        forget.findViewById(R.id.btn_finish).performClick();

        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(forget));
        // The phone number reaches the reset screen from the verify step, with two spaces after
        // the label.
        assertEquals("用户  " + phone, ((TextView) reset.findViewById(R.id.tv_phone)).getText().toString());
        type(reset, R.id.et_password, "new+pass");
        type(reset, R.id.et_password_sure, "new+pass");
        assertEquals("更改成功", clickForToast(reset, R.id.btn_finish));
        assertTrue(reset.isFinishing());

        LoginActivity again = open(LoginActivity.class, next(reset));
        type(again, R.id.et_account, phone);
        type(again, R.id.et_password, "secret1");
        assertEquals("手机号或密码错误", clickForToast(again, R.id.btn_login));
        // The password with a space in place of the plus is refused, so the plus was stored as
        // typed and not read as an encoded space.
        type(again, R.id.et_password, "new pass");
        assertEquals("手机号或密码错误", clickForToast(again, R.id.btn_login));
        logIn(again, phone, "new+pass");
    }

    @Test
    public void editProfileIsSavedAndShownAfterReopening_logOutClearsTheUser() {
        String phone = newPhone();
        register(phone, "secret1");

        MyInforPersonalActivity profile = open(MyInforPersonalActivity.class, null);
        // The first tap on the send button comes before typing; the tap after typing is the one
        // expected to save and show a toast.
        profile.findViewById(R.id.btn_send).performClick();
        type(profile, R.id.et_name, "小明");
        type(profile, R.id.et_address, "北京");
        type(profile, R.id.et_brief, "你好");
        assertEquals("更改成功", clickForToast(profile, R.id.btn_send));

        // a fresh login takes the user from the server
        AppDataCache.getInstance().clearUserEnitity();
        logIn(open(LoginActivity.class, null), phone, "secret1");
        MyInforPersonalActivity reopened = open(MyInforPersonalActivity.class, null);
        assertEquals("小明", text(reopened, R.id.et_name));
        assertEquals("北京", text(reopened, R.id.et_address));
        assertEquals("你好", text(reopened, R.id.et_brief));
        assertEquals(phone, text(reopened, R.id.et_phone));

        // The enter button logs out: it clears phone and password, broadcasts the logout and
        // closes the screen.
        reopened.findViewById(R.id.btn_enter).performClick();
        assertEquals("", AppDataCache.getInstance().getPhone());
        assertEquals("", AppDataCache.getInstance().getPassword());
        assertTrue(broadcastSent("action.login.out"));
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void editCompanyProfileIsSavedAndShownAfterReopening() {
        String phone = newPhone();
        register(phone, "secret1", true);

        MyInforCompanyActivity profile = open(MyInforCompanyActivity.class, null);
        // A newly registered company account shows the under-review status.
        assertEquals("审核中......", text(profile, R.id.tv_status));
        profile.findViewById(R.id.btn_send).performClick();
        type(profile, R.id.et_name, "今日传媒");
        type(profile, R.id.et_telephone, "010-12345678");
        type(profile, R.id.et_company_type, "广告");
        // This save shows no awaited toast, so the test waits until the company type reaches the
        // cached user instead.
        profile.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(() -> "广告".equals(AppDataCache.getInstance().getUserEnitity().getCmpType()));

        AppDataCache.getInstance().clearUserEnitity();
        logIn(open(LoginActivity.class, null), phone, "secret1");
        MyInforCompanyActivity reopened = open(MyInforCompanyActivity.class, null);
        assertEquals("今日传媒", text(reopened, R.id.et_name));
        assertEquals("010-12345678", text(reopened, R.id.et_telephone));
        assertEquals("广告", text(reopened, R.id.et_company_type));
    }

    @Test
    public void feedbackFromAboutUs_sentAndEmptyRefused() {
        AboutUsActicity about = open(AboutUsActicity.class, null);
        about.findViewById(R.id.btn_send).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class, next(about));
        // An empty message is refused with this toast, and the screen stays open.
        assertEquals("网络出错", clickForToast(feedback, R.id.btn_send));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_edit, "希望增加夜间模式");
        assertEquals("提交反馈成功", clickForToast(feedback, R.id.btn_send));
        assertTrue(feedback.isFinishing());
    }

    /**
     * Synchronized so concurrent callers never get the same number; the post-increment returns the
     * current value and then advances.
     */
    private static synchronized String newPhone() {
        return String.valueOf(sPhone++);
    }

    /** Fills step 1 and opens step 2 from its intent, with the SMS code requested. */
    private static RegisterActivity2 step2(String phone, boolean company) {
        RegisterActivity1 step1 = open(RegisterActivity1.class, null);
        if (company) {
            // The company button switches step 1 to a company account before the fields are
            // filled.
            step1.findViewById(R.id.btn_company).performClick();
        }
        type(step1, R.id.et_account, "张小明");
        type(step1, R.id.et_phone, phone);
        ((CheckBox) step1.findViewById(R.id.cb_protocol_1)).setChecked(true);
        step1.findViewById(R.id.btn_next).performClick();
        // Step 2 is built from the intent step 1 started, carrying what was typed there.
        RegisterActivity2 step2 = open(RegisterActivity2.class, next(step1));
        requestCode(step2);
        return step2;
    }

    /**
     * Returns the toast text the finish button produced, so callers can check refusals and success
     * alike.
     */
    private static String finishRegister(RegisterActivity2 step2, String code, String password, String sure) {
        type(step2, R.id.et_code, code);
        type(step2, R.id.et_password, password);
        type(step2, R.id.et_password_sure, sure);
        return clickForToast(step2, R.id.btn_finish);
    }

    private void register(String phone, String password) {
        register(phone, password, false);
    }

    private void register(String phone, String password, boolean company) {
        // Asserting success here stops any test whose setup registration fails, before it tests
        // anything else.
        assertEquals("注册成功", finishRegister(step2(phone, company), mServer.smsCode(phone), password, password));
    }

    /** Taps "get code" and waits for the countdown that starts once the server sent it. */
    private static void requestCode(Activity activity) {
        Button code = (Button) activity.findViewById(R.id.btn_code);
        code.performClick();
        // The countdown text, which starts with 还剩, appears only after the server accepted the
        // code request.
        TestServer.waitFor(() -> code.getText().toString().startsWith("还剩"));
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Success is judged only by the screen finishing, which login does after a successful
        // reply.
        TestServer.waitFor(login::isFinishing);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume; a null intent builds it with a
        // default one.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each intent is handed over
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clickForToast(Activity activity, int id) {
        // Clearing earlier toasts keeps an old one from satisfying the wait below.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean broadcastSent(String action) {
        // Any broadcast with the action counts, wherever it was sent in the test.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
