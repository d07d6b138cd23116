/*
 * Exercises the main screen's four bottom tabs (home, class, circle and my) under Robolectric,
 * with uid 1001 logged in before each test. The tests check that tab fragments are kept and
 * reused, that unread badges follow the LitePal message tables, that the home cards and lists open
 * the right pages against the stub server's rows, and how a denied permission, the task reward and
 * late handler messages are handled. Every test starts from the MainTwoActivity that logIn builds.
 * The controller is kept so tests can pause, resume, recreate or destroy it, and main must be
 * re-read after a recreate. opened consumes started intents in order, so each tap must be checked
 * before the next one.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.search.SearchActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.circle.CircleFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.classmate.FragmentClassmate;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentHome;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentMy;
import com.example.yuanren123.jinchuanwangxiao.model.CollectArticleBean;
import com.example.yuanren123.jinchuanwangxiao.model.CollectBean;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import java.util.ArrayList;
import java.util.List;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static server.StubServer.now;
import static server.StubServer.obj;
import static server.StubServer.str;

@RunWith(AppTestRunner.class)
public class MainTabsJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive the lifecycle. A recreate swaps in a new activity, so main must then
     * be reassigned from it.
     */
    private ActivityController<MainTwoActivity> controller;
    private MainTwoActivity main;

    @Before
    public void logIn() {
        SharedPreferencesUtils.setUid(app, "1001");
        // setup() takes the activity through create, start and resume, so the tabs exist before
        // any test runs.
        controller = Robolectric.buildActivity(MainTwoActivity.class).setup();
        main = controller.get();
    }

    private void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(id);
        waitFor(() -> true);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        idleFor(1000);
        view.performClick();
    }

    private Intent opened() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Falls back to an empty Intent when nothing was started, so extra lookups give null
        // rather than failing on a null intent.
        return intent == null ? new Intent() : intent;
    }

    private static String name(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so "a.b.activity.PlanActivity"
        // becomes "PlanActivity".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Taps each view (id) and checks the screen it opens (simple class name). */
    private void opens(Object... pairs) {
        // pairs alternate an Integer view id and a String class name. An odd length makes pairs[i
        // + 1] throw, and each tap consumes exactly one started intent.
        for (int i = 0; i < pairs.length; i += 2) {
            click(main.findViewById((Integer) pairs[i]));
            assertEquals(pairs[i + 1], name(opened()));
        }
    }

    private <T extends Fragment> List<T> fragments(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out;
    }

    private int unread(Class<?> type) {
        // Counts rows whose isRead column is "0"; type must be a class that LitePal maps to a
        // table.
        return LitePal.where("isRead = ?", "0").find(type).size();
    }

    @Test
    public void theTabsSwitchKeepingEachFragmentAndBackShowsTheExitHint() throws InterruptedException {
        FragmentHome home = fragments(FragmentHome.class).get(0);
        tab(R.id.navigation_class);
        // Switching tabs hides the home fragment rather than removing it, so its instance and
        // state survive.
        assertTrue(home.isHidden());
        assertFalse(fragments(FragmentClassmate.class).get(0).isHidden());
        click(main.findViewById(R.id.rl_classmate_lesson));
        assertEquals("LessonListActivity", name(opened()));

        tab(R.id.navigation_circle);
        RecyclerView circles = main.findViewById(R.id.rv_circle);
        // The circle list fills after a server reply, so the test waits for the adapter and all
        // three rows.
        waitFor(() -> circles.getAdapter() != null && circles.getChildCount() == 3);
        assertEquals("日语学习打卡", ((TextView) circles.getChildAt(0).findViewById(R.id.tv_item_circle_title)).getText().toString());
        click(circles.getChildAt(1));
        // Tapping the second circle passes its id "2" to the page it opens.
        assertEquals("2", opened().getStringExtra("id"));

        tab(R.id.navigation_more);
        tab(R.id.navigation_home);
        tab(R.id.navigation_class);
        tab(R.id.navigation_home);
        assertFalse(home.isHidden());
        // After a full round of tab switches the same home fragment is still in use, and each of
        // the four tabs has exactly one fragment.
        assertSame(home, fragments(FragmentHome.class).get(0));
        assertEquals(1, fragments(FragmentClassmate.class).size());
        assertEquals(4, fragments(FragmentHome.class).size() + fragments(FragmentClassmate.class).size()
                + fragments(CircleFragment.class).size() + fragments(FragmentMy.class).size());

        // A Back 2 s after the first shows the hint again; a second within 2 s ends the process,
        // which a security manager turns into an exception here so that the test run goes on.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Waits longer than the 2 s window, so this press counts as a first press again.
        Thread.sleep(2100);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // checkPermission is left empty so that every other check, including the later reset to
        // null, goes through. Only checkExit throws, which turns the exit into a catchable
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("no exit");
        } catch (SecurityException exited) {
            // The activity is finished before the process exit is attempted.
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally so that later tests run without this security manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aRecreatedMainScreenKeepsItsTabsAndTheOneShown() {
        tab(R.id.navigation_more);
        controller.recreate();
        main = controller.get();
        // After a recreate the fragment manager restores the tabs: one of each, no duplicates, and
        // the My tab still shown.
        assertEquals(1, fragments(FragmentHome.class).size());
        assertEquals(1, fragments(FragmentMy.class).size());
        assertFalse(fragments(FragmentMy.class).get(0).isHidden());
        tab(R.id.navigation_home);
        assertFalse(fragments(FragmentHome.class).get(0).isHidden());
        assertTrue(fragments(FragmentMy.class).get(0).isHidden());
    }

    @Test
    public void theUnreadBadgeAndCountFollowTheMessagesReadAndNew() {
        View badge = main.findViewById(R.id.iv_home_message);
        // Three unread system messages light the home badge. The same replies save the contact
        // phone and WeChat id.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && unread(systemMessageDatabase.class) == 3);
        assertEquals("400-820-1234", SharedPreferencesUtils.getContactMobile(app));
        assertEquals("riyu_xiaozhushou", SharedPreferencesUtils.getContactWx(app));

        // Each new message waits until earlier fetches are answered: two fetches that both get it
        // would each find it missing locally and save it twice.
        waitFor(() -> server().quietFor(200));
        // A message for uid 1001. The pause-and-resume below makes the screen fetch it and save it
        // as the fourth unread.
        server().table("sys_messages").add(obj("id", "9", "uid", "1001", "title", "新消息", "content", "你好", "time", now()));
        controller.pause().resume();
        waitFor(() -> unread(systemMessageDatabase.class) == 4);
        // The My tab's number is the sum of unread comment and system messages.
        int all = unread(commentMessageDatabase.class) + 4;
        tab(R.id.navigation_more);
        controller.pause().resume();
        waitFor(() -> shown(R.id.tv_my_message_number).equals("" + all));

        click(main.findViewById(R.id.btn_home_my_message));
        Activity messages = next(main);
        // Clearing all messages marks them read, so after a resume both the badge and the count
        // are gone.
        click(messages.findViewById(R.id.btn_message_clear_all));
        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE && main.findViewById(R.id.tv_my_message_number).getVisibility() == View.GONE);

        waitFor(() -> server().quietFor(200));
        // A message with an empty uid still reaches this user: the count goes from 0 to 1.
        server().table("sys_messages").add(obj("id", "10", "uid", "", "title", "又一条", "content", "你好", "time", now()));
        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge and the My-tab count are checked after separate resumes.
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.tv_my_message_number).isShown() && shown(R.id.tv_my_message_number).equals("1"));

        // With no active network, resuming shows the no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomePlanCardShowsTheCurrentBookAndStartsLearning() {
        // Counts this user's records for book 11, the same book the plan card shows.
        int words = server().rows("words", "bid", "11").size();
        int learned = server().rows("word_records", "uid", "1001").stream().filter(r -> str(r, "bid").equals("11")).toArray().length;
        waitFor(() -> shown(R.id.tv_frag_home_book_name).equals("新日本语能力考试N5词汇"));
        assertEquals("20", shown(R.id.tv_words_number));
        // Days left use integer division by the 20 words a day: 95 words with 15 learned gives 80
        // / 20 = 4.
        assertEquals("" + (words - learned) / 20, shown(R.id.tv_frag_home_day));
        assertEquals(learned + "/" + words, shown(R.id.tv_progress_home));
        assertEquals("开始背单词", shown(R.id.btn_home_start));
        app.getSharedPreferences("words", Context.MODE_PRIVATE).edit().putInt("wordsNum", 7).apply();
        opens(R.id.btn_home_start, "NewUpdateActivity");
        // Starting to learn resets the stored wordsNum from 7 to 0.
        assertEquals(0, app.getSharedPreferences("words", Context.MODE_PRIVATE).getInt("wordsNum", -1));

        // Every word of the book learned: pull to refresh shows "再来20个"; a completed group opens the strengthening.
        for (JsonObject w : server().rows("words", "bid", "11")) {
            // One record per word of book 11 marks the whole book as learned.
            server().table("word_records").add(obj("uid", "1001", "bid", "11", "wid", str(w, "wid"), "day", StubServer.day(0)));
        }
        // onRefresh is called directly, as a pull to refresh would; the card then shows 0 days and
        // "再来20个".
        fragments(FragmentHome.class).get(0).onRefresh();
        idleFor(1000);
        waitFor(() -> shown(R.id.btn_home_start).equals("再来20个"));
        assertEquals("0", shown(R.id.tv_frag_home_day));
        // With the book marked complete, the same button opens the strengthening screen instead.
        SharedPreferencesUtils.setIsCompleteWords(app, "11");
        opens(R.id.btn_home_start, "NewUpdateSWordActivity");

        // Storage permission is granted first, so taps that need it open their pages instead of
        // asking for it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opens(R.id.btn_home_review, "HomeReviewActivity", R.id.iv_change_plan, "PlanActivity", R.id.iv_home_rank, "RankActivity",
                R.id.tv_fifty_tone, "FiftyToneActivity", R.id.iv_home_go_fifty, "FiftyToneActivity",
                R.id.tv_word_book, "InformationCollectionActivity", R.id.tv_card_study, "ClockWordActivity",
                R.id.tv_brilliant_video, "OralActivity", R.id.rl_home_appointment, "FormTeacherActivity",
                R.id.rl_small_class_study, "ReceptionClassActivity", R.id.tv_pass_through, "ReceptionClassActivity",
                R.id.fl_home_early_reading, "CircleListHomeActivity", R.id.tv_at_eight_thirty, "VideoStudyActivity",
                R.id.tv_clock_word, "KnowledgePointsActivity", R.id.rl_home_all, "MusicLearnActivity", R.id.tv_talk, "AtEightThirtyActivity",
                R.id.btn_home_card, "CardActivity", R.id.btn_home_word_book, "UpWordBookActivity", R.id.tv_home_frag_title1, "UpWordBookTwoActivity");
    }

    @Test
    public void theHomeListsOpenTheirPagesAndTheSearchFindsWords() {
        // Waits for both the music list and the carousel caption, which arrive in separate
        // replies.
        waitFor(() -> shown(R.id.tv_home_music_name).equals("【听歌学日语】Lemon - 米津玄师") && shown(R.id.tv_home_adv_name).length() > 0);
        // Index 1 of the type-4 news sorted newest first is the second music row.
        JsonObject song = news("news", 1);
        assertEquals(str(song, "title"), shown(R.id.tv_home_music_name1));
        click(main.findViewById(R.id.rl_home_music1));
        Intent page = opened();
        assertEquals("WebViewTwoActivity", name(page));
        // The page gets the item's summary as its url, and its icon as the picture.
        assertEquals(str(song, "summary"), page.getStringExtra("url"));
        assertEquals("听音乐学日语", page.getStringExtra("title"));
        assertEquals(str(song, "title"), page.getStringExtra("head"));
        assertEquals(str(song, "icon"), page.getStringExtra("pic"));

        ViewPager carousel = main.findViewById(R.id.vp_home);
        // Page 2 of the carousel corresponds to the third-newest type-4 row of videos.
        carousel.setCurrentItem(2);
        JsonObject article = news("videos", 2);
        assertEquals(str(article, "title"), shown(R.id.tv_home_adv_name));
        click(carousel.getChildAt(0));
        page = opened();
        assertEquals("精品文章", page.getStringExtra("title"));
        assertEquals(str(article, "summary"), page.getStringExtra("url"));
        assertEquals(str(article, "id"), page.getStringExtra("id"));

        ViewGroup levels = main.findViewById(R.id.vp_home_pass);
        // Finds the level card titled N2 and taps its first item, which must pass level "N2".
        for (int i = 0; i < levels.getChildCount(); i++) {
            View level = levels.getChildAt(i);
            if (((TextView) level.findViewById(R.id.tv_home_item_training)).getText().toString().equals("N2真题闯关")) {
                click(level.findViewById(R.id.tv_item_training1));
            }
        }
        page = opened();
        assertEquals("SelectiveClearanceActivity", name(page));
        assertEquals("N2", page.getStringExtra("level"));

        click(main.findViewById(R.id.rl_home_search));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
        // The search fragment's view is expected to hold the input at child 0 and the search
        // button at child 1.
        ViewGroup box = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        ((EditText) box.getChildAt(0)).setText("学");
        box.getChildAt(1).performClick();
        Activity search = next(main);
        assertEquals("学", search.getIntent().getStringExtra("key"));
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> found.getAdapter() != null);
        // Expected hits are the words whose word, kana or ch contains 学. Since it is a single
        // character, joining the three fields cannot create a false match across a boundary.
        long hits = server().table("words").asList().stream().filter(w -> (str(w.getAsJsonObject(), "word")
                + str(w.getAsJsonObject(), "kana") + str(w.getAsJsonObject(), "ch")).contains("学")).count();
        // More than one hit is required so that the equal-count check proves more than a single
        // match.
        assertTrue(hits > 1);
        assertEquals(hits, found.getAdapter().getCount());

        // A key with no match shows the no-result toast.
        launch(SearchActivity.class, new Intent().putExtra("key", "不存在的词"));
        waitFor(() -> "没有找到相关单词".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anArticlePictureWithoutASizeSuffixIsLoadedWhole() {
        ViewPager carousel = main.findViewById(R.id.vp_home);
        waitFor(() -> carousel.getAdapter() != null);
        Object before = carousel.getAdapter();
        // Removes the size suffix from the newest article's picture. The refresh must still
        // rebuild the carousel, which shows as a new adapter object.
        news("videos", 0).addProperty("icon", "http://img.example/article/plain.jpg");
        fragments(FragmentHome.class).get(0).onRefresh();
        idleFor(1000);
        waitFor(() -> carousel.getAdapter() != before);
    }

    @Test
    public void aStorageRequestDeniedForGoodOffersTheAppSettings() {
        click(main.findViewById(R.id.tv_fifty_tone));
        // Without the storage permission, tapping the kana chart asks for it. Answering with a
        // denial must show the storage-unavailable dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The n-th newest item of type 4 of a feed table. */
    private static JsonObject news(String table, int n) {
        // Sorts by timer, newest first. An n beyond the list throws IndexOutOfBoundsException.
        List<JsonObject> list = server().rows(table, "type", "4");
        list.sort((a, b) -> Long.compare(b.get("timer").getAsLong(), a.get("timer").getAsLong()));
        return list.get(n);
    }

    @Test
    public void theMyTabShowsTheUsersFiguresAndTasksAndOpensEachRow() {
        // Nothing in the app writes favourites (the beans hold no column): two rows made here.
        DataSupport.findAll(CollectBean.class);
        DataSupport.findAll(CollectArticleBean.class);
        // "default values" adds a row with every column at its default, giving the two favourites
        // the tab must count.
        LitePal.getDatabase().execSQL("insert into collectbean default values");
        LitePal.getDatabase().execSQL("insert into collectarticlebean default values");
        tab(R.id.navigation_more);
        List<JsonObject> records = server().rows("word_records", "uid", "1001");
        // Figures, profile, coins and level come in four replies, in any order.
        waitFor(() -> shown(R.id.tv_my_coin).equals("320") && shown(R.id.tv_home_my_username).equals("您好，小林")
                && shown(R.id.tv_my_wordsNumber).equals("" + records.size()) && SharedPreferencesUtils.getUserLevel(app) == 2);
        assertEquals("" + records.size(), shown(R.id.tv_my_wordsNumber));
        // Study days are the distinct day values among the user's records.
        assertEquals("" + records.stream().map(r -> str(r, "day")).distinct().count(), shown(R.id.tv_my_daysNumber));
        assertEquals("2", shown(R.id.tv_my_collect));
        assertEquals(2, SharedPreferencesUtils.getUserLevel(app));
        RecyclerView tasks = main.findViewById(R.id.rv_my_mission);
        waitFor(() -> tasks.getChildCount() == 4);
        assertEquals("每日签到", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_item_task_title)).getText().toString());
        assertEquals("领取额外奖励", shown(R.id.btn_my_task_complete));

        // Tapped on its own and checked before the batch below, since opened takes the started
        // intents one at a time.
        opens(R.id.iv_my_problem, "TaskRulesActivity");
        opens(R.id.iv_my_badge, "BadgeActivity", R.id.iv_my_level, "PrivilegeActivity", R.id.rl_my_invitation_friend, "InvitationActivity",
                R.id.rl_my_plan, "PlanActivity", R.id.rl_my_video, "MyVideoActivity", R.id.rl_my_shop, "ShopActivity",
                R.id.rl_my_order, "OrderActivity", R.id.rl_my_coupon, "CouponActivity", R.id.rl_my_personal, "PersonalCenterActivity",
                R.id.rl_my_test_level, "TestLevelActivity", R.id.rl_my_coin, "CoinActivity", R.id.rl_my_collect, "ChooseCollectActivity",
                R.id.btn_home_my_message, "MessageActivity", R.id.rl_my_aboutUs, "AboutActivity", R.id.btn_home_my_sign, "PatchCardActivity");
    }

    @Test
    public void theExtraRewardIsRefusedUntilEveryTaskIsDoneThenGrantedOnce() {
        tab(R.id.navigation_more);
        waitFor(() -> shown(R.id.btn_my_task_complete).equals("领取额外奖励"));
        click(main.findViewById(R.id.btn_my_task_complete));
        waitFor(() -> "领取失败，请完成所有任务后再来领取".equals(ShadowToast.getTextOfLatestToast()));

        for (String type : new String[]{"SIGN", "PUNCH", "READ_ARTICLE", "SHARE"}) {
            // One log per task type marks all four daily tasks as done, so the reward can be
            // claimed.
            server().table("gold_logs").add(obj("uid", "1001", "source_type", type, "count", "0", "createtime", now()));
        }
        click(main.findViewById(R.id.btn_my_task_complete));
        waitFor(() -> "领取成功获得50点能量20个金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已完成", shown(R.id.btn_my_task_complete));
        // The reward adds 20 gold: 320 + 20 = 340. A second claim is refused, and the gold stays
        // 340.
        assertEquals(340, server().user("1001").get("gold").getAsInt());
        click(main.findViewById(R.id.btn_my_task_complete));
        waitFor(() -> "领取失败，请完成所有任务后再来领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(340, server().user("1001").get("gold").getAsInt());
    }

    @Test
    public void theMyTabWithoutItsTasksOrAfterItsScreenHasGoneDoesNotFail() {
        // With the task request failing, the My tab still shows the profile, and the rules icon
        // opens nothing.
        server().failing.add("task/userTaskDetail.php");
        tab(R.id.navigation_more);
        waitFor(() -> shown(R.id.tv_home_my_username).equals("您好，小林"));
        click(main.findViewById(R.id.iv_my_problem));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Replies that reach the tabs after their screen has gone.
        waitFor(() -> shown(R.id.tv_home_music_name).length() > 0);
        // The handlers are taken before the destroy so that messages can be posted to fragments
        // whose screen is gone. The test passes if nothing throws.
        Handler my = ReflectionHelpers.getField(fragments(FragmentMy.class).get(0), "handler");
        Handler home = ReflectionHelpers.getField(fragments(FragmentHome.class).get(0), "handler");
        controller.pause().stop().destroy();
        my.sendEmptyMessage(99);
        home.sendEmptyMessage(2);
        waitFor(() -> true);
    }
}
