/*
 * Course video screen, with a CusIjkPlayer above a three-tab pager. The catalogue fragment calls
 * sendMessageValue with a section's URL, and that call loads the player. Because this activity is
 * the player's VideoListener, it starts playback when preparation finishes and posts a
 * MessageEvent on the default EventBus when playback completes. Load and playback errors appear as
 * a toast, and onDestroy stops and releases the player.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.kt.video.fragment.VideoFragmentOne;
import com.example.yuanren123.jinchuanwangxiao.kt.video.fragment.VideoFragmentThree;
import com.example.yuanren123.jinchuanwangxiao.kt.video.fragment.VideoFragmentTwo;
import com.example.yuanren123.jinchuanwangxiao.kt.video.video.listener.VideoListener;
import com.example.yuanren123.jinchuanwangxiao.kt.video.video.widget.CusIjkPlayer;
import com.example.yuanren123.jinchuanwangxiao.model.MessageEvent;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课程视频: 上方播放器, 下方目录 / 详情 / 须知; 目录里点开的小节在这里播放, 播完通知目录刷新
 */
@ContentView(R.layout.activity_video_study)
public class VideoStudyActivity extends BaseActivity implements VideoFragmentOne.CallBackValue, VideoListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.player_video_study)
    private CusIjkPlayer player;
    @ViewInject(R.id.tl_video_study)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_video_study)
    private ViewPager viewPager;

    /**
     * Index-aligned with fragments. getCount uses fragments.length while getPageTitle indexes
     * titles, so both arrays must stay the same length.
     */
    private final String[] titles = {"目录", "详情", "须知"};
    /**
     * Each fragment is created once, together with the activity, and getItem returns that same
     * instance each time.
     */
    private final Fragment[] fragments = {new VideoFragmentOne(), new VideoFragmentTwo(), new VideoFragmentThree()};
    /**
     * Overwritten on each sendMessageValue call with the section now being loaded.
     */
    private String section_id;

    @Override
    public void initView() {
        tv_title.setText("课程视频");
        // Must be set before any load(), because CusIjkPlayer attaches the listener only when load
        // creates a new media player.
        player.setVideoListener(this);
        // A limit of 2 keeps all three tabs alive at once, so the catalogue fragment stays
        // attached while the details or notes tab is showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per pager page and labels each with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 目录里点开已解锁的小节
    @Override
    public void sendMessageValue(String videoUrl, String section_id) {
        this.section_id = section_id;
        player.setPath(videoUrl);
        // load releases any previous player and starts asynchronous preparation. Playback is
        // started later, in onPrepared, not here.
        try {
            player.load();
        } catch (IOException e) {
            // Only failures thrown synchronously by load reach this catch. Errors during
            // preparation or playback arrive through onError instead.
            ToastUtil.showShortToast("视频加载失败");
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Preparation is asynchronous, so this callback is the first point at which start has a
        // prepared player to act on.
        player.start();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // The event carries no data and only signals that a video finished, so subscribers can
        // refresh.
        EventBus.getDefault().post(new MessageEvent());
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        ToastUtil.showShortToast("视频加载失败");
        // Returning true marks the error as handled, so the player does not also report
        // completion.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
    }

    @Override
    protected void onDestroy() {
        // stop and release each check for a null player, so this also works when no section was
        // ever loaded.
        player.stop();
        player.release();
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        // Returns the same layout that @ContentView names for this activity.
        return R.layout.activity_video_study;
    }
}
