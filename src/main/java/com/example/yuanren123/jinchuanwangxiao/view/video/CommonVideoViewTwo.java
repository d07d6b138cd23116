/*
 * Wraps a VideoView with a bottom bar built in code: a play/pause icon, a seek bar, the elapsed
 * and total time, and a full-screen toggle. The caller starts playback with start(path, url). The
 * progress runnable then refreshes the bar every 500 ms while the video plays, and drags on the
 * seek bar by the user seek the video. If the first source fails, playback is retried once with
 * url. setFullScreen and setNormalScreen resize the view and announce the mode through EventBus,
 * and release removes the pending update and stops playback.
 */
package com.example.yuanren123.jinchuanwangxiao.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yuanren123.jinchuanwangxiao.model.MessageEventOne;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 视频播放控件: 播放/暂停、进度条、时间和全屏按钮
 */
public class CommonVideoViewTwo extends FrameLayout {

    private VideoView videoView;
    private ImageView iv_play;
    private SeekBar seekBar;
    private TextView tv_time, tv_full;
    private String path, url;
    /**
     * full records whether the full-screen layout is active; normalHeight holds the height to
     * restore when it ends.
     */
    private boolean full;
    private int normalHeight;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The seek bar works in milliseconds, matching setMax in onPrepared.
            seekBar.setProgress(videoView.getCurrentPosition());
            tv_time.setText(format(videoView.getCurrentPosition()) + "/" + format(videoView.getDuration()));
            // Posts again only while the video plays; once paused or finished, the loop stops
            // until the play button or onPrepared posts it again.
            if (videoView.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public CommonVideoViewTwo(Context context) {
        this(context, null);
    }

    public CommonVideoViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // The cast drops the fraction, so a density of 2.75 gives 2, and the sizes below are whole
        // multiples of it.
        int dp = (int) getResources().getDisplayMetrics().density;
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        iv_play = new ImageView(context);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        seekBar = new SeekBar(context);
        tv_time = new TextView(context);
        tv_time.setTextColor(Color.WHITE);
        tv_time.setText("00:00/00:00");
        tv_full = new TextView(context);
        tv_full.setTextColor(Color.WHITE);
        tv_full.setPadding(8 * dp, 0, 8 * dp, 0);
        tv_full.setText("全屏");
        bar.addView(iv_play, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        // Width 0 with weight 1 gives the seek bar all the width the other bar items leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tv_time);
        bar.addView(tv_full);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * dp, Gravity.BOTTOM));

        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else if (path != null) {
                    videoView.start();
                    iv_play.setImageResource(android.R.drawable.ic_media_pause);
                    // Restarts the progress loop, which stopped when playback paused.
                    post(progress);
                }
            }
        });
        tv_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only requests an orientation, and only for an Activity context. Resizing is
                // left to setFullScreen and setNormalScreen, which this class does not call
                // itself.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(full
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the runnable's own setProgress calls arrive with fromUser
                // false and do not loop back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The maximum is set once the duration is known, and the progress loop starts here
                // because start does not post it.
                seekBar.setMax(videoView.getDuration());
                post(progress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        // 本地文件播放失败时改播网络地址
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The retry passes url as both arguments, so a second failure finds url equal to
                // path and stops instead of retrying forever.
                if (url != null && !url.equals(path)) {
                    start(url, url);
                } else {
                    iv_play.setImageResource(android.R.drawable.ic_media_play);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

    /**
     * 播放 path (本地文件或网址), url 为其网络地址
     */
    public void start(String path, String url) {
        this.path = path;
        this.url = url;
        // VideoView prepares the source asynchronously, so onPrepared runs later and sets the seek
        // bar maximum.
        videoView.setVideoPath(path);
        videoView.start();
        // The pause icon shows right away, before the video has prepared.
        iv_play.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // The icon is reset even when nothing was playing.
        iv_play.setImageResource(android.R.drawable.ic_media_play);
    }

    public void release() {
        // The pending update is removed first so it does not query the stopped player.
        removeCallbacks(progress);
        videoView.stopPlayback();
    }

    public void setFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The height is saved only when entering from normal mode, so a second call does not
        // overwrite it with MATCH_PARENT. The view must already have layout params.
        if (!full) {
            normalHeight = lp.height;
        }
        full = true;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        tv_full.setText("退出全屏");
        // Subscribers to MessageEventOne get true on entering full screen and false on leaving it.
        EventBus.getDefault().post(new MessageEventOne(true));
    }

    public void setNormalScreen(int type) {
        // The height is restored only when full was set; otherwise the call just resets the label
        // and posts the event.
        if (full) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = normalHeight;
            setLayoutParams(lp);
        }
        full = false;
        tv_full.setText("全屏");
        EventBus.getDefault().post(new MessageEventOne(false));
    }

    private static String format(int ms) {
        // Negative values, which VideoView can report before preparation, show as 00:00. 125000 ms
        // gives 02:05, and minutes are not wrapped into hours: 3725 s gives 62:05.
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }
}
