/*
 * Robolectric tests run the reward screens against the StubServer on a 360x640 dp xxhdpi screen,
 * and one test overrides the density to xhdpi. Each test sets a uid, opens a screen directly or by
 * tapping it on the home or my tab, waits for data, then checks visible texts, list rows, toasts
 * and server tables. Helpers flatten the visible texts under a view, lay out list rows by
 * scrolling to them, register a com.tencent.mm package with the signature the SDK checks, and read
 * back the request the SDK sent. Calendar tests may move the default time zone, and it is restored
 * after every test.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.patchcard.PatchCardActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.rank.LotteryRulesActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.rank.RankActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.share.ClockShareActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.patchcard.PatchCardAdapter;
import com.example.yuanren123.jinchuanwangxiao.adapter.rank.RankAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.signview.SignAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import server.StubServer;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.StubServer.obj;

/** The sign-in calendar, the clock-in share, badges, levels, the energy rank, coins. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RewardJobsTest {

    /**
     * The zone is read when the test instance is created, before any test body can move it, so
     * back() can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A make-up needs an earlier day of this month: on the 1st the app and the stand-in move to a zone where it is not. */
    private static void notTheFirst() {
        // The far-west zone is tried first. Once the default moves to a zone where today is not
        // the 1st, LocalDate.now() follows the new default, so the check fails for the second zone
        // and it is not tried.
        for (String id : new String[]{"Etc/GMT+12", "Etc/GMT-14"}) {
            if (LocalDate.now().getDayOfMonth() == 1 && LocalDate.now(ZoneId.of(id)).getDayOfMonth() != 1) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
            }
        }
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    /** The visible texts under a view, joined by "|". */
    static String texts(View view) {
        // Hidden views add nothing, and neither do their children; isShown also needs every parent
        // visible and the view attached, so a detached view gives "".
        if (!view.isShown()) {
            return "";
        }
        // Each text view adds its text followed by "|", so an owned badge row reads like
        // "早起鸟|佩戴中|" and every expected string ends in "|".
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // Children are visited depth first, in child order, so texts appear in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Logs the user in, opens the my tab, taps the view and returns the screen it opens. */
    static Activity fromMy(String uid, int id) {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), uid);
        Activity main = launch(MainTwoActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The my tab's views are created only after it is selected, so the wait is for the target
        // view to exist.
        waitFor(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return next(main);
    }

    static Activity fromHome(String uid, int id) {
        // Same as fromMy but for a view on the home tab, which is showing at launch.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), uid);
        Activity main = launch(MainTwoActivity.class, new Intent());
        waitFor(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return next(main);
    }

    /** A list item's view, laid out. */
    static View item(RecyclerView list, int position) {
        // Only rows in view get view holders, so the list is scrolled to the row first; each poll
        // idles 20 ms until the row at that position is bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> {
            idleFor(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** WeChat, signed as the real SDK checks, so the SDK sends its requests to it. */
    static void installWeChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The signature is read by reflection from the SDK's own constant, so it matches whatever
        // the SDK compares against.
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        // Installing the package lets the SDK find WeChat on the device and send its requests as
        // intents.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The message the app handed to WeChat through the SDK (waiting for it). */
    static SendMessageToWX.Req sentToWeChat() {
        // A one-slot array lets the lambda keep the last intent it polled. Each poll consumes the
        // next started activity, so any intents not addressed to com.tencent.mm are dropped along
        // the way.
        Intent[] in = new Intent[1];
        waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && in[0].getComponent().getPackageName().equals("com.tencent.mm"));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is rebuilt from the intent's extras, the bundle format that the SDK's
        // fromBundle reads.
        req.fromBundle(in[0].getExtras());
        return req;
    }

    static PopupWindow popup() {
        // This is the latest popup from any screen in the application, so it can be one that has
        // already closed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static JsonObject lastShare() {
        waitFor(() -> server().table("shares").size() > 0);
        // After waiting for at least one share, returns the one recorded last.
        return server().table("shares").get(server().table("shares").size() - 1).getAsJsonObject();
    }

    private static int offset(LocalDate today) {
        // Counts the blank cells before the 1st in a grid whose first column is Sunday: getValue
        // runs from 1 for Monday to 7 for Sunday, so % 7 gives 0 for Sunday. Example: a month that
        // starts on a Wednesday gives 3.
        return today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
    }

    @Test
    public void theCalendarMarksSignedDaysAndAMakeUpSignsAMissedOne() {
        notTheFirst();
        LocalDate today = LocalDate.now();
        server().remove("signs", r -> true);
        // Example: on the 10th, days 1 to 8 are signed and the 9th is left missed; on the 2nd
        // nothing is signed and the 1st is the missed day.
        for (int d = 1; d < today.getDayOfMonth() - 1; d++) {
            server().table("signs").add(obj("uid", "1001", "day", today.withDayOfMonth(d).toString()));
        }
        Activity card = fromMy("1001", R.id.btn_home_my_sign);
        RecyclerView grid = card.findViewById(R.id.rv_patch_card);
        // Day d sits at grid index offset + d - 1, so yesterday, day - 1, sits at offset + day -
        // 2.
        int yesterday = offset(today) + today.getDayOfMonth() - 2;
        View missed = item(grid, yesterday);
        // The grid holds the blank cells plus one cell for each day of the month.
        assertEquals(offset(today) + today.lengthOfMonth(), grid.getAdapter().getItemCount());
        assertTrue(((TextView) card.findViewById(R.id.tv_patch_card_date)).getText().toString().startsWith(today.getYear() + ""));
        assertEquals("补签：剩余2次", ((TextView) card.findViewById(R.id.tv_patch_sign)).getText().toString());
        for (int d = 1; d < today.getDayOfMonth() - 1; d++) {
            assertEquals(View.VISIBLE, item(grid, offset(today) + d - 1).findViewById(R.id.iv_item_patch_card).getVisibility());
        }
        assertEquals(View.VISIBLE, item(grid, yesterday + 1).findViewById(R.id.iv_item_patch_today).getVisibility());

        missed.findViewById(R.id.iv_item_patch_sign).performClick();
        waitFor(() -> "补签：剩余1次".equals(((TextView) card.findViewById(R.id.tv_patch_sign)).getText().toString()));
        assertEquals("补签成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, item(grid, yesterday).findViewById(R.id.iv_item_patch_card).getVisibility());
        assertEquals(View.GONE, item(grid, yesterday).findViewById(R.id.iv_item_patch_sign).getVisibility());
        // The server's data must now contain yesterday's date as a string.
        assertTrue(server().db.toString().contains(today.minusDays(1).toString()));
        // The make-up count on the server drops from 2 to 1, matching the label.
        assertEquals(1, StubServer.num(server().user("1001"), "patch_count"));
    }

    @Test
    public void withNoMakeUpsLeftTheCalendarHidesTheCountAndRefuses() {
        notTheFirst();
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1002");
        Activity card = launch(PatchCardActivity.class, new Intent());
        RecyclerView grid = card.findViewById(R.id.rv_patch_card);
        View missed = item(grid, offset(LocalDate.now()) + LocalDate.now().getDayOfMonth() - 2);
        assertEquals(View.GONE, card.findViewById(R.id.tv_patch_sign).getVisibility());
        missed.findViewById(R.id.iv_item_patch_sign).performClick();
        waitFor(() -> "补签次数不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server().rows("signs", "uid", "1002").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theClockInShareShowsTheMonthAndSharesItsPictureToMomentsAndChat() throws Exception {
        server().table("word_records").add(obj("uid", "1001", "bid", "11", "wid", "113", "day", StubServer.day(0), "time", "08:00"));
        installWeChat();
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        // Only create() runs here, so the inflater's factory can be wrapped before start and
        // resume inflate the rest.
        ActivityController<ClockShareActivity> controller = Robolectric.buildActivity(ClockShareActivity.class).create();
        Activity share = controller.get();
        LayoutInflater inflater = share.getLayoutInflater();
        LayoutInflater.Factory2 appCompat = inflater.getFactory2();
        Map<Integer, TextView> picture = new HashMap<>();
        // The factory is replaced by reflection with a wrapper: every view still comes from the
        // AppCompat factory, and each TextView created afterwards is kept by id. That way the
        // picture's texts can be read even though findViewById on the screen does not reach them.
        ReflectionHelpers.setField(inflater, "mFactory2", new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = appCompat.onCreateView(parent, name, context, attrs);
                if (view instanceof TextView) {
                    picture.put(view.getId(), (TextView) view);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        controller.start().resume().visible();

        waitFor(() -> picture.containsKey(R.id.tv_tank_day));
        assertEquals("3", ((TextView) share.findViewById(R.id.tv_share_dayNumber)).getText().toString());
        assertEquals("13", ((TextView) share.findViewById(R.id.tv_share_wordNumber)).getText().toString());
        assertEquals("打卡3天", picture.get(R.id.tv_tank_day).getText().toString());
        assertEquals("背单词13个", picture.get(R.id.tv_tank_words).getText().toString());
        assertEquals(0xFFFFF3E0, ((ColorDrawable) share.findViewById(R.id.rl_share_all).getBackground()).getColor());
        SignAdapter month = ReflectionHelpers.getField(share.findViewById(R.id.main_two_cv), "adapter");
        // The month calendar always has 31 cells. Today's cell has type 0 and the next one type 1;
        // % 31 wraps on the 31st, so index 31 becomes 0.
        assertEquals(31, month.getCount());
        assertEquals(0, month.getType(LocalDate.now().getDayOfMonth() - 1));
        assertEquals(1, month.getType(LocalDate.now().getDayOfMonth() % 31));

        share.findViewById(R.id.rl_share_one).performClick();
        SendMessageToWX.Req moments = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertTrue(moments.message.mediaObject instanceof WXImageObject);
        // Each share is also recorded on the server, and its source tells Moments (WX_CIRCLE)
        // apart from a chat (WX).
        assertEquals("WX_CIRCLE", StubServer.str(lastShare(), "source"));
        share.findViewById(R.id.rl_share_two).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat().scene);
        waitFor(() -> server().table("shares").size() == 2);
        assertEquals("WX", StubServer.str(lastShare(), "source"));
        assertEquals("PUACH", StubServer.str(lastShare(), "category"));

        share.findViewById(R.id.iv_clock_close).performClick();
        // Closing starts the home screen and finishes the share screen.
        assertEquals(MainTwoActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void withoutItsPictureTheClockInShareAsksForTodaysWordsFirst() {
        server().table("share_img").remove(0);
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        Activity share = launch(ClockShareActivity.class, new Intent());
        share.findViewById(R.id.rl_share_two).performClick();
        waitFor(() -> "完成今天的背单词任务就可以分享啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server().table("shares").size());
    }

    @Test
    public void withNoClockInThisMonthTheShareCalendarMarksToday() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1002");
        Activity share = launch(ClockShareActivity.class, new Intent());
        waitFor(() -> ReflectionHelpers.getField(share.findViewById(R.id.main_two_cv), "adapter") != null);
        SignAdapter month = ReflectionHelpers.getField(share.findViewById(R.id.main_two_cv), "adapter");
        assertEquals(31, month.getCount());
        assertEquals(2, month.getType(LocalDate.now().getDayOfMonth() - 1));
    }

    /** A row bound before, as a scrolled or refreshed list hands it on, shows the new row's own day and avatar. */
    @Test
    public void recycledRowsShowTheirOwnDayAndAvatar() {
        Context app = RuntimeEnvironment.getApplication();
        // The day list is "0" and "1", with no signed days and 2 as the count argument; the holder
        // is created with a null parent.
        PatchCardAdapter days = new PatchCardAdapter(app, Arrays.asList("0", "1"), Collections.<String>emptyList(), 2, null);
        PatchCardAdapter.ViewHolder cell = days.onCreateViewHolder(null, 0);
        days.onBindViewHolder(cell, 0);
        // The same holder is bound to position 0 and then 1, as a recycled row would be, so the
        // second bind must set the day text's visibility itself.
        days.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.tv_item_patch_card).getVisibility());

        // A single rank row is parsed from JSON with only a nickname and energy 0, so it has no
        // avatar value.
        RankAdapter rank = new RankAdapter(app, new Gson().fromJson("{\"rv\":{\"rank_data\":[{\"nickname\":\"新同学\",\"energy\":\"0\"}]}}", WinningBean.class).getRv().getRank_data());
        RankAdapter.ViewHolder row = rank.onCreateViewHolder(null, 0);
        android.widget.ImageView avatar = row.itemView.findViewById(R.id.ci_my_rank_item);
        ColorDrawable before = new ColorDrawable(0xFF112233);
        avatar.setImageDrawable(before);
        // The avatar is set to a colour first, so the bind must replace it even though this row
        // has no avatar.
        rank.onBindViewHolder(row, 0);
        assertNotSame(before, avatar.getDrawable());
    }

    @Test
    public void badgesListOwnedAndMissingOnesAndWearingOneMovesTheMark() {
        Activity badges = fromMy("1001", R.id.iv_my_badge);
        RecyclerView owned = badges.findViewById(R.id.rv_badge_horizontal);
        RecyclerView missing = badges.findViewById(R.id.rv_badge_vertical);
        assertEquals("早起鸟|佩戴中|", texts(item(owned, 0)));
        assertEquals("坚持之星|点击佩戴|", texts(item(owned, 1)));
        assertEquals("词汇达人|累计学习1000个单词|", texts(item(missing, 0)));
        assertEquals(2, missing.getAdapter().getItemCount());
        item(owned, 1).performClick();
        waitFor(() -> texts(item(owned, 1)).equals("坚持之星|佩戴中|"));
        assertEquals("早起鸟|点击佩戴|", texts(item(owned, 0)));
        assertEquals("img.example/badge/star.png", StubServer.str(server().user("1001"), "decoration_image"));
    }

    @Test
    public void withNoBadgesOnlyTheMissingListShows() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1002");
        Activity badges = launch(com.example.yuanren123.jinchuanwangxiao.activity.badge.BadgeActivity.class, new Intent());
        item(badges.findViewById(R.id.rv_badge_vertical), 3);
        assertEquals(View.GONE, badges.findViewById(R.id.tv_badge_have).getVisibility());
        assertEquals(View.GONE, badges.findViewById(R.id.rv_badge_horizontal).getVisibility());
    }

    @Test
    public void levelsShowTheCardsAtTheUsersLevelAndTheEnergy() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        Activity main = launch(MainTwoActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The level is stored in preferences after the my tab loads, so the wait comes before
        // opening the level screen.
        waitFor(() -> SharedPreferencesUtils.getUserLevel(main) == 2);
        main.findViewById(R.id.iv_my_level).performClick();
        Activity levels = next(main);
        ViewPager cards = levels.findViewById(R.id.vp_privilege);
        waitFor(() -> cards.getAdapter() != null && ((TextView) levels.findViewById(R.id.tv_privilege_number)).getText().toString().equals("450"));
        assertEquals(7, cards.getAdapter().getCount());
        assertEquals(2, cards.getCurrentItem());
        String shown = texts(cards);
        assertTrue(shown, shown.contains("Lv2 勤学者：每月2次补签机会|300点经验已达成"));
        assertTrue(shown, shown.contains("Lv3 进阶者：积分商城9.5折|升级所需600点经验"));
        RecyclerView rows = levels.findViewById(R.id.rv_privilege);
        assertEquals("LV2|当前等级|", texts(item(rows, 2)));
        assertEquals("LV1|已达成|", texts(item(rows, 1)));
        assertEquals("LV6|未达成|", texts(item(rows, 6)));
    }

    @Test
    public void coinsShowTheBalanceAndTheIncomeAndSpendingNewestFirst() {
        Activity coins = fromMy("1001", R.id.rl_my_coin);
        RecyclerView list = coins.findViewById(R.id.rv_coin);
        assertEquals("+5|连续打卡获得今币奖励5|" + StubServer.day(-1) + " 20:45:00|", texts(item(list, 0)));
        assertEquals("320", ((TextView) coins.findViewById(R.id.tv_coin_now)).getText().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("-150|积分商城兑换商品消耗今币-150|" + StubServer.day(-6) + " 12:30:00|", texts(item(list, 5)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankShowsThePodiumMyPlaceTheRestAndLastSeasonsWinnersOncePerSeason() {
        Activity rank = fromHome("1001", R.id.iv_home_rank);
        waitFor(() -> text(rank, R.id.tv_rank01_name).equals("樱井"));
        assertEquals("1320|阿杰|980|美咲|620", text(rank, R.id.tv_rank01_number) + "|" + text(rank, R.id.tv_rank02_name) + "|"
                + text(rank, R.id.tv_rank02_number) + "|" + text(rank, R.id.tv_rank03_name) + "|" + text(rank, R.id.tv_rank03_number));
        assertEquals("小林|450|4", text(rank, R.id.tv_myRank_name) + "|" + text(rank, R.id.tv_myRank_power) + "|" + text(rank, R.id.tv_myRank_number));
        assertEquals("本期领奖时间：" + StubServer.day(6), text(rank, R.id.tv_rank_time));
        RecyclerView rest = rank.findViewById(R.id.rv_rank);
        assertEquals("4|450|小林|", texts(item(rest, 0)));
        assertEquals("6|0|新同学|", texts(item(rest, 2)));
        assertEquals(3, rest.getAdapter().getItemCount());

        // The winners popup appears after a delay, so the test idles two seconds before reading
        // it.
        idleFor(2000);
        PopupWindow winners = popup();
        assertTrue(winners.isShowing());
        // The popup's window token equals this screen's decor view token, so it is attached to
        // this screen's window.
        assertEquals(rank.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) winners.getContentView().getRootView().getLayoutParams()).token);
        String shown = texts(winners.getContentView());
        assertTrue(shown, shown.contains("一等奖|樱井|") && shown.contains("三等奖|小林|") && shown.contains("马上领奖奖品"));
        winners.getContentView().findViewById(R.id.btn_item_win_cancel).performClick();
        waitFor(() -> !winners.isShowing());
        // Dismissing the popup records season "12" as seen, so a later launch must not show it
        // again.
        assertTrue(SharedPreferencesUtils.getRankTips(rank, "12"));

        rank.findViewById(R.id.iv_rank_award).performClick();
        assertTrue(texts(popup().getContentView()).contains("1：N2全程班课程|2：日语电子词典|3：50元购课券|"));
        Activity again = launch(RankActivity.class, new Intent());
        waitFor(() -> text(again, R.id.tv_rank01_name).equals("樱井"));
        idleFor(3000);
        // After the relaunch and three idle seconds, the latest popup is the award popup from
        // earlier, not a new winners list.
        assertFalse(popup() instanceof com.example.yuanren123.jinchuanwangxiao.view.popwindows.WinningListPopWindows);
    }

    @Test
    public void someoneWhoWonNothingSeesTheWinnersWithoutTheClaim() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1006");
        Activity rank = launch(RankActivity.class, new Intent());
        waitFor(() -> text(rank, R.id.tv_myRank_number).equals("5"));
        idleFor(2000);
        assertFalse(texts(popup().getContentView()).contains("马上领奖奖品"));
    }

    @Test
    public void theRankMenuOpensTheRulesAndFeedbackAndSharesToWeChatAndQQ() throws Exception {
        installWeChat();
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        // Season "12" is marked as seen beforehand, so no winners popup appears while the menu is
        // used.
        SharedPreferencesUtils.setRankTips(RuntimeEnvironment.getApplication(), "12");
        FragmentActivity rank = launch(RankActivity.class, new Intent());
        waitFor(() -> text(rank, R.id.tv_rank01_name).equals("樱井"));
        // Row 3 opens the rules, row 2 the complaint screen, and row 1 the share popup.
        menu(rank, 3);
        Activity rules = next(rank);
        assertEquals("能量排行规则", text(rules, R.id.tv_title));
        assertEquals("每期能量排名前三名可获得奖品\n能量可通过签到、背单词打卡、阅读和分享获得\n奖品将在领奖时间后3个工作日内发放", text(rules, R.id.tv_rules));
        menu(rank, 2);
        assertEquals("MakeComplaintsActivity", next(rank).getClass().getSimpleName());
        menu(rank, 1);
        popup().getContentView().findViewById(R.id.weixinghaoyou).performClick();
        SendMessageToWX.Req chat = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("快来一起学日语", chat.message.title);
        menu(rank, 1);
        popup().getContentView().findViewById(R.id.qqhaoyou).performClick();
        // With no QQ handling the share, the app's cancel toast "取消分享！" is what appears.
        waitFor(() -> "取消分享！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedOrOfflineRankClosesItsLoadingAndItsRulesWaitForTheData() {
        server().failing.add("integral/energyRankList.php");
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        FragmentActivity rank = launch(RankActivity.class, new Intent());
        waitFor(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        menu(rank, 3);
        assertNull(shadowOf(rank).getNextStartedActivity());
        ContentJobsTest.offline();
        launch(RankActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the rank's context menu and taps its row. */
    private static void menu(FragmentActivity rank, int row) {
        // Waits a second so the previous action has settled before the menu is opened again.
        idleFor(1000);
        rank.findViewById(R.id.iv_rank_more).performClick();
        // The menu fragment and its view are created after the tap, so both are waited for before
        // a row is picked.
        waitFor(() -> rank.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG) != null
                && rank.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG).getView() != null);
        ((ViewGroup) rank.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG).getView()).getChildAt(row).performClick();
        // The menu must be gone before the caller goes on, so each call starts from a closed menu.
        waitFor(() -> rank.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG) == null);
    }

    @Test
    public void offlineLevelsAndCoinsSaySo() {
        ContentJobsTest.offline();
        launch(com.example.yuanren123.jinchuanwangxiao.activity.privilege.PrivilegeActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        launch(com.example.yuanren123.jinchuanwangxiao.activity.coin.CoinActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
