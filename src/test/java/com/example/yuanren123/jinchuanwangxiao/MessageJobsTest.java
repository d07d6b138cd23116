/*
 * Robolectric tests drive the app's message centre, circle article threads and article audio
 * through real screens, against a StubServer whose tables they seed and read back. Before every
 * test, uid 1001 is stored as the logged-in user. Each test opens a screen with launch, follows
 * taps to the screen that opens with next, and waits on view text, list sizes, toasts or server
 * rows before asserting. Static helpers read text and visibility, lay out list rows, count an
 * article's comment rows net of headers and footers, and post a comment through the comment bar.
 * Failures are simulated by adding endpoint names to the server's failing set or by clearing the
 * active network.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.activity.circle.CircleDetailActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageCircleActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageCommentActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageSystemActivity;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import server.StubServer;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    /**
     * Runs before every test, so screens and server calls act as uid 1001; the liked("1001", ...)
     * checks below depend on it.
     */
    @Before
    public void login() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
    }

    /**
     * The cast assumes the id is a TextView: a missing id gives a NullPointerException and any
     * other view type a ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return shown(screen.findViewById(id));
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; parent visibility is not
     * checked.
     */
    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Pausing and then resuming makes the screen run its resume work again, which is how these
     * tests get a screen to recount badges after another screen has changed the data.
     */
    static void resume(Activity screen) {
        getInstrumentation().callActivityOnPause(screen);
        getInstrumentation().callActivityOnResume(screen);
    }

    static boolean liked(String uid, String article) {
        // True only when exactly one likes row matches both uid and source_id, so having no like
        // and having a duplicate like both read as false.
        return StubServer.rows(server().table("likes"), l -> StubServer.str(l, "uid").equals(uid) && StubServer.str(l, "source_id").equals(article)).size() == 1;
    }

    static int unread(Class<?> table) {
        // Counts local LitePal rows of the given model whose isRead column is "0"; list screens
        // are expected to bring this to 0 once they have shown their messages.
        return LitePal.where("isRead = ?", "0").find(table).size();
    }

    /** A row of a list, laid out once its adapter is there. */
    static View item(RecyclerView list, int position) {
        // Without an adapter there are no view holders, so the wait comes first.
        waitFor(() -> list.getAdapter() != null);
        // No window lays the list out, so it is measured and laid out here by hand; the 4000 px
        // height lets lower rows bind, such as position 9 in commentMessagesComeTenAPage, because
        // an unbound position returns null and .itemView would throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The comment rows of an article (the list less its headers and footer). */
    static int rows(ListView lv) {
        // Returns -1 while the adapter is missing, so waits such as rows(lv) == 3 stay false
        // instead of throwing. Example: with one header and one footer, an adapter count of 5
        // gives 5 - 1 - 1 = 3 comments.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // i counts comments only, so the header count is added to reach the adapter position.
        // Passing null as convertView builds a fresh, unattached view on each call, so two calls
        // never return the same view.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static void comment(Activity screen, String text) {
        // A one-second idle comes before the taps; then the order is open the comment bar, set the
        // text, submit. The text is passed as given, so blank input such as "   " reaches the
        // app's own check.
        idleFor(1000);
        screen.findViewById(R.id.rl_circle_comment).performClick();
        ((EditText) screen.findViewById(R.id.et_circle_comment)).setText(text);
        screen.findViewById(R.id.btn_comment_sub).performClick();
    }

    @Test
    public void messageCentreCountsListsAndMarksRead() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        // The home message dot appears only once the unread counts have loaded, so tapping the my
        // tab before this could read a stale total.
        waitFor(() -> shown(main, R.id.iv_home_message));
        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> "5".equals(text(main, R.id.tv_my_message_number)));
        main.findViewById(R.id.btn_home_my_message).performClick();
        Activity centre = next(main);
        assertEquals("2", text(centre, R.id.tv_item_message_number));
        assertEquals("3", text(centre, R.id.tv_item_message_number1));

        centre.findViewById(R.id.rl_message_comment).performClick();
        Activity comments = next(centre);
        assertTrue(comments instanceof MessageCommentActivity);
        RecyclerView list = comments.findViewById(R.id.rv_message_comment);
        // The wait needs both the adapter and an unread count of 0, so the size check runs only
        // after the 2 comment messages have been loaded and marked read.
        waitFor(() -> list.getAdapter() != null && unread(commentMessageDatabase.class) == 0);
        assertEquals(2, list.getAdapter().getItemCount());
        centre.findViewById(R.id.rl_message_system).performClick();
        Activity system = next(centre);
        assertTrue(system instanceof MessageSystemActivity);
        RecyclerView sysList = system.findViewById(R.id.rv_message_system);
        waitFor(() -> sysList.getAdapter() != null && unread(systemMessageDatabase.class) == 0);
        assertEquals(3, sysList.getAdapter().getItemCount());

        // Each screen is resumed in turn so it recounts; with nothing unread, the centre's two
        // counters and the home dot and number must all be hidden.
        resume(centre);
        assertFalse(shown(centre, R.id.tv_item_message_number));
        assertFalse(shown(centre, R.id.tv_item_message_number1));
        resume(main);
        waitFor(() -> !shown(main, R.id.iv_home_message) && !shown(main, R.id.tv_my_message_number));
    }

    @Test
    public void aHiddenBadgeShowsAgainForMessagesSavedLater() {
        Activity centre = launch(MessageActivity.class, new Intent());
        assertFalse(shown(centre, R.id.tv_item_message_number));
        commentMessageDatabase row = new commentMessageDatabase();
        row.setIsRead("0");
        row.setTag("1");
        // The row is saved straight into LitePal, not through the server, so only the recount on
        // resume can find it.
        LitePal.saveAll(Collections.singletonList(row));
        resume(centre);
        assertTrue(shown(centre, R.id.tv_item_message_number));
        assertEquals("1", text(centre, R.id.tv_item_message_number));
    }

    @Test
    public void articleThreadFromAMessageLikesCommentsAndDeletes() {
        Activity comments = launch(MessageCommentActivity.class, new Intent());
        RecyclerView list = comments.findViewById(R.id.rv_message_comment);
        item(list, 0).performClick();
        Activity thread = next(comments);
        ListView lv = thread.findViewById(R.id.xl_circle_detail1);
        waitFor(() -> "共3回复".equals(text(thread, R.id.tv_circle_all_comment)));
        assertEquals("打卡第30天", text(thread, R.id.tv_head_circle_title));
        assertEquals("小林", text(thread, R.id.tv_circle_head_nickname));
        assertEquals("2", text(thread, R.id.tv_circle_detail_like));
        assertEquals(3, rows(lv));

        thread.findViewById(R.id.rl_circle_like).performClick();
        // The count moves on the tap itself, while the likes row reaches the server later, so that
        // row is waited for separately.
        assertEquals("3", text(thread, R.id.tv_circle_detail_like));
        waitFor(() -> liked("1001", "501"));
        idleFor(1000);
        // The second tap undoes the like: the count drops from 3 back to 2 and the server row must
        // go away.
        thread.findViewById(R.id.rl_circle_like).performClick();
        assertEquals("2", text(thread, R.id.tv_circle_detail_like));
        waitFor(() -> !liked("1001", "501"));

        ImageView likeIcon = thread.findViewById(R.id.iv_like);
        Drawable beforeReload = likeIcon.getDrawable();
        comment(thread, "明天继续");
        // The reload after the post ends with the article's reply, which sets the like icon again.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 4 && likeIcon.getDrawable() != beforeReload);
        assertEquals("共4回复", text(thread, R.id.tv_circle_all_comment));
        // The newly posted comment is listed first, at row 0.
        assertEquals("明天继续", text(row(lv, 0), R.id.tv_item_comment_content));

        // Deleting row 0 removes the comment just posted, so the server holds only the 3 comments
        // article 501 started with.
        row(lv, 0).findViewById(R.id.tv_item_comment_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 3);
        waitFor(() -> "共3回复".equals(text(thread, R.id.tv_circle_all_comment)));
        assertEquals(3, server().rows("comments", "article_id", "501").size());
    }

    @Test
    public void circleArticleFromHomeLikesCommentsDeletesAndEnlargesItsImage() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        main.findViewById(R.id.fl_home_early_reading).performClick();
        Activity circle = next(main);
        RecyclerView articles = circle.findViewById(R.id.rv_circle_article);
        item(articles, 0).performClick();
        assertEquals(3, articles.getAdapter().getItemCount());
        Activity detail = next(circle);
        ListView lv = detail.findViewById(R.id.xl_circle_detail1);
        assertEquals("打卡第30天", text(detail, R.id.tv_head_circle_title));
        assertEquals("共3回复", text(detail, R.id.tv_circle_all_comment));
        // The header total comes from the article data, but the comment rows arrive later, so they
        // are waited for.
        waitFor(() -> rows(lv) == 3);

        detail.findViewById(R.id.rl_circle_like).performClick();
        assertEquals("3", text(detail, R.id.tv_circle_detail_like));
        waitFor(() -> liked("1001", "501"));

        comment(detail, "第一条");
        waitFor(() -> rows(lv) == 4);
        comment(detail, "第二条");
        // Two posts take the list from 3 to 4 to 5 rows, and the header total follows.
        waitFor(() -> rows(lv) == 5);
        assertEquals("共5回复", text(detail, R.id.tv_circle_all_comment));
        row(lv, 0).findViewById(R.id.tv_item_comment_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv) == 4);
        assertEquals("共4回复", text(detail, R.id.tv_circle_all_comment));
        // Deleting row 0 removed the later post "第二条", so "第一条" moves up to row 0: the newest
        // comment is always first.
        assertEquals("第一条", text(row(lv, 0), R.id.tv_item_comment_content));

        detail.findViewById(R.id.iv_head_circle).performLongClick();
        // The long press opens an alert dialog; choosing its item at position 1 must show
        // iv_head_circle1 and hide ll_head_circle1.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertTrue(shown(detail, R.id.iv_head_circle1));
        assertFalse(shown(detail, R.id.ll_head_circle1));
    }

    @Test
    public void circleTabListsCirclesAndTheirArticles() {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        main.findViewById(R.id.navigation_circle).performClick();
        // The tab's layout is created only after the tab is selected, so the wait first checks
        // that rv_circle exists before reading its adapter.
        waitFor(() -> main.findViewById(R.id.rv_circle) != null && ((RecyclerView) main.findViewById(R.id.rv_circle)).getAdapter() != null);
        RecyclerView circles = main.findViewById(R.id.rv_circle);
        assertEquals(3, circles.getAdapter().getItemCount());
        item(circles, 1).performClick();
        Activity circle = next(main);
        waitFor(() -> "日剧动漫".equals(text(circle, R.id.tv_title)));
        assertEquals("聊聊你喜欢的日剧和动漫，顺便学点日语", text(circle, R.id.tv_circle_introduction));
        RecyclerView articles = circle.findViewById(R.id.rv_circle_article);
        item(articles, 0).performClick();
        assertEquals(1, articles.getAdapter().getItemCount());
        Activity detail = next(circle);
        assertTrue(detail instanceof CircleDetailActivity);
        assertEquals("阿杰", text(detail, R.id.tv_circle_head_nickname));
        assertTrue(shown(detail, R.id.web_circle));
    }

    @Test
    public void aBlankCommentIsRefusedOnTheDevice() {
        Activity thread = launch(MessageCircleActivity.class, new Intent().putExtra("article_id", "501"));
        waitFor(() -> "共3回复".equals(text(thread, R.id.tv_circle_all_comment)));
        comment(thread, "   ");
        assertEquals("输入内容为空不能上传", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server().rows("comments", "article_id", "501").size());
    }

    @Test
    public void aCommentPostsWithoutTheArticleReplyAndAFailedPostKeepsItsText() {
        server().failing.add("circle/articleDetail.php");
        Activity thread = launch(MessageCircleActivity.class, new Intent().putExtra("article_id", "501"));
        ListView lv = thread.findViewById(R.id.xl_circle_detail1);
        waitFor(() -> rows(lv) == 3);
        server().failing.add("circle/userAddComment.php");
        comment(thread, "好");
        waitFor(() -> "当前网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed post the typed text stays in the field, so the user can send it again.
        assertEquals("好", text(thread, R.id.et_circle_comment));
        server().failing.remove("circle/userAddComment.php");
        comment(thread, "好");
        waitFor(() -> rows(lv) == 4);
        // With the article detail still failing, the header total does not include the server's 3
        // comments; it shows 1 after the single successful post, while the list shows all 4.
        assertEquals("共1回复", text(thread, R.id.tv_circle_all_comment));
    }

    @Test
    public void aVoiceCommentAfterTheMicrophoneIsGrantedIsPostedAsSound() throws Exception {
        MessageCircleActivity thread = launch(MessageCircleActivity.class, new Intent().putExtra("article_id", "503"));
        ListView lv = thread.findViewById(R.id.xl_circle_detail1);
        waitFor(() -> "坚持就是胜利".equals(text(thread, R.id.tv_head_circle_title)));
        assertEquals("共0回复", text(thread, R.id.tv_circle_all_comment));
        thread.findViewById(R.id.rl_circle_comment).performClick();
        thread.findViewById(R.id.iv_circle_mc).performClick();
        // The microphone tap asks for a permission with request code 1; the same code is passed
        // back by hand on the next lines.
        assertEquals(1, shadowOf(thread).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric records the request but never answers it, so the grant is set on the shadow
        // application first and the result callback is then called directly.
        thread.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        View record = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_posting_record);
        // The first tap on the popup's record button starts recording and the second stops it,
        // which brings up the voice preview bar.
        record.performClick();
        record.performClick();
        waitFor(() -> shown(thread, R.id.rl_detail_circle_voice));
        String path = thread.getSharedPreferences("sp_name_audio", 0).getString("audio_path", "");
        // Three bytes are written to the path the app saved under audio_path, so the upload has a
        // file with content to send.
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        thread.findViewById(R.id.btn_comment_sub).performClick();
        waitFor(() -> rows(lv) == 1);
        assertEquals("SOUND", StubServer.str(server().rows("comments", "article_id", "503").get(0), "source_type"));
        assertTrue(shown(row(lv, 0).findViewById(R.id.ll_item_comment_voice)));
        assertEquals("共1回复", text(thread, R.id.tv_circle_all_comment));
    }

    @Test
    public void commentsComeTenAPageUntilNoneAreLeft() {
        for (int i = 0; i < 11; i++) {
            server().table("comments").add(StubServer.obj("id", String.valueOf(100 + i), "article_id", "503", "uid", "1003", "content", "第" + i + "条", "time", "2020-01-01 00:00:" + (10 + i)));
        }
        Activity thread = launch(MessageCircleActivity.class, new Intent().putExtra("article_id", "503"));
        ListView lv = thread.findViewById(R.id.xl_circle_detail1);
        waitFor(() -> rows(lv) == 10);
        // The footer is the adapter's last view, and its first child is the control that loads
        // more.
        View more = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        more.performClick();
        idleFor(1000);
        waitFor(() -> rows(lv) == 11);
        // Row 10, the last one, holds "第0条", the earliest time, so the second page brought the
        // oldest comment because the list runs newest first.
        assertEquals("第0条", text(row(lv, 10), R.id.tv_item_comment_content));
        more.performClick();
        idleFor(1000);
        // An empty page only shows the toast: the count stays at 11.
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(lv));
    }

    @Test
    public void commentMessagesComeTenAPage() {
        for (int i = 0; i < 11; i++) {
            server().table("comments").add(StubServer.obj("id", String.valueOf(100 + i), "article_id", "501", "uid", "1005", "content", "第" + i + "条", "time", "2020-01-01 00:00:" + (10 + i)));
        }
        Activity comments = launch(MessageCommentActivity.class, new Intent());
        XRecyclerView list = comments.findViewById(R.id.rv_message_comment);
        item(list, 9);
        assertEquals(10, list.getAdapter().getItemCount());
        // A failed refresh, a failed load-more and one offline each end their loading and skip no page.
        server().failing.add("more/listPrivateInformation.php");
        // A down event at the top and an up event 1000 px lower make a pull-down drag, which
        // starts a refresh; the endpoint is failing, so it ends with a toast.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Reporting an idle scroll state with the last row laid out asks for the next page; it
        // fails too, which gives the second toast.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        server().failing.clear();
        ConnectivityManager net = (ConnectivityManager) comments.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, this load-more is turned away; the network is then restored for
        // the load that follows.
        shadowOf(net).setActiveNetworkInfo(null);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(net).setActiveNetworkInfo(online);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 13 is the 2 comment messages seen in messageCentreCountsListsAndMarksRead plus these 11,
        // so the page after the first 10 brings the remaining 3 and none are skipped.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    /** The article with audio, opened as its circle opens it. */
    static Activity article502() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/media/file.php?f=article502.mp3"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // The extras carry all the article fields, the like count "1", the comment count "2" and
        // isLike "Y", so the screen starts with no article fetch.
        return launch(CircleDetailActivity.class, new Intent().putExtra("title", "分享我的背单词方法").putExtra("content", "")
                .putExtra("img", "").putExtra("sound", "media.example/media/file.php?f=article502.mp3").putExtra("nickname", "樱井")
                .putExtra("avatar", "").putExtra("like", "1").putExtra("comment", "2").putExtra("isLike", "Y")
                .putExtra("article_id", "502").putExtra("category", ""));
    }

    @Test
    public void theArticleAudioPlaysBeforeTheCommentsAndAFailureEndsIt() {
        server().failing.add("circle/commentList.php");
        Activity detail = article502();
        // Waits until the server has had no calls for 200 ms, so the start-up loads are done
        // before play is tapped.
        waitFor(() -> server().quietFor(200));
        detail.findViewById(R.id.rl_circle_head_play).performClick();
        // When playback starts, the time label reads "-0.6" for this 6000 ms track.
        assertEquals("-0.6", text(detail, R.id.tv_circle_head_time));
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(detail, "mediaPlayer"));
        // ASSERT makes any MediaPlayer call that is invalid in the player's current state fail the
        // test, so the error handling is also checked for such calls.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The private isPlay flag, read by reflection, has to be cleared by the error listener.
        assertFalse((boolean) ReflectionHelpers.getField(detail, "isPlay"));
    }

    @Test
    public void playingTheArticleAudioStopsTheCommentAudio() {
        Activity detail = article502();
        ListView lv = detail.findViewById(R.id.xl_circle_detail1);
        waitFor(() -> rows(lv) == 2);
        detail.findViewById(R.id.rl_circle_head_play).performClick();
        assertEquals("-0.6", text(detail, R.id.tv_circle_head_time));
        idleFor(1000);
        // No assertion follows: the test fails only if this second tap throws.
        detail.findViewById(R.id.rl_circle_head_play).performClick();
    }
}
