/*
 * Plays a short clip as a started, unbound service. Each start command replaces any current player
 * with one for the raw resource in musicId, completion calls stopSelf, and onDestroy releases
 * whatever player remains.
 */
package com.example.yuanren123.jinchuanwangxiao.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 播放 Intent 中 "musicId" 指定的 raw 音效, 播完即停止
 */
public class VideoService extends Service {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int musicId = intent.getIntExtra("musicId", 0);
        if (musicId != 0) {
            // Freeing the previous player first keeps two clips from overlapping and returns its
            // native resources.
            release();
            mediaPlayer = MediaPlayer.create(this, musicId);
            // create returns null when the resource cannot be prepared; then nothing plays and the
            // service stays started.
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopSelf();
                    }
                });
                mediaPlayer.start();
            }
        }
        return START_NOT_STICKY;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
