/*
 * Video view that wraps an ijkplayer IMediaPlayer over a SurfaceView filling the frame. Callers
 * set a listener and a path, then call load. load discards any previous player, builds a new one
 * with the listener on all seven events, binds the surface, and prepares asynchronously. The
 * player is null before the first load and after release, and start, stop and release then do
 * nothing.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.example.yuanren123.jinchuanwangxiao.kt.video.video.listener.VideoListener;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于 ijkplayer 的播放控件: setPath 后 load 开始准备, 回调交给 VideoListener
 */
public class CusIjkPlayer extends FrameLayout {

    private IMediaPlayer mediaPlayer;
    private VideoListener listener;
    private String path;
    private SurfaceView surfaceView;

    public CusIjkPlayer(Context context) {
        this(context, null);
    }

    public CusIjkPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // If load ran before the surface existed, the display is attached here once the surface is
        // created.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void load() throws IOException {
        // Releasing first means a repeated load frees the old native player before creating its
        // replacement.
        release();
        mediaPlayer = new IjkMediaPlayer();
        // The listener is attached only at load time, so a listener set later reaches only players
        // created after that.
        if (listener != null) {
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnBufferingUpdateListener(listener);
            mediaPlayer.setOnSeekCompleteListener(listener);
            mediaPlayer.setOnVideoSizeChangedListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnInfoListener(listener);
        }
        mediaPlayer.setDataSource(path);
        // The holder may have no surface yet. If so, the surfaceCreated callback binds it again
        // later.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null is how start, stop and a later release tell that no player
            // exists.
            mediaPlayer = null;
        }
    }
}
