/*
 * Drives the "mine" screens under Robolectric against a stub server started for each test. Data is
 * made through TestServer.call as whichever user AppDataCache holds, then the screen is built, its
 * list is waited on, taps are made, and both the views and the server's own lists are checked. The
 * helpers switch user by parsing a stored login answer and wait on a ListView's adapter until the
 * first page and its load-more footer have settled. Rows are read from the child views attached at
 * that moment. Calls and screens both act as the cached user, so a user must be registered or
 * chosen with use before either.
 */
package com.news.today.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.news.today.TestServer.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.news.today.R;
import com.news.today.TestServer;
import com.news.today.app.Config;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpParseHelper;
import com.news.today.ui.activity.company.CompanyActivity;
import com.news.today.ui.activity.main.NewsDetailSourceActivity;
import com.news.today.ui.activity.order.MyOrderActivity;
import com.news.today.ui.activity.publish.PublishJobsTest.Gallery;
import com.news.today.ui.activity.order.MyOrderReceiveDetailActivity;
import com.news.today.ui.activity.order.MyOrderSendDetailActivity;
import com.news.today.ui.activity.wallet.MyWalletActivity;
import com.news.today.ui.activity.wallet.ReChargeActivity;
import com.news.today.ui.adapter.MyOrederAdapter;
import com.news.today.ui.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubserver.StubServer;

/** The "mine" jobs (my resources, collections, follows, cart, task, pay, orders, wallet) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Sent as the "image" field of the upload call in pickPicture; the "big" url in the answer
     * becomes the task's picture.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * Starts between 30000000 and 89999999 and is incremented by every register, so registrations
     * in one JVM never repeat a phone; register puts "15" in front of it.
     */
    private static int sPhone = 30000000 + new Random().nextInt(60000000);
    /**
     * Replaced in every setUp; register reads from it the SMS code issued for a phone.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.start();
        // Registers Gallery under the "media" authority that MediaStore URIs use, so a picked
        // image URI is answered from Gallery.PATHS.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    // ---- the jobs

    @Test
    public void myResourcesAreListedAndTheSelectedOnesDeleted() throws Exception {
        // Account type 1 publishes the resources; the other tests in this class use type 1 for the
        // company side too.
        login(1);
        String keep = publish("户外大牌");
        publish("地铁灯箱");
        MyResourcesActivity a = open(MyResourcesActivity.class, null);
        ListView lv = loaded(a, 2);

        // Puts the list into editing, which shows the checkboxes that tick asserts are visible.
        a.findViewById(R.id.btn_send).performClick();
        // The index comes from the order shown on screen, so the test does not depend on the order
        // the server returns.
        tick(lv, rows(lv, R.id.tv_title).indexOf("地铁灯箱"));
        a.findViewById(R.id.tv_clear).performClick();
        toast("成功删除资源");
        assertEquals(Arrays.asList("户外大牌"), rows(lv, R.id.tv_title));
        // The server's list must agree with the screen: only the kept id is left.
        assertEquals(Arrays.asList(keep), ids(list(false, "/api/company/listCmpsRes"), "id"));
    }

    @Test
    public void aResourcePinnedAfterScrollingIsMarkedOnItsOwnRow() throws Exception {
        login(1);
        // Nine rows are enough for the list to scroll, so the first visible position differs from
        // zero.
        for (int i = 0; i < 9; i++) {
            publish("资源" + i);
        }
        MyResourcesActivity a = open(MyResourcesActivity.class, null);
        ListView lv = loaded(a, 9);
        // Makes data row 2 the first visible child; with one header, child 0 is then data row 2
        // and child 1 is data row 3.
        lv.setSelection(lv.getHeaderViewsCount() + 2);
        // Without this wait, row() would use the old first visible position and pick the wrong
        // child.
        TestServer.waitFor(() -> lv.getFirstVisiblePosition() == lv.getHeaderViewsCount() + 2);

        // row() converts data index 3 into its child index, so the pin is tapped on the fourth
        // data row, not the fourth child.
        row(lv, 3).findViewById(R.id.tv_totop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("已置顶", ((TextView) row(lv, 3).findViewById(R.id.tv_totop)).getText().toString());
        // The neighbouring row, now the first visible child, must keep its unpinned label.
        assertFalse("已置顶".equals(((TextView) row(lv, 2).findViewById(R.id.tv_totop)).getText().toString()));
    }

    @Test
    public void collectionsAreListedAndCancelledAfterSelectingAll() throws Exception {
        MyCollectActivity a = twoCollections();
        ListView lv = loaded(a, 2);
        assertTrue(rows(lv, R.id.tv_title).containsAll(Arrays.asList("报纸广告", "电视广告")));

        // The first tap enters editing (the label becomes 全选); the second selects every row (the
        // label becomes 取消).
        Button edit = new Button(a);
        edit.tap("全选");
        edit.tap("取消");
        a.findViewById(R.id.tv_clear).performClick();
        toast("成功移出收藏夹");
        assertEquals(0, rows(lv, R.id.tv_title).size());
        // With no rows left, the edit button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_send).getVisibility());
        // The server's collection list is empty as well.
        assertEquals(0, list(false, "/api/resouce/listcoll").length());
    }

    @Test
    public void aCollectionUntickedAfterSelectingAllStaysWhenItsRowIsBoundAgain() throws Exception {
        MyCollectActivity a = twoCollections();
        ListView lv = loaded(a, 2);
        Button edit = new Button(a);
        edit.tap("全选");
        edit.tap("取消");
        // Unticks one row after selecting all, so only 报纸广告 stays selected.
        tick(lv, rows(lv, R.id.tv_title).indexOf("电视广告"));
        ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // An always-true wait before the delete, as row and orderList also make before reading
        // views.
        TestServer.waitFor(() -> true);
        a.findViewById(R.id.tv_clear).performClick();
        toast("成功移出收藏夹");
        // The unticked collection is the only one the delete leaves on the server.
        assertEquals(Arrays.asList("电视广告"), ids(list(false, "/api/resouce/listcoll"), "title"));
    }

    @Test
    public void followsAreListedAndAFollowCancelled() throws Exception {
        // Each login registers a fresh user and returns the cached entity, so company and person
        // are two users and the third login is the follower.
        UserEnitity company = login(1);
        UserEnitity person = login(0);
        login(0);
        call(false, "/api/user/focus", "uid", company.getUid());
        call(false, "/api/user/focus", "uid", person.getUid());
        MyFocusActicity a = open(MyFocusActicity.class, null);
        ListView lv = loaded(a, 2);
        int row = rows(lv, R.id.tv_userName).indexOf(person.getNickname());
        // Account type 0 shows as 个人 in the type column.
        assertEquals("个人", rows(lv, R.id.tv_acctyp).get(row));

        // A single tap only enters editing; nothing is selected until the tick below.
        new Button(a).tap("全选");
        tick(lv, row);
        a.findViewById(R.id.tv_clear).performClick();
        toast("成功移出");
        assertEquals(Arrays.asList(company.getNickname()), rows(lv, R.id.tv_userName));
        // The server's follow list keeps only the company's uid.
        assertEquals(Arrays.asList(company.getUid()), ids(list(false, "/api/user/focusList"), "uid"));

        // The one remaining row is the company, whose tap opens CompanyActivity.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals(CompanyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartListsPricesDeletesAndDispatchesTheSelection() throws Exception {
        login(0);
        // Creates a priced account as the current user and returns its pid; the next login(0)
        // makes a different user who fills the cart.
        int weixin = account("美食号", "120", "5000");
        int weibo = account("旅行号", "80", "3000");
        login(0);
        call(true, "/api/proCar/addPre?perId=" + weixin);
        call(true, "/api/proCar/addPre?perId=" + weibo);
        MyProCarActivity a = open(MyProCarActivity.class, null);
        final ListView lv = loaded(a, 2);
        int travel = rows(lv, R.id.tv_name).indexOf("旅行号");
        // The row shows the unit price as a double, so "80" is drawn as 80.0.
        assertEquals("单价：￥80.0", rows(lv, R.id.tv_price).get(travel));

        // The long-click position includes the header, as the adapter counts it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, lv.getHeaderViewsCount() + travel, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // The delete answer arrives asynchronously, so the test waits for the row to go.
        TestServer.waitFor(() -> rows(lv, R.id.tv_name).size() == 1);
        assertEquals(Arrays.asList(String.valueOf(weixin)), ids(list(false, "/api/proCar/carPreList"), "pid"));

        // Edit, then select all; with one row left the selection is the 美食号 account.
        new Button(a).tap("全选");
        new Button(a).tap("取消");
        lv.invalidateViews(); // rows drawn again keep their selection
        TestServer.waitFor(() -> true);
        // On this screen tv_clear starts the task form with the selection instead of deleting.
        a.findViewById(R.id.tv_clear).performClick();
        Intent task = shadowOf(a).getNextStartedActivity();
        assertEquals(ReleasePromoteTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(String.valueOf(weixin), task.getStringExtra("perIds"));
        // The extras carry the selection's total price, audience size and account count: here
        // 120.0, 5000 and 1 for the single account.
        assertEquals(120.0, task.getDoubleExtra("prices", 0), 0);
        assertEquals(5000, task.getIntExtra("peoples", 0));
        assertEquals(1, task.getIntExtra("num", 0));
    }

    @Test
    public void aCompleteTaskIsCreatedAndItsPaymentEndsUnpaid() throws Exception {
        login(0);
        int pid = account("美食号", "120", "5000");
        login(0);
        call(true, "/api/proCar/addPre?perId=" + pid);
        ReleasePromoteTaskActivity form = open(ReleasePromoteTaskActivity.class, taskIntent(pid));
        // The form shows the "prices" extra as a double.
        assertEquals("120.0", text(form, R.id.tv_price));
        fillTask(form);
        form.findViewById(R.id.btn_send).performClick();
        // Posting the task is asynchronous; the pay screen starts only after the answer.
        TestServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(MyPayActivity.class.getName(), payIntent.getComponent().getClassName());
        JSONObject order = list(false, "/api/orde/myReleaseOrder").getJSONObject(0);
        assertEquals("春季推广", order.getString("taskTitle"));
        assertEquals(order.getInt("taskId"), payIntent.getIntExtra("taskId", 0));
        // Creating the task empties the cart on the server.
        assertEquals(0, list(false, "/api/proCar/carPreList").length());

        MyPayActivity pay = open(MyPayActivity.class, payIntent);
        assertEquals("春季推广", text(pay, R.id.tv_order_title));
        assertEquals("120.0", text(pay, R.id.tv_order_price));
        pay.findViewById(R.id.btn_submit).performClick();
        // The default way to pay is Alipay, whose answer here is not paid, so a failure toast
        // appears and the screen stays open.
        toast("支付失败");
        assertFalse(pay.isFinishing());

        // 微信支付: the server's WeChat order goes through WXPay, which keeps its number; not to Alipay
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.iv_weixin_state).performClick();
        pay.findViewById(R.id.btn_submit).performClick();
        String taskId = String.valueOf(payIntent.getIntExtra("taskId", 0));
        // Waits until the order number held in SharedPreferences "today" equals this task's id.
        TestServer.waitFor(() -> taskId.equals(pay.getSharedPreferences("today", 0).getString("orderNo", null)));
        // Paying by WeChat shows no toast of its own.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(8, list(false, "/api/orde/myReleaseOrder").getJSONObject(0).getInt("status")); // 支付中
    }

    @Test
    public void ordersAreWorkedThroughInBothListsAndTheirDetails() throws Exception {
        // Leaves exactly one picture in Gallery, so the picked image below is this new file.
        Gallery.PATHS.clear();
        Gallery.PATHS.add(picture());
        // The receiver registers first and owns the account; the sender registers next and
        // dispatches to it, so the sender is the current user after dispatch.
        String receiver = register(0);
        int pid = account("美食号", "120", "5000");
        String sender = register(0);
        dispatch(pid, "春季推广");

        use(receiver);
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        ListView received = orderList(orders, 0);
        settled(received, 1);
        // A dispatched task that has not been paid shows 支付中 in the receiver's list.
        assertEquals("支付中", rows(received, R.id.tv_status).get(0));
        // With one row, header count plus 1 is the load-more footer, which must open nothing.
        received.performItemClick(null, received.getHeaderViewsCount() + 1, 0); // the load-more footer
        assertNull(shadowOf(orders).getNextStartedActivity());
        received.performItemClick(null, received.getHeaderViewsCount(), 0);
        MyOrderReceiveDetailActivity work = open(MyOrderReceiveDetailActivity.class,
                shadowOf(orders).getNextStartedActivity());
        assertEquals("春季推广", text(work, R.id.tv_order_title));

        work.findViewById(R.id.ll_complete).performClick();
        // Completing without a screenshot is refused with this toast.
        toast("请上传案列截图,案例截图是你完成任务的唯一凭证");
        work.findViewById(R.id.iv_descpath1).performClick();
        // The screenshot slot starts a picker for result, which Robolectric does not answer, so
        // the result is fed back by hand.
        IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
        // The picked image is uploaded asynchronously; its slot string is filled once the upload
        // ends.
        TestServer.waitFor(() -> !work.getSingleString(0).isEmpty());
        work.findViewById(R.id.ll_complete).performClick();
        TestServer.waitFor(work::isFinishing);

        use(sender);
        MyOrderActivity mine = open(MyOrderActivity.class, null);
        // Choosing the sent tab moves the pager to page 1.
        mine.findViewById(R.id.rb_send).performClick();
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp_order)).getCurrentItem());
        ListView sent = orderList(mine, 1);
        settled(sent, 1);
        // The sender sees the receiver's completion as 完成任务.
        assertEquals("完成任务", rows(sent, R.id.tv_status).get(0));
        sent.performItemClick(null, sent.getHeaderViewsCount(), 0);
        IntentForResult review = shadowOf(mine).getNextStartedActivityForResult();
        MyOrderSendDetailActivity check = open(MyOrderSendDetailActivity.class, review.intent);
        check.findViewById(R.id.ll_complete).performClick();
        TestServer.waitFor(check::isFinishing);
        // Robolectric does not link separately built activities, so the detail screen's result is
        // passed back to the list by hand.
        shadowOf(mine).receiveResult(review.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // The list reloads after the result and shows the order as signed for.
        TestServer.waitFor(() -> "已签收".equals(rows(sent, R.id.tv_status).get(0)));

        use(receiver);
        ListView again = orderList(open(MyOrderActivity.class, null), 0);
        // The receiver's freshly opened list shows the same status.
        TestServer.waitFor(() -> rows(again, R.id.tv_status).equals(Arrays.asList("已签收")));
    }

    @Test
    public void walletShowsTheBalanceAndRechargeSwitchesThePayment() throws Exception {
        login(0);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // its ten rows stay ten after the load-more that showing them starts
        loaded(wallet, 10);
        // A new user's balance shows as ￥0.0.
        assertEquals("￥0.0", text(wallet, R.id.tv_money1));
        wallet.findViewById(R.id.btn_send).performClick();
        ReChargeActivity recharge = open(ReChargeActivity.class, shadowOf(wallet).getNextStartedActivity());
        // Alipay is selected when the recharge screen opens.
        assertEquals(R.drawable.ic_payway_select, drawableOf(recharge, R.id.iv_alipay_state));
        recharge.findViewById(R.id.iv_weixin_state).performClick();
        assertEquals(R.drawable.ic_payway_select, drawableOf(recharge, R.id.iv_weixin_state));
        // Selecting WeChat puts Alipay back to the normal icon, so only one way to pay is marked.
        assertEquals(R.drawable.ic_payway_normal, drawableOf(recharge, R.id.iv_alipay_state));
        recharge.findViewById(R.id.iv_alipay_state).performClick();
        assertEquals(R.drawable.ic_payway_select, drawableOf(recharge, R.id.iv_alipay_state));
    }

    // ---- the rules the jobs rest on

    @Test
    public void theTaskFormRefusesEachEmptyFieldInTurn() throws Exception {
        login(0);
        int pid = account("美食号", "120", "5000");
        login(0);
        ReleasePromoteTaskActivity form = open(ReleasePromoteTaskActivity.class, taskIntent(pid));
        View send = form.findViewById(R.id.btn_send);
        send.performClick();
        // The picture is checked before any text field.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        pickPicture(form);
        // Each field's refusal toast, paired with the view id that is filled next so the following
        // send fails on the next field.
        String[][] steps = { { "请输入标题", "et_title" }, { "请输入推广群体", "et_pro_peoples" },
                { "请输入链接", "et_url" }, { "请输入内容", "et_content" } };
        for (String[] step : steps) {
            send.performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // Looks the field up by name, so the table can hold plain strings.
            int id = form.getResources().getIdentifier(step[1], "id", form.getPackageName());
            ((EditText) form.findViewById(id)).setText("x");
        }
        // The last field is filled but send is not pressed again, so each send above was a refused
        // one.
        TestServer.waitFor(() -> true);
        // No refused send started the pay screen or created an order.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(0, list(false, "/api/orde/myReleaseOrder").length());
    }

    @Test
    public void payingShowsPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        login(0);
        int pid = account("美食号", "120", "5000");
        login(0);
        // Creates the task directly, without the form, and builds the pay intent with the same
        // extras the form passes.
        int taskId = dispatch(pid, "夏季推广");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class)
                .putExtra("title", "夏季推广").putExtra("price", 120.0).putExtra("taskId", taskId);
        MyPayActivity pay = open(MyPayActivity.class, it);
        pay.findViewById(R.id.btn_submit).performClick();
        toast("支付失败");
        assertFalse(pay.isFinishing());

        // The static status that PayTask reports is read by reflection so it can be changed for
        // this test.
        Field status = PayTask.class.getDeclaredField("sResultStatus");
        status.setAccessible(true);
        Object unpaid = status.get(null);
        // With this status, paying shows success and closes the screen.
        status.set(null, "9000");
        try {
            pay.findViewById(R.id.btn_submit).performClick();
            toast("支付成功");
            assertTrue(pay.isFinishing());
        } finally {
            // Restored even on failure, so later tests in the same JVM see the unpaid answer
            // again.
            status.set(null, unpaid);
        }
    }

    @Test
    public void refusingRejectingAndDeletingShowInBothOrderLists() throws Exception {
        String receiver = register(0);
        int pid = account("美食号", "120", "5000");
        String sender = register(0);
        // Two tasks to the same account; the first is refused by the receiver and the second
        // completed, then rejected by the sender.
        int refused = dispatch(pid, "任务一");
        int rejected = dispatch(pid, "任务二");

        use(receiver);
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        ListView received = orderList(orders, 0);
        settled(received, 2);
        received.performItemClick(null, received.getHeaderViewsCount() + rows(received, R.id.tv_title).indexOf("任务一"), 0);
        MyOrderReceiveDetailActivity work = open(MyOrderReceiveDetailActivity.class,
                shadowOf(orders).getNextStartedActivity());
        work.findViewById(R.id.ll_refuse).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_message)).setText("没时间");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        TestServer.waitFor(work::isFinishing);
        call(false, "/api/task/complete", "perId", pid, "taskId", rejected, "img", "x.png", "content", "");

        use(sender);
        MyOrderActivity mine = open(MyOrderActivity.class, null);
        ListView sent = orderList(mine, 1);
        settled(sent, 2);
        // A task the receiver refused shows 拒绝接受任务 in the sender's list.
        assertEquals("拒绝接受任务", status(sent, "任务一"));
        sent.performItemClick(null, sent.getHeaderViewsCount() + rows(sent, R.id.tv_title).indexOf("任务二"), 0);
        IntentForResult review = shadowOf(mine).getNextStartedActivityForResult();
        MyOrderSendDetailActivity check = open(MyOrderSendDetailActivity.class, review.intent);
        check.findViewById(R.id.ll_refuse).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_message)).setText("截图不清楚");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        TestServer.waitFor(check::isFinishing);
        shadowOf(mine).receiveResult(review.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // A completion the sender rejected shows 拒绝接受.
        TestServer.waitFor(() -> "拒绝接受".equals(status(sent, "任务二")));
        // These two checks take entry 0 of the sender's server list to be 任务二 and entry 1 to be
        // 任务一.
        assertEquals("截图不清楚", list(false, "/api/orde/myReleaseOrder").getJSONObject(0).getString("rejectReason"));
        assertEquals("没时间", list(false, "/api/orde/myReleaseOrder").getJSONObject(1).getString("rejectReason"));

        // A newly opened sent list is needed, since the old one does not see later changes without
        // reloading.
        ListView fresh = settled(orderList(open(MyOrderActivity.class, null), 1), 2);
        row(fresh, rows(fresh, R.id.tv_title).indexOf("任务一")).findViewById(R.id.tv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        TestServer.waitFor(() -> rows(fresh, R.id.tv_title).equals(Arrays.asList("任务二")));
        // The sender's delete removes the order only from the sender's server list.
        assertEquals(1, list(false, "/api/orde/myReleaseOrder").length());

        use(receiver);
        ListView again = orderList(open(MyOrderActivity.class, null), 0);
        settled(again, 2);
        // The receiver still sees both tasks after the sender deleted one.
        assertEquals("拒绝接受任务", status(again, "任务一"));
        assertEquals("拒绝接受", status(again, "任务二"));
        row(again, rows(again, R.id.tv_title).indexOf("任务二")).findViewById(R.id.tv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        TestServer.waitFor(() -> rows(again, R.id.tv_title).equals(Arrays.asList("任务一")));
        // The receiver's delete likewise leaves one order in the receiver's server list.
        assertEquals(1, list(false, "/api/orde/myOrder").length());
    }

    @Test
    public void tappingTheLoadMoreFooterOfAListOpensNothing() throws Exception {
        login(1);
        String id = publish("户外大牌");
        int pid = account("美食号", "120", "5000");
        // The cached user is still the company that published the resource and created the
        // account.
        UserEnitity owner = AppDataCache.getInstance().getUserEnitity();
        login(0);
        call(false, "/api/resouce/addcollect", "id", id);
        call(false, "/api/user/focus", "uid", owner.getUid());
        call(true, "/api/proCar/addPre?perId=" + pid);
        // All three screens are opened as the last user, who collected, followed and carted one
        // item each.
        List<Activity> screens = Arrays.<Activity>asList(open(MyCollectActivity.class, null),
                open(MyFocusActicity.class, null), open(MyProCarActivity.class, null));
        for (Activity a : screens) {
            ListView lv = loaded(a, 1);
            // With a single row, the footer comes right after it.
            int footer = lv.getHeaderViewsCount() + 1;
            lv.performItemClick(null, footer, 0);
            // A long click on the footer is not consumed and shows no dialog.
            assertFalse(lv.getOnItemLongClickListener().onItemLongClick(lv, null, footer, 0));
            assertNull(ShadowDialog.getLatestDialog());
            // The assertion message names the failing screen.
            assertNull(a.getClass().getSimpleName(), shadowOf(a).getNextStartedActivity());
            lv.performItemClick(null, footer - 1, 0);
            // The one real row does open a screen, so the check above is not passing by accident.
            assertTrue(shadowOf(a).getNextStartedActivity() != null);
        }
        login(1);
        // A fresh company publishes one resource so its own list also has a single row.
        publish("报纸");
        MyResourcesActivity mine = open(MyResourcesActivity.class, null);
        ListView lv = loaded(mine, 1);
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        assertNull(shadowOf(mine).getNextStartedActivity());
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals(NewsDetailSourceActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers: the screens

    /** The title bar's 编辑/全选/取消 button. */
    private static class Button {
        private final Activity mActivity;

        Button(Activity a) {
            mActivity = a;
        }

        /**
         * Clicks the title button and asserts the label it shows afterwards, so a sequence of taps
         * checks the whole cycle.
         */
        void tap(String next) {
            mActivity.findViewById(R.id.btn_send).performClick();
            assertEquals(next, text(mActivity, R.id.btn_send));
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent it) {
        // A null intent means the screen is opened directly, by class.
        if (it == null) {
            it = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        // Catches an intent from the app that targets a different screen than the test expects.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its first load begins
        // here.
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    private static ListView loaded(Activity a, int count) {
        return settled(((PullToRefreshListView) a.findViewById(R.id.rlv_common)).getRefreshableView(), count);
    }

    /** Waits for the first page of count rows and the load-more request that showing it starts. */
    private static ListView settled(ListView lv, int count) {
        TestServer.waitFor(() -> {
            ListAdapter adapter = lv.getAdapter();
            // The adapter must hold exactly the headers, count rows and footers; e.g. one header,
            // two rows and one footer give 4.
            if (adapter == null || adapter.getCount() != lv.getHeaderViewsCount() + count + lv.getFooterViewsCount()) {
                return false;
            }
            // The last adapter position is the load-more footer; it is built here without a
            // convert view.
            ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, lv);
            // Settled means the footer is shown while its first child is hidden.
            return footer.getVisibility() == View.VISIBLE && footer.getChildAt(0).getVisibility() != View.VISIBLE;
        });
        return lv;
    }

    private static ListView orderList(MyOrderActivity a, int page) {
        // An always-true wait before the pager's page views are read.
        TestServer.waitFor(() -> true);
        MyOrederAdapter pages = (MyOrederAdapter) ((ViewPager) a.findViewById(R.id.vp_order)).getAdapter();
        // The page's fragment view holds its own pull-to-refresh list.
        View root = pages.getItem(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.rlv_common)).getRefreshableView();
    }

    /** The texts of one view in each row the list shows (its header and footer hold no such view). */
    private static List<String> rows(ListView lv, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen are missing and the indexes
        // follow the visible order.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View view = lv.getChildAt(i).findViewById(id);
            // Headers and footers lack the id and are skipped.
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The shown view of a data row. */
    private static View row(ListView lv, int index) {
        TestServer.waitFor(() -> true);
        // Data index to child index: with one header, index 3 and first visible position 3, this
        // is child 1.
        return lv.getChildAt(lv.getHeaderViewsCount() + index - lv.getFirstVisiblePosition());
    }

    private static void tick(ListView lv, int index) {
        CheckBox box = (CheckBox) row(lv, index).findViewById(R.id.cb_clear);
        // The checkbox is shown only while editing, so ticking outside editing fails here.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
    }

    private static String status(ListView lv, String title) {
        // Both lists come from the same children in the same order, so one index serves both.
        return rows(lv, R.id.tv_status).get(rows(lv, R.id.tv_title).indexOf(title));
    }

    private static Intent taskIntent(int pid) {
        // The same extras the cart sends to the form in the cart test.
        return new Intent(RuntimeEnvironment.getApplication(), ReleasePromoteTaskActivity.class)
                .putExtra("perIds", String.valueOf(pid)).putExtra("prices", 120.0).putExtra("peoples", 5000)
                .putExtra("num", 1);
    }

    /** The picture the task screen gets back from SelectedImageViewActivity, already uploaded. */
    private static void pickPicture(ReleasePromoteTaskActivity form) throws Exception {
        form.findViewById(R.id.btn_camera).performClick();
        // Takes the for-result request so its intent can be answered below.
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Also drains the plain started-activity queue, so later checks that nothing was started
        // are not fooled by this picker.
        shadowOf(form).getNextStartedActivity();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                new JSONObject(call(false, "/api/resouce/upload", "image", PNG)).getJSONObject("data").getString("big")));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imgBigPath", urls).putStringArrayListExtra("imgSmallPath", urls));
    }

    private static void fillTask(ReleasePromoteTaskActivity form) throws Exception {
        pickPicture(form);
        ((EditText) form.findViewById(R.id.et_title)).setText("春季推广");
        ((EditText) form.findViewById(R.id.et_pro_peoples)).setText("白领");
        ((EditText) form.findViewById(R.id.et_url)).setText("http://example.com/a");
        ((EditText) form.findViewById(R.id.et_content)).setText("新品上市");
    }

    private static void toast(String text) {
        // Waits until the latest toast has this exact text.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int drawableOf(Activity a, int id) {
        // The resource id the view's drawable was created from, so the test compares icons by id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String picture() throws Exception {
        // nanoTime keeps the name new within the temporary directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "mine-" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A 20 by 20 JPEG, enough for the screenshot slot to accept and upload.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }


    // ---- helpers: data made through the app's network layer, as the screens post it

    /** Registers a new user and logs in as that user; returns the answer holding the session. */
    private String register(int accountType) {
        String phone = "15" + (sPhone++);
        // Asks the stub server for a code first, so smsCode can return it below.
        call(true, "/api/auth/register/genCode", "phone", phone);
        String body = call(true, "/api/auth/register", "phone", phone, "accountType", accountType, "password",
                "123456", "code", mServer.smsCode(phone));
        // Makes the new user current, so every later call and screen acts as this user.
        use(body);
        return body;
    }

    /** A company's paper and TV resources, collected by a new person, whose collections are opened. */
    private MyCollectActivity twoCollections() throws Exception {
        login(1);
        String paper = publish("报纸广告");
        String tv = publish("电视广告");
        login(0);
        call(false, "/api/resouce/addcollect", "id", paper);
        call(false, "/api/resouce/addcollect", "id", tv);
        return open(MyCollectActivity.class, null);
    }

    private UserEnitity login(int accountType) {
        // Registering already logs in, so the cached entity is this new user.
        register(accountType);
        return AppDataCache.getInstance().getUserEnitity();
    }

    private static void use(String loginAnswer) {
        UserEnitity user = HttpParseHelper.getInstance().parseUser(loginAnswer);
        // Sets the password every register uses on the parsed user.
        user.setPassword("123456");
        AppDataCache.getInstance().setUserEnitity(user);
    }

    private static String publish(String title) throws Exception {
        // Posts a resource with fixed details and returns the id from the answer's data as a
        // string.
        return new JSONObject(call(false, "/api/resouce/crtouter", "title", title, "phone", "13800000000",
                "content", "人流量大", "city", 19000000, "isrequest", 1, "firsttype", 0, "pricedesc", "面议",
                "address", "天河路")).getJSONObject("data").getString("id");
    }

    private static int account(String name, String price, String number) throws Exception {
        // Creates an account of type 3 with the given name, price and audience; the answer's data
        // holds its pid.
        return new JSONObject(call(false, "/api/persResou/create", "type", 3, "name", name, "price", price,
                "number", number, "acctyp", "", "rejectType", "", "detail", "本地生活", "headpath", ""))
                .getJSONObject("data").getInt("pid");
    }

    /** Adds the account to the cart and posts the task as ReleasePromoteTaskActivity does; returns the task id. */
    private static int dispatch(int pid, String title) throws Exception {
        // The cart add is a GET with the pid in the query, as the tests elsewhere send it.
        call(true, "/api/proCar/addPre?perId=" + pid);
        return new JSONObject(call(false, "/api/task/generTask", "title", title, "group", "白领", "content",
                "新品上市", "img", "", "url", "http://example.com/a", "perIds", String.valueOf(pid)))
                .getJSONObject("data").getInt("taskId");
    }

    private static JSONArray list(boolean get, String path) throws Exception {
        // Page 1 with 50 entries, more than any test here creates.
        return array(call(get, path, "page", 1, "count", 50));
    }

    private static JSONArray array(String body) throws Exception {
        Object data = new JSONObject(body).get("data");
        // Some lists answer with data as an array, others with an object holding the array under
        // "list".
        return data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
    }

    private static List<Object> ids(JSONArray list, String key) throws Exception {
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            // Each value is turned into a string, so numbers compare equal to ids kept as strings.
            ids.add(list.getJSONObject(i).get(key).toString());
        }
        return ids;
    }

}
