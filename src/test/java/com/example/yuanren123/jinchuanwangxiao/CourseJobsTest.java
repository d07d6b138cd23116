/*
 * Robolectric tests drive the course-buying flow screen by screen: the catalogue, a course page,
 * the order confirmation, the pay page and the coupon picker, then the my-orders and my-coupons
 * lists. Each test starts activities with the runner's launch helper, clicks real views, takes the
 * activity each click starts with next, and polls with waitFor until asynchronous loads appear.
 * Results are checked on screen (texts, toasts, popups) and in the rows that server() holds, such
 * as an order's status or a coupon's used flag. Tests that change a pay SDK's next answer restore
 * it in a finally block, because that value is static and shared by later tests.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.classmate.AudDetailActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.classmate.CourseActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.classmate.LessonListActivity;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import android.widget.PopupWindow;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statically imported helpers used throughout (launch, next, waitFor, idleFor, server) come
 * from this runner.
 */
@RunWith(AppTestRunner.class)
public class CourseJobsTest {

    /**
     * Runs before every test. It logs in user 1001, the uid that the coupon rows inserted in one
     * test must match, and it discards the broadcast manager singleton.
     */
    @Before
    public void login() throws Exception {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        // Pay pages of earlier tests stay registered with the shared broadcast manager: start a new one.
        java.lang.reflect.Field shared = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's application shadow records the latest popup shown, so tests read the dialog a
     * click has just opened through this.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void catalogueOpensACourseWithItsDetailAndRelatedCourses() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        main.findViewById(R.id.navigation_class).performClick();
        // The class tab fills its content after the click, so the lesson row is waited for rather
        // than looked up at once.
        waitFor(() -> main.findViewById(R.id.rl_classmate_lesson) != null);
        main.findViewById(R.id.rl_classmate_lesson).performClick();
        Activity list = next(main);
        assertTrue(list instanceof LessonListActivity);
        ListView lv = list.findViewById(R.id.lv_classmate);
        // The level radio buttons use the plain id 1 and appear only after loading, together with
        // the list adapter, so both are awaited.
        waitFor(() -> lv.getAdapter() != null && list.findViewById(1) != null);
        assertEquals("初级", ((RadioButton) list.findViewById(1)).getText().toString());
        assertEquals(2 + 1, lv.getAdapter().getCount());
        ((RadioButton) list.findViewById(1)).setChecked(true);
        // With the first level checked, adapter position 2 holds the course whose title is checked
        // here and which the click below opens.
        assertEquals("五十音图速成班", ((com.example.yuanren123.jinchuanwangxiao.model.CourseListBean.RvBean.DataBean) lv.getAdapter().getItem(2)).getTitle());
        // No view is passed, only position 2 and id 2.
        lv.performItemClick(null, 2, 2);
        Activity course = next(list);
        assertTrue(course instanceof CourseActivity);
        assertEquals("五十音图速成班", text(course, R.id.tv_title));
        // The course page shows prices in yuan with the ￥ sign and 元 suffix; the original price
        // carries the 原价 prefix.
        assertEquals("￥ 199元", text(course, R.id.tv_price_now));
        assertEquals("原价￥ 299元", text(course, R.id.tv_price_before));
        ListView detail = course.findViewById(R.id.lv_course);
        waitFor(() -> detail.getAdapter() != null);
        assertEquals(2, detail.getAdapter().getCount());
        // The related-courses button opens a popup, and its list is reached through popup().
        course.findViewById(R.id.rl_course_rlClass).performClick();
        ListView rel = popup().getContentView().findViewById(R.id.lv_rel_class);
        rel.performItemClick(null, 0, 0);
        Activity other = next(course);
        assertEquals("N5-N4全程班", text(other, R.id.tv_title));
        // Opening a related course finishes the page it was opened from.
        assertTrue(course.isFinishing());
    }

    /** A course page as the catalogue opens it. */
    private static CourseActivity course(int lid, String title, int oprice, int dprice) {
        // The lid, prices and name go into shared preferences before launch; only the title
        // travels as an extra. Prices are in hundredths of a yuan, so 259900 shows as 2599.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveLid(ctx, lid);
        SharedPreferencesUtils.saveCourseOPrice(ctx, oprice);
        SharedPreferencesUtils.saveCourseDPrice(ctx, dprice);
        SharedPreferencesUtils.saveCourseName(ctx, title);
        return launch(CourseActivity.class, new Intent().putExtra("title", title));
    }

    @Test
    public void payingWithACouponFailsWhileTheBillingSdkAnswersUnpaid() {
        CourseActivity course = course(5, "N3全程冲刺班", 299900, 259900);
        course.findViewById(R.id.rl_pay).performClick();
        Activity buy = next(course);
        assertEquals("N3全程冲刺班", text(buy, R.id.tv_buy_name));
        buy.findViewById(R.id.btn_buy).performClick();
        Activity pay = next(buy);
        assertEquals("N3全程冲刺班", text(pay, R.id.tv_pay_courseName));
        assertEquals("RMB 2599.0", text(pay, R.id.tv_pay_deal_price));
        pay.findViewById(R.id.rl_pay_coupon).performClick();
        Activity coupons = next(pay);
        // Coupon rows are added to the layout after loading, so the test waits for the first child
        // before reading the counts.
        waitFor(() -> ((android.view.ViewGroup) coupons.findViewById(R.id.ll_available_coupon)).getChildCount() > 0);
        assertEquals("可用红包（2张）", text(coupons, R.id.tv_pay_course_able));
        assertEquals("不可用红包（0张）", text(coupons, R.id.tv_pay_course_unable));
        ((android.view.ViewGroup) coupons.findViewById(R.id.ll_available_coupon)).getChildAt(0).findViewById(R.id.rl_available).performClick();
        // The first available coupon is worth 20 yuan: 2599 − 20.00 = 2579.00, which the pay page
        // now shows with two decimals.
        waitFor(() -> text(pay, R.id.tv_pay_coupon).equals("-20.00"));
        assertEquals("RMB 2579.00", text(pay, R.id.tv_pay_deal_price));
        pay.findViewById(R.id.btn_pay).performClick();
        // By default the Alipay task answers unpaid, so paying ends in the failure toast and a
        // popup whose retry button is visible.
        waitFor(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.btn_pop_try).getVisibility());
        // The order row stays at status 1 and the chosen coupon keeps used N, so a failed payment
        // consumes neither.
        com.google.gson.JsonObject order = server().rows("orders", "lid", "5").get(0);
        assertEquals("1", order.get("status").getAsString());
        assertEquals("N", server().rows("coupons", "id", "1").get(0).get("used").getAsString());
    }

    @Test
    public void aPaidAlipayPaymentConfirmsTheOrderAndShowsItInMyOrders() {
        // The test switches the task's next answer to the status it treats as paid. The finally
        // block restores the unpaid default for later tests.
        com.alipay.sdk.app.PayTask.nextResultStatus = "9000";
        try {
            CourseActivity course = course(5, "N3全程冲刺班", 299900, 259900);
            course.findViewById(R.id.rl_pay).performClick();
            Activity buy = next(course);
            buy.findViewById(R.id.btn_buy).performClick();
            Activity pay = next(buy);
            pay.findViewById(R.id.btn_pay).performClick();
            waitFor(() -> "支付成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // A paid answer moves the order to status 2 on the server before the popup's next
            // button is used.
            assertEquals("2", server().rows("orders", "lid", "5").get(0).get("status").getAsString());
            popup().getContentView().findViewById(R.id.btn_pop_next).performClick();
            Activity orders = next(pay);
            // Apart from the orders page, the pay page started nothing, and it finished itself.
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertTrue(pay.isFinishing());
            android.support.v7.widget.RecyclerView rv = orders.findViewById(R.id.rv_order);
            // There are three rows: the two orders the server already holds for this user plus the
            // new one, which comes first and shows as paid.
            waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
            assertEquals("N3全程冲刺班", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_order_title)).getText().toString());
            assertEquals("已支付", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_order_status)).getText().toString());
        } finally {
            com.alipay.sdk.app.PayTask.nextResultStatus = "6001";
        }
    }

    /**
     * Tests compare the result as "x".equals(toast()), so a missing toast does not throw.
     */
    private static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The pay page of course 5, reached through its course page and the order confirmation. */
    private static Activity payPage() {
        // Shared setup for the pay tests: course 5 at 2599 yuan, with the order confirmed on the
        // buy page.
        CourseActivity course = course(5, "N3全程冲刺班", 299900, 259900);
        course.findViewById(R.id.rl_pay).performClick();
        Activity buy = next(course);
        buy.findViewById(R.id.btn_buy).performClick();
        return next(buy);
    }

    /** WeChat handing its pay result back to the app's callback entry, as the SDK reads it. */
    private static void weChatAnswers(int errCode) {
        android.os.Bundle extras = new android.os.Bundle();
        // The response carries only the error code, and the SDK's own toBundle writes it into the
        // extras in the form the entry reads back.
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        resp.toBundle(extras);
        // The content string, version and package passed to the checksum call repeat the extras
        // beside them, so a change to one must be made to both.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://pay").putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://pay", 0x27000D00, "com.tencent.mm"));
        // The entry must finish itself after handing the result on.
        assertTrue(launch(com.example.yuanren123.jinchuanwangxiao.wxapi.WXPayEntryActivity.class, intent).isFinishing());
    }

    @Test
    public void weChatPayResultsArriveThroughTheCallbackEntry() {
        Activity pay = payPage();
        pay.findViewById(R.id.rl_pay_wx).performClick();
        android.widget.ImageView wx = pay.findViewById(R.id.iv_pay_wx);
        // Choosing WeChat sets its checkmark image after a delay, so each poll also advances the
        // clock by 100 ms.
        waitFor(() -> { idleFor(100); return wx.getDrawable() != null; });
        // Only the chosen method shows a checkmark, so the Alipay image is cleared.
        assertNull(((android.widget.ImageView) pay.findViewById(R.id.iv_pay_ali)).getDrawable());
        pay.findViewById(R.id.btn_pay).performClick();
        // The toast right after the click reports that the order is being fetched; the pay result
        // arrives later through the callback entry.
        assertEquals("获取订单中...", toast());
        // Error code −2 gives a failure and leaves the order unpaid. Code 0 on the same page then
        // marks it paid (status 2).
        weChatAnswers(-2);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("1", server().rows("orders", "lid", "5").get(0).get("status").getAsString());
        weChatAnswers(0);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals("2", server().rows("orders", "lid", "5").get(0).get("status").getAsString());
    }

    @Test
    public void jdPayConfirmsOnlyWhenTheSdkReportsPaid() {
        Activity pay = payPage();
        pay.findViewById(R.id.rl_pay_jd).performClick();
        // With no status set, the JD SDK gives its cancel answer, so the first attempt fails and
        // the order stays at status 1.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("1", server().rows("orders", "lid", "5").get(0).get("status").getAsString());
        // The paid status applies only to the second attempt and is set back in finally for later
        // tests.
        com.jdpaysdk.author.JDPayAuthor.nextPayStatus = "JDP_PAY_SUCCESS";
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            waitFor(() -> "支付成功".equals(toast()));
        } finally {
            com.jdpaysdk.author.JDPayAuthor.nextPayStatus = "JDP_PAY_CANCEL";
        }
        assertEquals("2", server().rows("orders", "lid", "5").get(0).get("status").getAsString());
    }

    @Test
    public void payRequestsThatFailSayThePaymentFailed() {
        Activity pay = payPage();
        // All three order endpoints fail, so every pay method should end in the failure toast.
        server().failing.add("pay/alipayorder.php");
        server().failing.add("pay/jdpayorder.php");
        server().failing.add("pay/wxpayorder.php");
        // No method has been chosen yet, so the page's default method is used.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        // Reset clears the latest toast, so the next wait needs a new failure toast and cannot
        // match the old one.
        org.robolectric.shadows.ShadowToast.reset();
        pay.findViewById(R.id.rl_pay_jd).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        org.robolectric.shadows.ShadowToast.reset();
        // Even a success code from the WeChat entry ends in failure while the endpoints fail.
        weChatAnswers(0);
        waitFor(() -> "支付失败".equals(toast()));
    }

    /**
     * Opens the main screen's more tab, waits for the given row to be inflated, clicks it and
     * returns the activity it starts.
     */
    private static Activity fromMyTab(int row) {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return next(main);
    }

    private static String itemText(android.support.v7.widget.RecyclerView rv, int position, int id) {
        // The position counts laid-out children, not adapter items.
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The list of a pager's tab once it has loaded. */
    private static android.support.v7.widget.RecyclerView tab(android.support.v4.view.ViewPager pager, int tab, int id) {
        // Switches the pager, takes that tab's fragment from the adapter and waits until its view
        // exists and its list has at least one laid-out row, so an empty tab cannot pass this
        // wait.
        pager.setCurrentItem(tab);
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null && ((android.support.v7.widget.RecyclerView) page.getView().findViewById(id)).getChildCount() > 0);
        return page.getView().findViewById(id);
    }

    @Test
    public void myCouponsAreListedUnusedUsedAndExpired() {
        Activity coupons = fromMyTab(R.id.rl_my_coupon);
        android.support.v4.view.ViewPager pager = coupons.findViewById(R.id.viewPager_coupon);
        String[] names = {"5元无门槛券", "10元购课券", "限时20元券"};
        int[] badges = {R.id.iv_item_coupon_notUsed, R.id.iv_item_coupon_alreadyUsed, R.id.iv_item_coupon_expired};
        // Tabs 0, 1 and 2 hold unused, used and expired coupons: two rows in the first tab and one
        // in each of the others. The last row's name and the first row's badge identify each tab.
        for (int tab = 0; tab < 3; tab++) {
            android.support.v7.widget.RecyclerView rv = tab(pager, tab, R.id.rv_coupon);
            assertEquals(tab == 0 ? 2 : 1, rv.getChildCount());
            assertEquals(names[tab], itemText(rv, rv.getChildCount() - 1, R.id.tv_coupon_name));
            assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(badges[tab]).getVisibility());
        }
        // The second unused coupon is the 5-yuan one with no minimum spend.
        assertEquals("等值5元，满0元付款后自动使用", itemText(tab(pager, 0, R.id.rv_coupon), 1, R.id.tv_coupon_title));
    }

    @Test
    public void myOrdersAreListedAllUnpaidAndPaid() {
        Activity orders = fromMyTab(R.id.rl_my_order);
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_order);
        // Tab 0 lists every order, tab 1 the unpaid one and tab 2 the paid one, in this row order.
        String[][] titles = {{"N5-N4全程班", "五十音图速成班"}, {"N5-N4全程班"}, {"五十音图速成班"}};
        for (int tab = 0; tab < 3; tab++) {
            android.support.v7.widget.RecyclerView rv = tab(pager, tab, R.id.rv_order);
            assertEquals(titles[tab].length, rv.getChildCount());
            for (int i = 0; i < titles[tab].length; i++) {
                assertEquals(titles[tab][i], itemText(rv, i, R.id.tv_item_order_title));
            }
        }
    }

    @Test
    public void aPublicCourseOpensItsAuditionPageAndACourseItsContacts() {
        LessonListActivity list = launch(LessonListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.lv_classmate);
        waitFor(() -> lv.getAdapter() != null);
        // No level is checked, so position 2 of the default list is a public course, and it opens
        // the audition page rather than a course page.
        lv.performItemClick(null, 2, 2);
        Activity aud = next(list);
        assertTrue(aud instanceof AudDetailActivity);
        assertEquals("日语发音纠正公开课", text(aud, R.id.tv_title));
        ListView info = aud.findViewById(R.id.lv_aud_detail);
        waitFor(() -> info.getAdapter() != null);
        assertEquals(2, info.getAdapter().getCount());
        // The contact number is saved before the course page opens. The contact popup's phone
        // button then starts a dial intent carrying that number as a tel: URI.
        SharedPreferencesUtils.setContactMobile(list, "400-820-1234");
        CourseActivity course = course(3, "N5-N4全程班", 199900, 149900);
        course.findViewById(R.id.rl_course).performClick();
        popup().getContentView().findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(course).getNextStartedActivity();
        assertEquals("tel:400-820-1234", dial.getData().toString());
    }

    @Test
    public void aCouponWorthTenFiftyTakesTenFiftyOffAndOneOverThePriceIsNotOffered() {
        // Adds a coupon worth 1050 hundredths (10.50 yuan) with no minimum. The second coupon
        // needs 300000 hundredths (3000 yuan) spent, which is more than course 5's 2599, so it is
        // listed as unusable.
        server().table("coupons").add(server.StubServer.obj("id", "8", "uid", "1001", "name", "半价券", "start_time", server.StubServer.day(0),
                "end_time", server.StubServer.day(9), "discount_money", "1050", "full_money", "0", "used", "N"));
        server().table("coupons").add(server.StubServer.obj("id", "9", "uid", "1001", "name", "大额券", "start_time", server.StubServer.day(0),
                "end_time", server.StubServer.day(9), "discount_money", "50000", "full_money", "300000", "used", "N"));
        Activity pay = payPage();
        pay.findViewById(R.id.rl_pay_coupon).performClick();
        Activity coupons = next(pay);
        android.view.ViewGroup able = coupons.findViewById(R.id.ll_available_coupon);
        waitFor(() -> able.getChildCount() > 0);
        // Available coupons rise from 2 to 3 and unusable ones from 0 to 1; the new 10.50 coupon
        // is the third row.
        assertEquals("可用红包（3张）", text(coupons, R.id.tv_pay_course_able));
        assertEquals("不可用红包（1张）", text(coupons, R.id.tv_pay_course_unable));
        // The list shows the value as 10.5, but the pay page shows -10.50: 2599 − 10.50 = 2588.50.
        assertEquals("10.5", ((TextView) able.getChildAt(2).findViewById(R.id.tv_item_coupon_price)).getText().toString());
        able.getChildAt(2).findViewById(R.id.rl_available).performClick();
        waitFor(() -> text(pay, R.id.tv_pay_coupon).equals("-10.50"));
        assertEquals("RMB 2588.50", text(pay, R.id.tv_pay_deal_price));
    }

    @Test
    public void aCourseBoughtBeforeCannotBeOrderedAgain() {
        // The server already holds an order for course 4, so the buy page shows 下单失败, starts
        // nothing, and the order count for lid 4 stays at 1.
        CourseActivity course = course(4, "五十音图速成班", 29900, 19900);
        course.findViewById(R.id.rl_pay).performClick();
        Activity buy = next(course);
        buy.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "下单失败".equals(toast()));
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals(1, server().rows("orders", "lid", "4").size());
    }

    @Test
    public void offlineTheCatalogueSaysSo() {
        // With no active network, the catalogue shows its toast during launch.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(LessonListActivity.class, new Intent());
        assertEquals("当前网络不可用", toast());
    }

    @Test
    public void courseVideoAnswersArrivingAfterTheScreenIsGoneAreDropped() {
        org.robolectric.android.controller.ActivityController<com.example.yuanren123.jinchuanwangxiao.kt.video.VideoStudyActivity> video =
                org.robolectric.Robolectric.buildActivity(com.example.yuanren123.jinchuanwangxiao.kt.video.VideoStudyActivity.class);
        // The stand-in answers only once the screen is gone.
        synchronized (server()) {
            // The lock on server() is held through setup and destroy, so the page's requests get
            // no answer until the page is gone.
            Activity page = video.setup().get();
            waitFor(() -> page.findViewById(R.id.video_one_exp_lv) != null && page.findViewById(R.id.rv_frag_video) != null);
            video.pause().stop().destroy();
        }
        // Once the lock is released, waiting for the server to go quiet lets the late answers
        // reach the destroyed page before the test ends.
        waitFor(() -> server().quietFor(200));
    }

    @Test
    public void pricesInHalfYuanShowTheirDecimals() {
        // 9950 and 4950 hundredths are 99.5 and 49.5 yuan, shown with one decimal, while a whole
        // amount such as 199 shows none.
        CourseActivity course = course(3, "N5-N4全程班", 9950, 4950);
        assertEquals("原价￥ 99.5元", text(course, R.id.tv_price_before));
        assertEquals("￥ 49.5元", text(course, R.id.tv_price_now));
    }
}
