/*
 * Drives the vocabulary app end to end under Robolectric: each test opens screens, taps their
 * views and then checks the text shown, the latest toast or popup, and the rows that the
 * StubServer tables returned by server() hold afterwards. Before each test, login stores user
 * 1001, registers every new media player in the players list and makes every audio source report a
 * 500 ms length with no preparation delay. Audio checks read that list, so they only see players
 * the app created after login ran. Several tests change server rows or preferences first, so the
 * app reads the changed data when a screen loads.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.TestLevelActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.guidance.GuidanceActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.pass.BarriersActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.plan.PlanActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.review.HomeReviewActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.share.ClockShareActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.strengthen.NewStrengthenActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.test.ExaminationActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.update.NewUpdateActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.update.NewUpdateSWordActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.update.UpCardDataActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.words.NewWordsActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.spell.SpellAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.myHorn.MyHornView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every MediaPlayer in these tests is backed by SpeedMediaPlayer, so the app's speed calls work on
 * the player that the audio checks inspect.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = WordJobsTest.SpeedMediaPlayer.class)
public class WordJobsTest {

    /** Robolectric's player has no playback speed, which the app sets on API 23 and later. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // A fresh default object is returned on each call, so a speed the app set earlier is
            // not kept; a later read gets the defaults again.
            return new PlaybackParams();
        }
    }

    /**
     * Filled in creation order by the create listener, so the last element is the player the app
     * made most recently.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void login() {
        // User 1001 is the default account; the guidance and level-test cases replace it with 1002
        // or 1003 before opening any screen.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // MediaInfo takes the duration and then the preparation delay, so every source lasts 500
        // ms and prepares at once, including the word URLs that no server answers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Whether the app's last media player has started the given audio. */
    private boolean plays(String url) {
        // Needs at least one player created since login; on an empty list this get call throws.
        ShadowMediaPlayer last = shadowOf(players.get(players.size() - 1));
        // Both must hold: a player that stopped, or one that failed through failPlayer, no longer
        // counts even when its source matches.
        return last.getState() == ShadowMediaPlayer.State.STARTED && last.getDataSource().equals(DataSource.toDataSource(url));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View pop() {
        // Only the popup shown most recently is seen, so callers must open the popup just before
        // reading it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static MainTwoActivity home() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        // The book name is filled in after the screen is created, so an empty name means the home
        // data has not arrived yet.
        waitFor(() -> text(main, R.id.tv_frag_home_book_name).length() > 0);
        return main;
    }

    /** Taps the kana of the given text in order on the spelling keyboard. */
    private static void spell(Activity screen, String word) {
        RecyclerView rv = screen.findViewById(R.id.rv_new_words_spell);
        // Keeps a key from being tapped twice when a character repeats or when two keys carry the
        // same kana; the first unused match wins.
        List<View> used = new ArrayList<>();
        for (char c : word.toCharArray()) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView key = rv.getChildAt(i).findViewById(R.id.btn_spell);
                // A character with no unused matching key is skipped and nothing is tapped for it.
                if (!used.contains(key) && key.getText().toString().equals(String.valueOf(c))) {
                    used.add(key);
                    key.performClick();
                    break;
                }
            }
            // The condition is already true, so this call only runs whatever waitFor does between
            // its checks, once between each pair of taps.
            waitFor(() -> true);
        }
    }

    @Test
    public void learnTheDaysWordsSpellsThemAndClocksIn() {
        // With day_words at 2 the day's group is two words, so the progress label starts at "1/2".
        StubServer.first(server().table("plans"), "uid", "1001").addProperty("day_words", 2);
        MainTwoActivity main = home();
        assertEquals("新日本语能力考试N5词汇", text(main, R.id.tv_frag_home_book_name));
        assertEquals("开始背单词", text(main, R.id.btn_home_start));
        main.findViewById(R.id.btn_home_start).performClick();
        Activity update = next(main);
        assertTrue(update instanceof NewUpdateActivity);
        Activity words = next(update);
        assertTrue(words instanceof NewWordsActivity);
        waitFor(() -> text(words, R.id.tv_new_words_progress).length() > 0);
        assertEquals("1/2", text(words, R.id.tv_new_words_progress));
        assertEquals("小的", text(words, R.id.tv_new_words_ch));
        words.findViewById(R.id.horn_new_words).performClick();
        waitFor(() -> plays("http://media.example/media/file.php?f=w113.mp3"));
        // Tapping さ, 小, い in that order misspells 小さい; the test expects an error toast naming the
        // right answer and no move to "2/2".
        spell(words, "さ小い");
        assertEquals("拼写错误，正确答案：小さい", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(words, R.id.tv_new_words_progress));
        spell(words, "小さい");
        assertEquals("2/2", text(words, R.id.tv_new_words_progress));
        spell(words, "高い");
        Activity share = next(words);
        assertTrue(share instanceof ClockShareActivity);
        // Fourteen records for user 1001 after two words learned; the next test expects 13 after
        // one word, so both assume twelve rows for this user before the run.
        assertEquals(14, server().rows("word_records", "uid", "1001").size());
        MainTwoActivity after = home();
        assertEquals("14", text(after, R.id.tv_home_have_study));
        // After the day's group is done, the start button offers two more words and leads to the
        // strengthen flow instead of the new-words flow.
        assertEquals("再来2个", text(after, R.id.btn_home_start));
        after.findViewById(R.id.btn_home_start).performClick();
        Activity more = next(after);
        assertTrue(more instanceof NewUpdateSWordActivity);
        assertTrue(next(more) instanceof NewStrengthenActivity);

        // The next day the start button learns that day's group again.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("isCompleteWords11", StubServer.day(-1)).apply();
        // The key is "isCompleteWords" followed by book id 11; setting it to yesterday makes
        // today's group count as not done, so the button goes back to the new-words flow.
        idleFor(1000);
        after.findViewById(R.id.btn_home_start).performClick();
        assertTrue(next(after) instanceof NewUpdateActivity);
    }

    @Test
    public void theDaysWordsMissingLocallyAreNeitherShownNorRecorded() {
        StubServer.first(server().table("plans"), "uid", "1001").addProperty("day_words", 2);
        // Book 11 is chosen, but no WordDatabase row exists for it yet, so the first launch finds
        // no local words.
        SharedPreferencesUtils.SaveBid(RuntimeEnvironment.getApplication(), "11");
        Activity none = launch(NewWordsActivity.class, new Intent());
        waitFor(() -> "本地没有今天的单词".equals(ShadowToast.getTextOfLatestToast()));
        // With no local words the screen is expected to show the toast and close itself.
        assertTrue(none.isFinishing());
        WordDatabase word = new WordDatabase();
        // The only local word has tag 113, so the group shrinks to one word ("1/1") even though
        // day_words is 2.
        word.setTag(113);
        word.setJa("小さい");
        word.setBid("11");
        word.save();
        Activity words = launch(NewWordsActivity.class, new Intent());
        waitFor(() -> text(words, R.id.tv_new_words_progress).equals("1/1"));
        spell(words, "小さい");
        assertTrue(next(words) instanceof ClockShareActivity);
        List<JsonObject> records = server().rows("word_records", "uid", "1001");
        // One new record on top of the twelve: index 12 is the row this run added, and its wid is
        // expected to equal the saved tag.
        assertEquals(13, records.size());
        assertEquals("113", StubServer.str(records.get(12), "wid"));
    }

    @Test
    public void strengthenRewritesTheBookAndReviewMarksTheTickedWords() {
        SharedPreferencesUtils.SaveBid(RuntimeEnvironment.getApplication(), "11");
        // Clearing imgtype on word 113 before the strengthen screen starts; the test then expects
        // 14 words in the practice.
        StubServer.first(server().table("words"), "wid", "113").addProperty("imgtype", "");
        Activity strengthen = next(launch(NewUpdateSWordActivity.class, new Intent()));
        assertEquals("强化练习", text(strengthen, R.id.tv_new_words_title));
        waitFor(() -> text(strengthen, R.id.tv_new_words_progress).equals("1/14"));
        MainTwoActivity main = home();
        main.findViewById(R.id.btn_home_review).performClick();
        Activity review = next(main);
        // The review screen is expected to list 12 words to review with 0% mastered.
        waitFor(() -> text(review, R.id.tv_review_number).equals("待复习单词：12个"));
        assertEquals("掌握程度：0%", text(review, R.id.tv_review_percent));
        review.findViewById(R.id.btn_review_mark).performClick();
        View pop = pop();
        RecyclerView rv = pop.findViewById(R.id.rv_statistics_item);
        // More than two children are needed because rows 1 and 2 are ticked below.
        waitFor(() -> rv.getChildCount() > 2);
        assertEquals("先生", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_item_statistics_word)).getText().toString());
        rv.getChildAt(1).findViewById(R.id.cb_item_statistics).performClick();
        rv.getChildAt(2).findViewById(R.id.cb_item_statistics).performClick();
        // The popup's count follows the ticks, so two ticked rows read "共：2个" before the mark
        // button is pressed.
        waitFor(() -> ((TextView) pop.findViewById(R.id.tv_pop_wordsNumber)).getText().toString().equals("共：2个"));
        pop.findViewById(R.id.btn_pop_sign).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ticking rows 1 and 2 is expected to store exactly words 102 and 103 in the word_marks
        // table, in that order.
        assertEquals("[102, 103]", wids(server().table("word_marks")));
    }

    private static String wids(JsonArray rows) {
        List<String> out = new ArrayList<>();
        rows.forEach(r -> out.add(r.getAsJsonObject().get("wid").getAsString()));
        return out.toString();
    }

    private static ViewGroup cards(Activity show) {
        // The card words sit in the first child of the csv view, so child i of that group is card
        // i.
        return (ViewGroup) ((ViewGroup) show.findViewById(R.id.csv)).getChildAt(0);
    }

    private static String cardWord(Activity show, int i) {
        return ((TextView) cards(show).getChildAt(i).findViewById(R.id.tv_card_ja)).getText().toString();
    }

    @Test
    public void wordCardsFetchMissingWordsAndShowTheShortLastSet() {
        MainTwoActivity main = home();
        main.findViewById(R.id.btn_home_card).performClick();
        Activity cards = next(main);
        ExpandableListView list = cards.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Group 0 of the card list is expected to have two sets.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        list.expandGroup(0);
        // In the flat positions of an expanded ExpandableListView, 0 is the group header, 1 its
        // first child and 2 its second, so this opens the second set, the short last one.
        list.performItemClick(null, 2, 0);
        Activity show = next(cards);
        // The card screen is expected to close at once and open UpCardDataActivity, which fetches
        // the missing words and then shows the set.
        assertTrue(show.isFinishing());
        Activity up = next(show);
        assertTrue(up instanceof UpCardDataActivity);
        Activity set = next(up);
        assertEquals("卡片学习", text(set, R.id.tv_title));
        // The short last set holds 6 cards, against 20 in the full first set opened below.
        assertEquals(6, cards(set).getChildCount());
        assertEquals("時間", cardWord(set, 0));
        cards(set).getChildAt(1).findViewById(R.id.iv_card_word_audio).performClick();
        waitFor(() -> plays("http://media.example/media/file.php?f=w122.mp3"));
        // The failed player no longer counts as playing, so the check below turns false.
        failPlayer(players.get(players.size() - 1));
        assertFalse(plays("http://media.example/media/file.php?f=w122.mp3"));
        // The card list from the first screen is reused; flat position 1 is the first set of group
        // 0.
        list.performItemClick(null, 1, 0);
        Activity first = next(cards);
        assertEquals(20, cards(first).getChildCount());
        assertEquals("駅", cardWord(first, 19));
    }

    /** Makes the player fail as a device does: a call in its error state then throws. */
    private static void failPlayer(MediaPlayer player) {
        // The behaviour must be set before the error: once the error listener runs the player is
        // in its error state, and from then on a call in that state throws.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }

    @Test
    public void theHornGoesIdleWhenItsAudioIsBlankFailsToLoadOrFailsToPlay() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MyHornView horn = new MyHornView(host, null);
        View still = horn.findViewById(R.id.iv_view_horn);
        // A blank URL is expected to leave the still horn icon visible without playing.
        horn.Play(" ", "", host);
        waitFor(() -> still.getVisibility() == View.VISIBLE);
        // Registering an IOException for this source makes setting it as a data source throw, the
        // load failure case.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/none.mp3"), new IOException());
        horn.Play("http://media.example/none.mp3", "", host);
        waitFor(() -> still.getVisibility() == View.VISIBLE);
        horn.Play("http://media.example/media/file.php?f=w113.mp3", "", host);
        // While audio plays the still icon is hidden; it returns when the player fails below.
        waitFor(() -> plays("http://media.example/media/file.php?f=w113.mp3") && still.getVisibility() == View.GONE);
        failPlayer(players.get(players.size() - 1));
        waitFor(() -> still.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecycledSpellingKeyShowsItsOwnHighlightAndMarker() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Two keys, へ at position 0 and あ at position 1; the last list holds only あ.
        SpellAdapter adapter = new SpellAdapter(Arrays.asList("へ", "あ"), host, new Handler(), Arrays.asList("あ"));
        SpellAdapter.ViewHolder key = adapter.createViewHolder(new FrameLayout(host), 0);
        // The holder is bound to あ first and then reused for へ, so anything the first bind set on
        // the views must be replaced by the second.
        adapter.bindViewHolder(key, 1);
        adapter.bindViewHolder(key, 0);
        assertEquals(View.VISIBLE, key.itemView.findViewById(R.id.iv_spell_sign).getVisibility());
        // 0xFF333333 is the opaque colour #333333 as an ARGB int, the colour getCurrentTextColor
        // returns for へ.
        assertEquals(0xFF333333, ((TextView) key.itemView.findViewById(R.id.btn_spell)).getCurrentTextColor());
    }

    @Test
    public void planSetsWordsPerDayForThePickedBookAndHomeFollows() {
        MainTwoActivity main = home();
        main.findViewById(R.id.iv_change_plan).performClick();
        Activity plan = next(main);
        RecyclerView rv = plan.findViewById(R.id.rv_plan);
        // Two plans are expected: book 11 (N5) first and book 12 (N4) second.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("新日本语能力考试N5词汇", text(plan, R.id.tv_plan_name));
        assertEquals("每天20个单词", text(plan, R.id.tv_plan_count));
        rv.getChildAt(1).findViewById(R.id.iv_plan_normal).performClick();
        waitFor(() -> text(plan, R.id.tv_plan_name).equals("新日本语能力考试N4词汇"));
        plan.findViewById(R.id.btn_plan_set).performClick();
        View pop = pop();
        View wheel = pop.findViewById(R.id.wv_day1);
        // The tap point is the wheel's centre plus two rows of 40 dp converted to pixels, so it
        // lands two rows below the current pick; the test then expects 20 words a day to become
        // 30.
        float y = wheel.getHeight() / 2f + 2 * 40 * wheel.getResources().getDisplayMetrics().density;
        // A down and an up at the same point with no move between them make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        pop.findViewById(R.id.btn_pop_plan_sub).performClick();
        waitFor(() -> "计划设置成功".equals(ShadowToast.getTextOfLatestToast()) && text(plan, R.id.tv_plan_count).equals("每天30个单词"));
        JsonObject set = rowOf("plans", "1001", "12");
        assertEquals(30, set.get("day_words").getAsInt());
        // The picked book 12 gets isset 1 and the old book 11 gets isset 2.
        assertEquals(1, set.get("isset").getAsInt());
        assertEquals(2, rowOf("plans", "1001", "11").get("isset").getAsInt());
        // With the old book's group done today, the start button follows the new book.
        SharedPreferencesUtils.setIsCompleteWords(RuntimeEnvironment.getApplication(), "11");
        MainTwoActivity after = home();
        assertEquals("新日本语能力考试N4词汇", text(after, R.id.tv_frag_home_book_name));
        after.findViewById(R.id.btn_home_start).performClick();
        assertTrue(next(after) instanceof NewUpdateActivity);
    }

    private static JsonObject rowOf(String table, String uid, String bid) {
        // Matches both uid and bid; get(0) throws when no row matches.
        return StubServer.rows(server().table(table), r -> r.get("uid").getAsString().equals(uid) && r.get("bid").getAsString().equals(bid)).get(0);
    }

    @Test
    public void addBookListsBooksByCategoryAndAddsOne() {
        MainTwoActivity main = home();
        main.findViewById(R.id.iv_change_plan).performClick();
        Activity plan = next(main);
        plan.findViewById(R.id.btn_plan_add).performClick();
        Activity add = next(plan);
        ListView lv = add.findViewById(R.id.lv_add_book);
        waitFor(() -> lv.getAdapter() != null);
        // The category buttons are looked up by ids 0 and 1, so the screen must give its radio
        // buttons their index as id.
        assertEquals("能力考试", ((RadioButton) add.findViewById(0)).getText().toString());
        assertEquals(1, lv.getAdapter().getCount());
        ((RadioButton) add.findViewById(1)).setChecked(true);
        assertEquals(2, lv.getAdapter().getCount());
        // getView with no convert view builds a fresh row; its click listener set in getView is
        // what the tap below reaches.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("动漫日语高频词", ((TextView) row.findViewById(R.id.tv_add_book_name)).getText().toString());
        row.findViewById(R.id.rl_add_book_item).performClick();
        View pop = pop();
        assertEquals("3词", ((TextView) pop.findViewById(R.id.tv_pop_add_book_number)).getText().toString());
        pop.findViewById(R.id.btn_add_book_sure).performClick();
        // The new plan raises user 1001's plans to three, and the list, reloaded, is expected to
        // drop the added book and keep one.
        waitFor(() -> server().rows("plans", "uid", "1001").size() == 3 && lv.getAdapter().getCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A book added this way is stored with isset 2, like the book that stops being current on
        // the plan screen.
        assertEquals(2, rowOf("plans", "1001", "15").get("isset").getAsInt());
    }

    @Test
    public void aNewUserPicksAFirstBookInTheGuidance() {
        // User 1002 has no plan yet, which is what sends the welcome screen to the guidance.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1002");
        Activity welcome = launch(WelcomeActivity.class, new Intent());
        welcome.findViewById(R.id.rl_welcome_pass).performClick();
        Activity guide = next(welcome);
        assertTrue(guide instanceof GuidanceActivity);
        RecyclerView rv = guide.findViewById(R.id.rv_guidance);
        waitFor(() -> rv.getChildCount() == 5);
        guide.findViewById(R.id.btn_guidance_start).performClick();
        // Pressing start with no book picked is expected to only show a toast and stay on the
        // guidance.
        assertEquals("请选择一本书", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).findViewById(R.id.iv_item_guidance).performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_item_guidance_selected).getVisibility());
        // A one-second pass between the pick and the start press.
        idleFor(1000);
        guide.findViewById(R.id.btn_guidance_start).performClick();
        MainTwoActivity main = (MainTwoActivity) next(guide);
        waitFor(() -> text(main, R.id.tv_frag_home_book_name).length() > 0);
        assertEquals("新日本语能力考试N4词汇", text(main, R.id.tv_frag_home_book_name));
        // The first pick becomes the current plan: row for book 12 with isset 1.
        assertEquals(1, rowOf("plans", "1002", "12").get("isset").getAsInt());
    }

    /** Taps the option of the level test whose text is given, then lets its one-second pause pass. */
    private static void answer(Activity exa, String option) {
        GridView gv = exa.findViewById(R.id.gv_exa);
        // Every option of the current question is checked; each match is clicked, since the loop
        // does not stop at the first.
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            // A fresh view per option; only its click listener is used, it is never added to the
            // grid.
            View item = gv.getAdapter().getView(i, null, gv);
            if (((TextView) item.findViewById(R.id.tv_exa_item)).getText().toString().equals(option)) {
                item.findViewById(R.id.rl_exa).performClick();
            }
        }
        idleFor(1000);
    }

    @Test
    public void levelTestScoresTheAnswersAndTheNextVisitShowsTheLevel() {
        // User 1003 starts with no stored level, so the screen first shows "?" and the test title.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1003");
        MainTwoActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        waitFor(() -> main.findViewById(R.id.rl_my_test_level) != null);
        main.findViewById(R.id.rl_my_test_level).performClick();
        Activity level = next(main);
        waitFor(() -> text(level, R.id.tv_test_level_show).equals("?"));
        assertEquals(View.VISIBLE, level.findViewById(R.id.tv_test_title).getVisibility());
        GridView gv = level.findViewById(R.id.gv_test);
        // Picks the fifth level cell before starting the test.
        gv.performItemClick(gv.getAdapter().getView(4, null, gv), 4, 4);
        level.findViewById(R.id.btn_test_exa).performClick();
        Activity exa = next(level);
        waitFor(() -> text(exa, R.id.tv_exa_number).equals("1/3"));
        assertEquals("「がっこう」の漢字はどれですか。", text(exa, R.id.tv_exa_question));
        answer(exa, "学校");
        // The number label moves to the next question after the one-second pause that answer lets
        // pass.
        assertEquals("2/3", text(exa, R.id.tv_exa_number));
        answer(exa, "のみます");
        answer(exa, "たかい");
        Activity score = next(exa);
        // Two right answers out of three give 2 × 100 / 3 = 66.67, shown as 66, with no decimals;
        // 66 is at least 60, so it passes.
        assertEquals("66", text(score, R.id.tv_score));
        assertEquals(View.VISIBLE, score.findViewById(R.id.tv_score_success).getVisibility());
        waitFor(() -> server().rows("eval_records", "uid", "1003").size() == 1);
        // The first and third questions were right, so their topic ids 1 and 3 are sent, joined by
        // a comma.
        assertEquals("1,3", server().rows("eval_records", "uid", "1003").get(0).get("correct_topic_ids").getAsString());
        Activity again = launch(TestLevelActivity.class, new Intent());
        // On a later visit the stored result shows as level N5 and hides the test title.
        waitFor(() -> text(again, R.id.tv_test_level_show).equals("N5"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_test_title).getVisibility());
    }

    private static RecyclerView options(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_barriers);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    private static String option(Activity screen, int row) {
        return ((TextView) options(screen).getChildAt(row).findViewById(R.id.tv_item_barriers_name)).getText().toString();
    }

    @Test
    public void quizLevelAnswersEachQuestionAndShowsTheResult() {
        MainTwoActivity main = home();
        ViewPager vp = main.findViewById(R.id.vp_home_pass);
        View n3 = null;
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The pages are matched by their title text; if none reads "N3真题闯关", n3 stays null.
            if (((TextView) vp.getChildAt(i).findViewById(R.id.tv_home_item_training)).getText().toString().equals("N3真题闯关")) {
                n3 = vp.getChildAt(i);
            }
        }
        n3.findViewById(R.id.tv_item_training2).performClick();
        Activity levels = next(main);
        ListView lv = levels.findViewById(R.id.lv_selective_clearance);
        waitFor(() -> lv.getAdapter() != null);
        // Each row joins the level name, four spaces and the last grade or "未闯关" when never tried.
        assertEquals("N3词汇 第1关    67分", lv.getAdapter().getItem(0));
        assertEquals("N3词汇 第2关    未闯关", lv.getAdapter().getItem(1));
        lv.performItemClick(null, 0, 0);
        Activity quiz = next(levels);
        waitFor(() -> text(quiz, R.id.tv_barriers_all_number).equals("总题量：3道"));
        options(quiz).getChildAt(0).performClick();
        idleFor(1000);
        waitFor(() -> text(quiz, R.id.tv_barriers_question).startsWith("2、"));
        assertEquals("病院", option(quiz, 2));
        // Question 2 starts its audio, shown by the playing gif.
        waitFor(() -> quiz.findViewById(R.id.iv_barriers_play_gif).getVisibility() == View.VISIBLE);
        ((BarriersActivity) quiz).onCompletion(null);
        quiz.findViewById(R.id.iv_barriers_play).performClick();
        waitFor(() -> quiz.findViewById(R.id.iv_barriers_play_gif).getVisibility() == View.VISIBLE);
        options(quiz).getChildAt(0).performClick();
        idleFor(1000);
        waitFor(() -> text(quiz, R.id.tv_barriers_question).startsWith("3、"));
        // Question 3 has no audio, so the gif is hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.iv_barriers_play_gif).getVisibility());
        options(quiz).getChildAt(1).performClick();
        idleFor(2000);
        Activity result = next(quiz);
        // Two right out of three: 2 / 3 × 100 = 66.67, shown with two decimals, unlike the level
        // test's whole 66.
        assertEquals("66.67分", text(result, R.id.tv_barriers_result_grade));
        assertEquals("答对2题，答错1题", text(result, R.id.tv_barriers_result_count));
        // The list row changes from the earlier 67分 to the new 66.67分 once the result is saved.
        waitFor(() -> "N3词汇 第1关    66.67分".equals(lv.getAdapter().getItem(0)));
        // Only the question answered wrong, 2012, is stored in the error table for user 1001.
        assertEquals("[2012]", qids(server().rows("errors", "uid", "1001")));
    }

    private static String qids(List<JsonObject> rows) {
        List<String> out = new ArrayList<>();
        rows.forEach(r -> out.add(r.get("qid").getAsString()));
        return out.toString();
    }

    @Test
    public void errorBookListsTheLevelsWithWrongAnswersAndTheirRightOptions() {
        MainTwoActivity main = home();
        ViewPager vp = main.findViewById(R.id.vp_home_pass);
        // The fourth training entry of the first home page opens the error book.
        vp.getChildAt(0).findViewById(R.id.tv_item_training4).performClick();
        Activity book = next(main);
        ListView lv = book.findViewById(R.id.lv_selective_clearance);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("N3词汇 第1关", lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("正确答案：C. 病院"));
    }
    private static Activity learn() {
        Activity words = next(launch(NewUpdateActivity.class, new Intent()));
        // Waits for either outcome: a screen that closes at once, such as a finished book, or one
        // showing a word meaning.
        waitFor(() -> words.isFinishing() || text(words, R.id.tv_new_words_ch).length() > 0);
        return words;
    }

    @Test
    public void theWordsAreRewrittenOnlyForANewBookVersionAndAFinishedBookIsMarked() {
        SharedPreferencesUtils.SaveBid(RuntimeEnvironment.getApplication(), "11");
        learn();
        // The first two runs store the book's words locally; later runs show what is stored.
        learn();
        StubServer.first(server().table("words"), "wid", "113").addProperty("ch", "小");
        // A changed meaning on the server is not shown while the book version stays the same.
        assertEquals("小的", text(learn(), R.id.tv_new_words_ch));
        StubServer.first(server().table("books"), "bid", "11").addProperty("version", "4");
        // Raising the book version to "4" makes the next run rewrite the local words and show the
        // new meaning.
        assertEquals("小", text(learn(), R.id.tv_new_words_ch));
        // wid 113 to 126 inclusive is 14 words, matching the 14 in the strengthen practice, so
        // every word of book 11 gets a record dated yesterday.
        for (int wid = 113; wid <= 126; wid++) {
            server().table("word_records").add(StubServer.obj("uid", "1001", "bid", "11", "wid", "" + wid, "day", StubServer.day(-1)));
        }
        assertTrue(learn().isFinishing());
        assertEquals("这本书已经学完啦", ShadowToast.getTextOfLatestToast());
        Activity plan = launch(PlanActivity.class, new Intent());
        RecyclerView rv = plan.findViewById(R.id.rv_plan);
        waitFor(() -> rv.getChildCount() == 2);
        // Only the finished book 11, the first row, is expected to show the finished label.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_plan_label).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.iv_plan_label).getVisibility());
    }

    @Test
    public void markingWithNoWordTickedMarksNothing() {
        Activity review = launch(HomeReviewActivity.class, new Intent());
        waitFor(() -> text(review, R.id.tv_review_number).equals("待复习单词：12个"));
        review.findViewById(R.id.btn_review_mark).performClick();
        // A counter from the runner tied to the popup's markHandler; the test waits for it to
        // reach 1 so the press has been handled before it checks.
        java.util.concurrent.atomic.AtomicInteger answered = handled(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "markHandler");
        pop().findViewById(R.id.btn_pop_sign).performClick();
        waitFor(() -> answered.get() == 1);
        // With no word ticked the press is expected to show no toast and add no word_marks row.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().table("word_marks").size());
    }

    @Test
    public void aQuestionWithAnEmptyOptionCountsTheRowOfTheRightAnswer() {
        // Option a is empty and the right answer is C, the third letter.
        server().table("questions").add(StubServer.obj("id", "9001", "bid", "299", "list_type", 1, "title", "「静か」の意味は？",
                "a", "", "b", "热闹", "c", "安静", "d", "明亮", "right", "C"));
        Intent intent = new Intent().putExtra("id", "299").putExtra("title", "测试关");
        Activity quiz = launch(BarriersActivity.class, intent);
        // With the empty option left out, the rows are 热闹, 安静, 明亮, so answer C, 安静, sits at row 1
        // and not at row 2.
        assertEquals("安静", option(quiz, 1));
        options(quiz).getChildAt(1).performClick();
        idleFor(2000);
        Activity result = next(quiz);
        // One question answered right gives 100, shown as "100分" and stored as grade "100".
        assertEquals("100分", text(result, R.id.tv_barriers_result_grade));
        assertEquals("100", server().rows("barrier_results", "bid", "299").get(0).get("grade").getAsString());
    }

    @Test
    public void aScoreUnderSixtyFailsAndLeavesTheLevelUnknown() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1003");
        Activity exa = launch(ExaminationActivity.class, new Intent().putExtra("level", "N2"));
        // Level N2 has two questions here.
        waitFor(() -> text(exa, R.id.tv_exa_number).equals("1/2"));
        answer(exa, "に応じて");
        answer(exa, "しんちょう");
        Activity score = next(exa);
        // One right out of two gives 50; under 60 this shows the fail text and hides the success
        // icon.
        assertEquals("50", text(score, R.id.tv_score));
        assertEquals(View.VISIBLE, score.findViewById(R.id.tv_score_fail).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.iv_score_success).getVisibility());
        waitFor(() -> server().rows("eval_records", "uid", "1003").size() == 1);
        Activity level = launch(TestLevelActivity.class, new Intent());
        // A failed test is still recorded, but the level stays unknown.
        waitFor(() -> text(level, R.id.tv_test_level_show).equals("?"));
    }

    @Test
    public void aLevelWithNoQuestionsClosesTheTest() {
        // With every N1 topic removed, the test is expected to show "暂无试题" and close itself.
        server().remove("eval_topics", t -> t.get("level").getAsString().equals("N1"));
        Activity exa = launch(ExaminationActivity.class, new Intent().putExtra("level", "N1"));
        waitFor(exa::isFinishing);
        assertEquals("暂无试题", ShadowToast.getTextOfLatestToast());
    }
}
