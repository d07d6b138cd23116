/*
 * Checks the content screens against StubServer. It covers the article lists for music, grammar,
 * knowledge points and study materials and the web page each item opens; the phrase cards with
 * clip playback and sharing; the classic-sentence episode player with its level lock and
 * full-screen mode; the course video; and the about screen with its update check and sharing.
 * Helpers not defined here, such as fromHome, fromMy, texts, item, installWeChat, sentToWeChat and
 * lastShare, come from RewardJobsTest's static members. offline, article, sentences, playing and
 * tap are package-level so other test classes can reuse them, as ClassJobsTest does with offline.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yuanren123.jinchuanwangxiao.activity.knowledge.KnowledgePointsActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.oral.OralLanguageActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.training.GrammarLearningActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.video.VideoActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentMy;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static com.example.yuanren123.jinchuanwangxiao.RewardJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.StubServer.obj;
import static server.StubServer.str;

/** Articles, music, study materials, phrases, videos, the course video, about. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContentJobsTest {

    /** The article a list item opens: its title bar, head, the page loaded and the picture shown, if any. */
    static String article(Activity list, View item) {
        item.performClick();
        Activity web = next(list);
        assertEquals(WebViewTwoActivity.class, web.getClass());
        // The picture's load model is read through reflection from the object in the view's tag,
        // and it is added only when the picture is shown.
        View pic = web.findViewById(R.id.iv_web_pic);
        return texts(web.findViewById(R.id.toolbar)) + texts(web.findViewById(R.id.tv_web_head))
                + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                + (pic.isShown() ? "|" + ReflectionHelpers.getField(pic.getTag(), "model") : "");
    }

    static void offline() {
        // Clears the active network info, which is how these tests go offline; each screen then
        // shows its no-network toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void musicArticlesListAndOpen() {
        // Opens the music screen from the home screen's rl_home_all entry as user 1001.
        Activity music = fromHome("1001", R.id.rl_home_all);
        RecyclerView list = music.findViewById(R.id.rv_music_learn);
        assertEquals("【听歌学日语】Lemon - 米津玄师|2024-04-01|", texts(item(list, 0)));
        // Four articles in the music list.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("听音乐学日语|【听歌学日语】前前前世 - RADWIMPS|http://m.example/news/302.html|http://img.example/news/zenzenzense.jpg!w360", article(music, item(list, 1)));
    }

    @Test
    public void knowledgeArticlesShowAPageLoadTheNextByTimerAndOpen() {
        Activity knowledge = fromHome("1001", R.id.tv_clock_word);
        ListView list = knowledge.findViewById(R.id.xlv_knowledge);
        waitFor(() -> list.getAdapter() != null);
        // The XListView wraps its adapter with header and footer rows, so the article adapter is
        // unwrapped. Its 10 rows are the first page.
        ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(10, articles.getCount());
        assertEquals("「は」和「が」到底有什么区别", ((TextView) articles.getView(0, null, list).findViewById(R.id.tv_item_one)).getText().toString());
        ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0).performClick();
        // The next page is loaded on a timer, so two seconds of app time pass before the test
        // waits for 12 rows.
        idleFor(2000);
        waitFor(() -> articles.getCount() == 12);
        assertEquals("自动词与他动词怎么分", ((TextView) articles.getView(11, null, list).findViewById(R.id.tv_item_one)).getText().toString());
        // Row 11's ll_item_two is the area that opens the article. Lesson 12 came with the second
        // page.
        assertEquals("第12课|自动词与他动词怎么分|自动词与他动词怎么分|http://m.example/news/912.html|http://img.example/news/g912.jpg!w360",
                article(knowledge, articles.getView(11, null, list).findViewById(R.id.ll_item_two)));
    }

    @Test
    public void offlineTheKnowledgeListSaysSoAndPullingUpFindsNoMore() {
        offline();
        Activity knowledge = launch(KnowledgePointsActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        View list = knowledge.findViewById(R.id.xlv_knowledge);
        // Drags from y=900 to y=100 to pull the list up past its end. Offline there is nothing
        // more to load, which gives the no-more toast.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        idleFor(2000);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineGrammarAndMaterialsSaySo() {
        offline();
        launch(GrammarLearningActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        // Resets the toasts so the second screen's identical message is not satisfied by the first
        // screen's toast.
        ShadowToast.reset();
        launch(com.example.yuanren123.jinchuanwangxiao.activity.information.InformationCollectionActivity.class, new Intent());
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grammarArticlesListAndOpen() {
        Activity grammar = launch(GrammarLearningActivity.class, new Intent());
        RecyclerView list = grammar.findViewById(R.id.rv_grammar_all);
        // Item 1 is lesson 2, which has no picture, so its texts end after the title. There are
        // twelve lessons in all.
        assertEquals("第2课|「に」和「で」表示场所的区别|", texts(item(list, 1)));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("第1课|「は」和「が」到底有什么区别|「は」和「が」到底有什么区别|http://m.example/news/901.html|http://img.example/news/g901.jpg!w360", article(grammar, item(list, 0)));
    }

    @Test
    public void studyMaterialsListAndOpen() {
        Activity materials = fromHome("1001", R.id.tv_word_book);
        RecyclerView list = materials.findViewById(R.id.rv_information_collection);
        assertEquals("五十音图发音对照表|", texts(item(list, 1)));
        assertEquals(3, list.getAdapter().getItemCount());
        // The third material opens under the 资料领取 title bar and has no separate head text, so the
        // URL follows the title directly.
        assertEquals("资料领取|JLPT历年真题听力音频|http://m.example/material/3.html|http://img.example/material/listening.jpg", article(materials, item(list, 2)));
    }

    @Test
    public void phrasesOpenACardPlayALineAndShareToWeChatAndQZone() throws Exception {
        installWeChat();
        Activity oral = fromHome("1001", R.id.tv_brilliant_video);
        GridView cards = oral.findViewById(R.id.gv_oral);
        // Thirty phrase cards. Tapping the third one opens its lines.
        assertEquals(30, cards.getAdapter().getCount());
        cards.getAdapter().getView(2, null, cards).findViewById(R.id.iv_item_oral).performClick();
        Activity phrases = next(oral);
        ListView lines = phrases.findViewById(R.id.lv);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals(3, lines.getAdapter().getCount());
        // Advances the clock 20 ms per poll until the list has laid out its three rows.
        waitFor(() -> {
            idleFor(20);
            return lines.getChildCount() == 3;
        });
        assertEquals("ごめんなさい|抱歉|", texts(lines.getChildAt(1)));
        // Registers the clip's URL with ShadowMediaPlayer with a 1000 ms duration and a 500 ms
        // preparation delay, so preparing it takes app time.
        DataSource clip = DataSource.toDataSource("http://www.service.example/oral/2_2.mp3");
        ShadowMediaPlayer.addMediaInfo(clip, new ShadowMediaPlayer.MediaInfo(1000, 500));
        long tapped = SystemClock.uptimeMillis();
        lines.getChildAt(1).performClick();
        // Runs the main looper once without waiting for anything.
        waitFor(() -> true);
        // The clip is prepared off the main thread: the tap does not wait out its preparation.
        assertTrue(SystemClock.uptimeMillis() - tapped < 500);
        // Moving the clock past the 500 ms delay lets preparation finish, so playback can start
        // and the stop button can show.
        idleFor(500);
        waitFor(() -> ((MediaPlayer) ReflectionHelpers.getField(phrases, "mediaPlayer")).isPlaying());
        assertEquals(clip, shadowOf((MediaPlayer) ReflectionHelpers.getField(phrases, "mediaPlayer")).getDataSource());
        assertEquals(View.VISIBLE, phrases.findViewById(R.id.btn_oral_stop).getVisibility());

        // Sharing to a WeChat friend sends a session-scene request and records a share whose
        // category is APP and whose source is WX.
        oral.findViewById(R.id.tv_toolbar_share).performClick();
        popup().getContentView().findViewById(R.id.weixinghaoyou).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat().scene);
        assertEquals("APP|WX", str(lastShare(), "category") + "|" + str(lastShare(), "source"));
        // Moves the clock a second before the next share tap, as tap does.
        idleFor(1000);
        oral.findViewById(R.id.tv_toolbar_share).performClick();
        popup().getContentView().findViewById(R.id.qqhaoyou).performClick();
        // The other share target ends in the cancel toast, which arrives asynchronously and is
        // therefore waited for.
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startWithNoPhrasesReadPlaysNothing() {
        // With choose set to 30 no phrases are read, so tapping start leaves the start button
        // visible, meaning nothing plays.
        Activity phrases = launch(OralLanguageActivity.class, new Intent().putExtra("choose", 30));
        phrases.findViewById(R.id.btn_oral_start).performClick();
        assertEquals(View.VISIBLE, phrases.findViewById(R.id.btn_oral_start).getVisibility());
    }

    @Test
    public void anArticleIconWithoutItsStyleSuffixShowsInBothLists() {
        // Drops the "!w360" style suffix from article 901's icon. Both lists must still show that
        // row.
        server.StubServer.first(server().table("news"), "id", "901").addProperty("icon", "http://img.example/news/g901.jpg");
        Activity grammar = launch(GrammarLearningActivity.class, new Intent());
        assertEquals("第1课|「は」和「が」到底有什么区别|", texts(item(grammar.findViewById(R.id.rv_grammar_all), 0)));
        ListView list = launch(KnowledgePointsActivity.class, new Intent()).findViewById(R.id.xlv_knowledge);
        waitFor(() -> list.getAdapter() != null);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("「は」和「が」到底有什么区别", ((TextView) row.findViewById(R.id.tv_item_one)).getText().toString());
    }

    @Test
    public void aFailedEpisodeListSaysSo() {
        // Listing the episode endpoint as failing must produce the unstable-network toast.
        server().failing.add("video/getVideoList.php");
        launch(VideoActivity.class, new Intent());
        waitFor(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The classic sentences screen of a user of the level, its episode list loaded. */
    static VideoActivity sentences(int level, ActivityController<VideoActivity>[] controller) {
        // Sets the user and the level before building the screen. The controller is handed back
        // through a one-element array so that a test can later feed it configuration changes.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
        SharedPreferencesUtils.setUserLevel(RuntimeEnvironment.getApplication(), level);
        controller[0] = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity video = controller[0].get();
        waitFor(() -> !text(video, R.id.tv_video_time).isEmpty());
        return video;
    }

    static String playing(Activity video) {
        // The VideoView is the first child of the common_videoView container. Its path is set only
        // once the episode's download is done, hence the polling.
        VideoView view = (VideoView) ((ViewGroup) video.findViewById(R.id.common_videoView)).getChildAt(0);
        waitFor(() -> shadowOf(view).getVideoPath() != null);
        return shadowOf(view).getVideoPath();
    }

    static void tap(Activity video, int id) {
        // Moves the clock a second before each tap, so taps on the arrows are a second apart in
        // app time.
        idleFor(1000);
        video.findViewById(id).performClick();
    }

    @Test
    public void classicSentencesPlayTheFirstThenPickedPreviousAndNextEpisodesWithTheLockBelowLevelOne() throws Exception {
        @SuppressWarnings("unchecked") ActivityController<VideoActivity>[] controller = new ActivityController[1];
        VideoActivity video = sentences(0, controller);
        assertEquals("2024-03-21", text(video, R.id.tv_video_time));
        assertTrue(playing(video).endsWith("ClassicSentences0.mp4"));
        GridView episodes = video.findViewById(R.id.gv_video_episodes);
        // performItemClick(null, 1, 1) picks the second episode. Each pick names the episode in a
        // toast and in the title, then plays the file with the episode's zero-based index.
        episodes.performItemClick(null, 1, 1);
        assertEquals("开始播放经典台词第2集：龙猫", ShadowToast.getTextOfLatestToast());
        assertEquals("标日经典句 | 第2集：龙猫", text(video, R.id.tv_video_title));
        // Each episode is downloaded before it plays: waiting for it keeps a late download of one
        // episode from starting after the next.
        waitFor(() -> playing(video).endsWith("ClassicSentences1.mp4"));
        episodes.performItemClick(null, 4, 4);
        assertEquals("等级到达1级后就可以全部解锁了", ShadowToast.getTextOfLatestToast());
        // The up arrow moves back one episode. On the first episode it only shows the
        // first-episode toast.
        tap(video, R.id.iv_video_up);
        assertEquals("标日经典句 | 第1集：千与千寻", text(video, R.id.tv_video_title));
        waitFor(() -> playing(video).endsWith("ClassicSentences0.mp4"));
        tap(video, R.id.iv_video_up);
        waitFor(() -> "当前是第一集".equals(ShadowToast.getTextOfLatestToast()));
        tap(video, R.id.iv_video_down);
        assertEquals("标日经典句 | 第2集：龙猫", text(video, R.id.tv_video_title));
        waitFor(() -> playing(video).endsWith("ClassicSentences1.mp4"));
        tap(video, R.id.iv_video_down);
        waitFor(() -> playing(video).endsWith("ClassicSentences2.mp4"));
        // From index 2, down is refused with the level message, so at level 0 only indices 0 to 2
        // play. The earlier pick of position 4 is refused the same way.
        tap(video, R.id.iv_video_down);
        waitFor(() -> "等级到达1级后就可以全部解锁了".equals(ShadowToast.getTextOfLatestToast()));
        tap(video, R.id.iv_video_up);
        assertEquals("标日经典句 | 第2集：龙猫", text(video, R.id.tv_video_title));
        waitFor(() -> playing(video).endsWith("ClassicSentences1.mp4"));
    }

    @Test
    public void fromLevelOneTheLastEpisodePlaysAndNextSaysItIsTheLast() {
        @SuppressWarnings("unchecked") ActivityController<VideoActivity>[] controller = new ActivityController[1];
        VideoActivity video = sentences(1, controller);
        // The first episode's download ends before a pick, or it could start after the picked one.
        waitFor(() -> playing(video).endsWith("ClassicSentences0.mp4"));
        // Fragment 1 holds the second page of episodes. Its positions 4 and 44 are episodes 56 and
        // 96, so that page starts at episode 52, and episode n plays ClassicSentences(n-1).
        GridView last = video.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.gv_video_episodes);
        last.performItemClick(null, 4, 4);
        assertEquals("标日经典句 | 第56集", text(video, R.id.tv_video_title));
        waitFor(() -> playing(video).endsWith("ClassicSentences55.mp4"));
        last.performItemClick(null, 44, 44);
        assertEquals("标日经典句 | 第96集", text(video, R.id.tv_video_title));
        waitFor(() -> playing(video).endsWith("ClassicSentences95.mp4"));
        // Episode 96 is the last one, so down only shows the last-episode toast, while up still
        // moves to episode 95.
        tap(video, R.id.iv_video_down);
        waitFor(() -> "当前是最后一集".equals(ShadowToast.getTextOfLatestToast()));
        tap(video, R.id.iv_video_up);
        assertEquals("标日经典句 | 第95集", text(video, R.id.tv_video_title));
    }

    @Test
    public void classicSentencesShareAndGoFullScreenWithoutTheEpisodeArrows() throws Exception {
        installWeChat();
        @SuppressWarnings("unchecked") ActivityController<VideoActivity>[] controller = new ActivityController[1];
        VideoActivity video = sentences(0, controller);
        video.findViewById(R.id.iv_video_share).performClick();
        // texts adds "|" after each text, which is stripped before comparing the single label.
        assertEquals("QQ空间", texts(popup().getContentView().findViewById(R.id.tv_share_qq)).replace("|", ""));
        popup().getContentView().findViewById(R.id.pengyouquan).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
        video.findViewById(R.id.tv_video_share).performClick();
        popup().getContentView().findViewById(R.id.qqhaoyou).performClick();
        waitFor(() -> "取消分享！".equals(ShadowToast.getTextOfLatestToast()));

        // The player's control bar is the container's second child, and its fourth child is the
        // full-screen button, which requests landscape.
        ViewGroup bar = (ViewGroup) ((ViewGroup) video.findViewById(R.id.common_videoView)).getChildAt(1);
        bar.getChildAt(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // The requested orientation does not change the configuration here, so the test feeds the
        // landscape change itself. In landscape the arrows and rl_video are hidden; feeding
        // portrait shows them again.
        Configuration land = new Configuration(video.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller[0].configurationChange(land);
        waitFor(() -> video.findViewById(R.id.iv_video_up).getVisibility() == View.GONE);
        assertEquals(View.GONE, video.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_down).getVisibility());
        Configuration portrait = new Configuration(land);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller[0].configurationChange(portrait);
        waitFor(() -> video.findViewById(R.id.iv_video_up).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_video).getVisibility());
    }

    @Test
    public void theCourseVideoListsChaptersPlaysAnOpenSectionRefusesALockedOneAndShowsTheDetails() {
        // Grants the storage permissions before opening the course screen, so no permission
        // request comes between the test's steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity course = (FragmentActivity) fromHome("1001", R.id.tv_at_eight_thirty);
        ExpandableListView chapters = course.findViewById(R.id.video_one_exp_lv);
        waitFor(() -> chapters.getExpandableListAdapter() != null);
        assertEquals(2, chapters.getExpandableListAdapter().getGroupCount());
        // Expands chapter one so that its two sections appear between the two chapter titles;
        // chapter two stays collapsed.
        chapters.expandGroup(0);
        idleFor(100);
        assertEquals("第一章 助词|「は」和「が」|「に」和「で」|第二章 动词变形|", texts(chapters));
        // Flat position 2 is chapter one's second section, which stays locked until the first has
        // been studied. Position 1 is the first section, which plays.
        chapters.performItemClick(null, 2, 2);
        assertEquals("当前视频还未解锁，请先学习上一个", ShadowToast.getTextOfLatestToast());
        chapters.performItemClick(null, 1, 1);
        // Reads the player view's mediaPlayer field to wait until it is actually playing.
        IMediaPlayer player = ReflectionHelpers.getField(course.findViewById(R.id.player_video_study), "mediaPlayer");
        waitFor(player::isPlaying);
        RecyclerView details = course.findViewById(R.id.rv_frag_video);
        assertEquals("课程介绍|每晚八点半，20分钟讲透一个N3语法点。|", texts(item(details, 0)));
        assertEquals(2, details.getAdapter().getItemCount());
        // The third detail list only has to be non-empty.
        assertTrue(((RecyclerView) course.findViewById(R.id.rv_video_frag_three)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesSharesTheAppAndTaskRulesShowTheirText() throws Exception {
        installWeChat();
        Activity about = fromMy("1001", R.id.rl_my_aboutUs);
        assertEquals("ver :1.0", text(about, R.id.tv_about_version));
        // The update row gets its click listener only after the version check loads, so the test
        // waits for the listener before tapping.
        waitFor(() -> about.findViewById(R.id.rl_my_update).hasOnClickListeners());
        about.findViewById(R.id.rl_my_update).performClick();
        waitFor(() -> "您已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        about.findViewById(R.id.rl_my_share).performClick();
        popup().getContentView().findViewById(R.id.pengyouquan).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
        // Sharing to moments sends a timeline-scene request and records a share whose source is
        // WX_CIRCLE.
        assertEquals("APP|WX_CIRCLE", str(lastShare(), "category") + "|" + str(lastShare(), "source"));
        tap(about, R.id.rl_my_share);
        popup().getContentView().findViewById(R.id.qqhaoyou).performClick();
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity main = launch(MainTwoActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentMy && ReflectionHelpers.getField(f, "taskBean") != null));
        main.findViewById(R.id.iv_my_problem).performClick();
        Activity rules = next(main);
        assertEquals("学习任务常见问题", text(rules, R.id.tv_title));
        // The rules text is checked with its line breaks intact.
        assertEquals("完成全部学习任务可领取额外奖励\n任务进度每天零点重置\n今币可以在积分商城兑换课程和礼品", text(rules, R.id.tv_rules));
    }

    @Test
    public void aNewerVersionOpensTheStore() {
        // Raising the server's app version to 2 puts it above the installed 1.0, so tapping update
        // starts a market intent for the store page.
        server().table("app").get(0).getAsJsonObject().addProperty("version", 2);
        Activity about = fromMy("1001", R.id.rl_my_aboutUs);
        waitFor(() -> about.findViewById(R.id.rl_my_update).hasOnClickListeners());
        about.findViewById(R.id.rl_my_update).performClick();
        assertEquals("market://details?id=com.example.yuanren123.learnjanpanese", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
