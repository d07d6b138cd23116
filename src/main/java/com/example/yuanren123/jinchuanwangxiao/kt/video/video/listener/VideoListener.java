package com.example.yuanren123.jinchuanwangxiao.kt.video.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器回调: ijkplayer 的各个监听合在一起
 */
public interface VideoListener extends IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {
}
