/*
 * Exercises the small-class screens against StubServer with user 1001 logged in. It covers finding
 * and joining classes from the suggested list or by code; a class's members, notice popup and
 * ranking; quitting; creating a class with a picked image; and the refusal and failure paths of
 * each. Tests move between screens by clicking and then calling next, which launches whatever
 * activity the previous screen started. They check visible text, toasts and, afterwards, the
 * server's tables. Toasts and network answers arrive asynchronously, so most checks go through
 * waitFor or toastIs rather than asserting at once.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.reception.ClassDetailActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.reception.RankClassActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.reception.ReceptionClassActivity;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppTestRunner resets the server's data before each test, so rows a test adds or removes here do
 * not carry into the next one.
 */
@RunWith(AppTestRunner.class)
public class ClassJobsTest {

    @Before
    public void login() {
        // Stores uid 1001 in shared preferences before each test. A test that needs another user
        // overwrites it, as the coin-refusal test does with 1002.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Returns the last popup window shown anywhere in the application, or null when none has
        // been shown; the no-notice test relies on the null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void toastIs(String text) {
        // Polls instead of asserting because the toast follows a network answer. waitFor fails
        // with "timed out" after about 10 s if the text never appears.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void joinByCode(Activity reception, String code) {
        // Moves the clock a second before tapping, as create and tap also do, so taps in quick
        // succession are a second apart in app time.
        idleFor(1000);
        // The tap opens the join popup. The code is typed into that popup and confirmed there, and
        // popup() returns it because it is the latest one.
        reception.findViewById(R.id.ll_join_class).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_join_code)).setText(code);
        popup().getContentView().findViewById(R.id.btn_join_sure).performClick();
    }

    /** Taps 加入 on the row of the suggested list showing the class named. */
    private static void joinFromList(Activity reception, String name) {
        ListView lv = reception.findViewById(R.id.lv_reception);
        waitFor(() -> lv.getAdapter() != null);
        // Starts at position 1, skipping the first adapter row. The first test checks a count of 1
        // + 3, meaning three suggested classes follow that row.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            // Builds a fresh row view from the adapter instead of reading the on-screen children,
            // so a row that has not been laid out can still be found and tapped.
            View row = lv.getAdapter().getView(i, null, lv);
            if (((TextView) row.findViewById(R.id.tv_reception_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.btn_reception_add).performClick();
                return;
            }
        }
        // Fails with the class name as the message when no row shows it.
        fail(name);
    }

    @Test
    public void joiningClassesFromTheListAndByCode() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        // The entry view is polled for because it can be missing right after launch.
        waitFor(() -> main.findViewById(R.id.rl_small_class_study) != null);
        main.findViewById(R.id.rl_small_class_study).performClick();
        Activity reception = next(main);
        assertTrue(reception instanceof ReceptionClassActivity);
        waitFor(() -> reception.findViewById(R.id.rl_reception_2).getVisibility() == View.VISIBLE);
        // rl_reception_2 shows the user's first joined class. User 1001 starts with one
        // membership, whose title and member count are checked here.
        assertEquals("N5冲刺小班", text(reception, R.id.tv_reception_title));
        assertEquals("3人", text(reception, R.id.tv_reception_person));
        ListView lv = reception.findViewById(R.id.lv_reception);
        waitFor(() -> lv.getAdapter() != null);
        // One leading row plus three suggested classes.
        assertEquals(1 + 3, lv.getAdapter().getCount());
        // The server treats this class as full, so the join only produces a toast and adds no
        // membership.
        joinFromList(reception, "考研日语二外");
        toastIs("该小班人数已经达到上线，请加入别的小班");
        joinByCode(reception, "xb1004");
        toastIs("加入小班成功");
        waitFor(() -> reception.findViewById(R.id.rl_reception_3).getVisibility() == View.VISIBLE);
        assertEquals("动漫日语社", text(reception, R.id.tv_reception_title1));
        // The same code in upper case is refused as already joined, so join codes are matched
        // without regard to case.
        joinByCode(reception, "XB1004");
        toastIs("已经在这个班级当中了");
        joinByCode(reception, "XB9999");
        toastIs("该班级不存在");
        // Joining from the list opens the new class's detail screen with class_id "2" and finishes
        // the reception screen.
        joinFromList(reception, "早起背单词");
        Activity detail = next(reception);
        assertTrue(detail instanceof ClassDetailActivity);
        assertEquals("2", detail.getIntent().getStringExtra("class_id"));
        waitFor(reception::isFinishing);
        // Three memberships in all: the starting one plus the two successful joins.
        assertEquals(3, server().rows("class_members", "uid", "1001").size());
    }

    /**
     * Opens the class home of the user's first class by clicking its card once the joined classes
     * have loaded.
     */
    private static Activity myFirstClass() {
        ReceptionClassActivity reception = launch(ReceptionClassActivity.class, new Intent());
        waitFor(() -> reception.findViewById(R.id.rl_reception_2).getVisibility() == View.VISIBLE);
        reception.findViewById(R.id.rl_reception_2).performClick();
        return next(reception);
    }

    @Test
    public void aClassShowsItsMembersNoticeRankAndCanBeQuit() {
        Activity home = myFirstClass();
        android.support.v7.widget.RecyclerView members = home.findViewById(R.id.rv_class_detail);
        // Waits for three member views, which matches the "3人" member count shown in the header.
        waitFor(() -> members.getChildCount() == 3);
        assertEquals("N5冲刺小班", text(home, R.id.tv_reception_title2));
        assertEquals("3人", text(home, R.id.tv_reception_person2));
        assertEquals("小林", text(home, R.id.tv_class_name));
        // After two seconds of app time the notice popup has appeared by itself. It is dismissed
        // here so that the later check that it stays away means something.
        idleFor(2000);
        assertTrue(popup().isShowing());
        assertEquals("每晚10点前完成打卡哦", ((TextView) popup().getContentView().findViewById(R.id.tv_notice_content)).getText().toString());
        popup().dismiss();
        idleFor(1000);
        home.findViewById(R.id.rl_to_detail_class).performClick();
        Activity rank = next(home);
        android.support.v7.widget.RecyclerView ranked = rank.findViewById(R.id.rv_rank_class);
        waitFor(() -> ranked.getChildCount() == 3);
        assertEquals("小林", text(rank, R.id.tv_rank_class_name));
        android.view.ViewGroup bar = rank.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which is how the test reaches the navigation
        // button. Going back from the ranking starts the class home again rather than only
        // finishing.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Activity again = next(rank);
        // Even three seconds after returning, no notice popup is showing on this second visit.
        idleFor(3000);
        assertFalse(popup().isShowing());
        again.findViewById(R.id.iv_class_detail).performClick();
        Activity detail = next(again);
        assertEquals("N5冲刺小班", text(detail, R.id.tv_detail_classname));
        detail.findViewById(R.id.tv_detail_to_more).performClick();
        Activity more = next(detail);
        android.widget.GridView grid = more.findViewById(R.id.gv_more);
        // Three members plus one extra cell in the grid.
        assertEquals(3 + 1, grid.getAdapter().getCount());
        idleFor(1000);
        // Quitting from the detail screen starts the reception screen. This was the user's only
        // membership, so none remain afterwards.
        detail.findViewById(R.id.btn_to_exit).performClick();
        Activity back = next(detail);
        assertTrue(back instanceof ReceptionClassActivity);
        waitFor(() -> back.findViewById(R.id.rl_reception_1).getVisibility() == View.VISIBLE);
        assertEquals(0, server().rows("class_members", "uid", "1001").size());
    }

    private static Activity createPage() {
        ReceptionClassActivity reception = launch(ReceptionClassActivity.class, new Intent());
        // Opens the create-class screen from the reception screen's header.
        reception.findViewById(R.id.rl_head_reception_create).performClick();
        return next(reception);
    }

    private static void create(Activity page, String name) {
        idleFor(1000);
        ((EditText) page.findViewById(R.id.et_create_name)).setText(name);
        page.findViewById(R.id.btn_to_create).performClick();
    }

    @Test
    public void creatingAClassWithAPickedImage() {
        Activity page = createPage();
        // The head image stays empty until one is picked.
        waitFor(() -> ((android.widget.ImageView) page.findViewById(R.id.iv_create_head)).getDrawable() == null);
        page.findViewById(R.id.rl_go_head).performClick();
        // Keeps the intent that was started for a result, so the picked image can be delivered
        // back to the create page with receiveResult, as the system would do on return.
        Intent pick = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity head = next(page);
        android.widget.GridView grid = head.findViewById(R.id.gv_head_portrait);
        assertEquals(5, grid.getAdapter().getCount());
        // Selects grid position 2; submitting then returns that image's URL as the "select" extra.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_item_select).performClick();
        idleFor(1000);
        head.findViewById(R.id.btn_sub).performClick();
        assertEquals("img.example/class/c3.png", shadowOf(head).getResultIntent().getStringExtra("select"));
        shadowOf(page).receiveResult(pick, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
        // A name made only of spaces is refused. The toast is checked without waiting because it
        // appears during the tap itself.
        create(page, "  ");
        assertEquals("小班名称不能为空", ShadowToast.getTextOfLatestToast());
        create(page, "周末读书会");
        toastIs("创建小班成功");
        assertTrue(page.isFinishing());
        // Looks up the created class by name. It must store the picked image and list the creator
        // as its single member.
        com.google.gson.JsonObject made = server().rows("classes", "name", "周末读书会").get(0);
        assertEquals("img.example/class/c3.png", made.get("img").getAsString());
        assertEquals(1, server().rows("class_members", "class_id", made.get("class_id").getAsString()).size());
        ReceptionClassActivity reception = launch(ReceptionClassActivity.class, new Intent());
        // The new class now appears as the user's first card on a freshly launched reception
        // screen.
        waitFor(() -> "周末读书会".equals(text(reception, R.id.tv_reception_title1)));
    }

    @Test
    public void creatingIsRefusedWithTooFewCoinsOrTooManyClasses() {
        // User 1002 lacks the coins to create a class. The same page is then reused as user 1001
        // with two extra memberships, giving three, which hits the class limit.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1002");
        Activity page = createPage();
        create(page, "新班");
        toastIs("创建小班所需金币不足");
        server().table("class_members").add(server.StubServer.obj("class_id", "2", "uid", "1001", "join_day", server.StubServer.day(0)));
        server().table("class_members").add(server.StubServer.obj("class_id", "4", "uid", "1001", "join_day", server.StubServer.day(0)));
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        create(page, "新班");
        toastIs("最多可以加入三个小班");
        assertFalse(page.isFinishing());
        // Neither refusal wrote a class row.
        assertTrue(server().rows("classes", "name", "新班").isEmpty());
    }

    @Test
    public void joiningAFourthClassIsRefused() {
        // Two added memberships put user 1001 in three classes, which makes rl_reception_4, the
        // third card, visible.
        server().table("class_members").add(server.StubServer.obj("class_id", "2", "uid", "1001", "join_day", server.StubServer.day(0)));
        server().table("class_members").add(server.StubServer.obj("class_id", "3", "uid", "1001", "join_day", server.StubServer.day(0)));
        ReceptionClassActivity reception = launch(ReceptionClassActivity.class, new Intent());
        waitFor(() -> reception.findViewById(R.id.rl_reception_4).getVisibility() == View.VISIBLE);
        joinFromList(reception, "动漫日语社");
        toastIs("最多可以加入三个小班");
        // Resets the toasts so the second identical message can only come from the join by code.
        ShadowToast.reset();
        joinByCode(reception, "XB1004");
        toastIs("最多可以加入三个小班");
    }

    @Test
    public void aCreationLeftUnansweredChangesNothing() {
        Activity page = createPage();
        String url = System.getProperty("server.url");
        // Points the app at an address the request cannot reach, so creating fails. The finally
        // block restores the URL so that later requests reach the server again.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            // Wraps the page's handler field to count its messages. One counted message shows that
            // the failure was delivered, and the page must stay open afterwards.
            java.util.concurrent.atomic.AtomicInteger answered = handled(page, "handler");
            create(page, "新班");
            waitFor(() -> answered.get() == 1);
        } finally {
            System.setProperty("server.url", url);
        }
        assertFalse(page.isFinishing());
    }

    @Test
    public void aClassLeftElsewhereLeavesNoCardOnReturn() {
        server().table("class_members").add(server.StubServer.obj("class_id", "2", "uid", "1001", "join_day", server.StubServer.day(0)));
        server().table("class_members").add(server.StubServer.obj("class_id", "3", "uid", "1001", "join_day", server.StubServer.day(0)));
        // Builds with setup directly so the test keeps the controller and can pause and resume
        // this same instance.
        ActivityController<ReceptionClassActivity> reception = Robolectric.buildActivity(ReceptionClassActivity.class).setup();
        View third = reception.get().findViewById(R.id.rl_reception_4);
        waitFor(() -> third.getVisibility() == View.VISIBLE);
        // Removes the third membership on the server while the screen is showing. Resuming must
        // reload the classes and hide the third card.
        server().remove("class_members", m -> m.get("class_id").getAsString().equals("3") && m.get("uid").getAsString().equals("1001"));
        reception.pause().resume();
        waitFor(() -> third.getVisibility() == View.GONE);
    }

    private static void loadFails(Class<? extends Activity> page, String message) {
        // Launches the page for class 1, waits for the expected toast and then checks that the
        // latest dialog, the loading one, is no longer showing.
        launch(page, new Intent().putExtra("class_id", "1"));
        toastIs(message);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void classPagesThatCannotLoadCloseTheirLoadingAndSaySo() {
        // Puts both endpoints into the server's failing set so they give the unstable-network
        // toast. The offline calls below then cover the no-network path.
        server().failing.add("miniclass/classDetail.php");
        server().failing.add("miniclass/classRankDetail.php");
        loadFails(ClassDetailActivity.class, "网络不稳定");
        // Resets the toasts so the second page's identical message is not satisfied by the first
        // page's toast.
        ShadowToast.reset();
        loadFails(RankClassActivity.class, "网络不稳定");
        ContentJobsTest.offline();
        loadFails(ClassDetailActivity.class, "当前网络不可用");
        loadFails(RankClassActivity.class, "当前网络不可用");
    }

    @Test
    public void aRankingAnsweredAfterTheScreenIsGoneIsDropped() {
        ActivityController<RankClassActivity> rank = Robolectric.buildActivity(RankClassActivity.class, new Intent().putExtra("class_id", "1"));
        java.util.concurrent.atomic.AtomicInteger answered;
        // The stand-in answers only once the screen is gone.
        synchronized (server()) {
            // Holding the server object's lock through setup and teardown keeps the answer back
            // until destroy has run. Once the lock is released, the counting wrapper sees the late
            // answer reach the destroyed screen's handler, and the test passes only if handling it
            // does not throw.
            answered = handled(rank.setup().get(), "handler");
            rank.pause().stop().destroy();
        }
        waitFor(() -> answered.get() == 1);
    }

    @Test
    public void aClassWithoutANoticeSaysSo() {
        // Empties class 1's announcement in the server's data before any screen loads it.
        server().rows("classes", "class_id", "1").get(0).addProperty("announcement", "");
        Activity home = myFirstClass();
        waitFor(() -> "N5冲刺小班".equals(text(home, R.id.tv_reception_title2)));
        idleFor(2000);
        // No popup window has been shown at all, so popup() returns null.
        assertNull(popup());
        home.findViewById(R.id.iv_class_notice).performClick();
        assertEquals("该小班暂无公告", ShadowToast.getTextOfLatestToast());
    }
}
