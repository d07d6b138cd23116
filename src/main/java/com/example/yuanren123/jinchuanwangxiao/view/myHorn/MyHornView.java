/*
 * A horn button that plays one audio clip from a URL with a single MediaPlayer and switches
 * between a still icon (iv) and a playing icon (gv) while the clip runs. Play shows the playing
 * icon, replaces any old player with a fresh one, prepares the URL in the background and starts it
 * once prepared. Every way the attempt can end posts message 1 to the handler, which shows the
 * still icon again and reopens the play gate. The play flag is state shared by Play, the handler
 * and onStop, and it makes Play ignore calls while a clip is in progress. onStop cuts playback
 * short and resets the same state from outside.
 */
package com.example.yuanren123.jinchuanwangxiao.view.myHorn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import java.io.IOException;

public class MyHornView extends RelativeLayout {

    private   MediaPlayer mediaPlayer;
    private ImageView iv;
    private ImageView gv;
    /**
     * Gate for Play: true means idle, so a new clip may start. Play sets it to false, and message
     * 1 or onStop set it back to true.
     */
    private Boolean play=true;
    /**
     * This constructor does not inflate the layout, so iv and gv stay null. Play (through the
     * handler) and onStop both use those views, and only the two-argument constructor sets them.
     */
    public MyHornView(Context context) {
        super(context);
    }

    public MyHornView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_horn, this, true);
        iv = findViewById(R.id.iv_view_horn);
        gv = findViewById(R.id.gv_view_horn);
        // Glide loads the horn drawable into gv, the icon that message 0 shows while audio plays.
        Glide.with(context).load(R.drawable.horn_play1).into(gv);
    }

    /**
     * Nothing happens while play is false, so a second tap during a clip is dropped rather than
     * restarting it. The activity supplies the network check and the saved playback speed.
     */
    public void Play(String url, final String tag, final Activity activity) {
        if (play) {
            if (url.contains("audio-cdn.example")){
                url = url.replace("audio-cdn.example","audio-cdn.example");
            }
            // The gate closes first so that later taps are ignored from here on. Message 0 swaps
            // to the playing icon.
            play = false;
            handler.sendEmptyMessage(0);
            if (mediaPlayer==null){
                mediaPlayer = new MediaPlayer();
            }
            Boolean playing = false;
            if (mediaPlayer != null) {
                // isPlaying throws IllegalStateException when the player is in an error state.
                // That player is then dropped and replaced rather than stopped.
                try {
                    playing = mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                    Log.d("mediaPlayer", "run: 3");
                }
            }
            // Whatever state the old player was in, it ends up reset and released and a new one
            // takes its place. Each Play therefore starts from the idle state that setDataSource
            // requires.
            if (mediaPlayer != null && playing ) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer=null;
                mediaPlayer = new MediaPlayer();
                Log.d("mediaPlayer", "run: 4");
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer=null;
                mediaPlayer = new MediaPlayer();
                Log.d("mediaPlayer", "run: 5");
            }
            // Without a network the clip is skipped: the gate reopens and message 1 puts the still
            // icon back.
            if (NetUtil.isNetworkAvailable(activity)){

                // A blank or whitespace-only URL also ends the attempt at once through message 1,
                // which reopens the gate.
                if (url.trim().length() != 0) {
                    try {
                        mediaPlayer.setDataSource(url);
                        // Preparation runs in the background. Playback starts only in onPrepared
                        // below, not here.
                        mediaPlayer.prepareAsync();
                        // The saved speed is applied only on API 23 and above, where
                        // setPlaybackParams exists. On older devices the clip plays at normal
                        // speed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            float speed = SharedPreferencesUtils.getSpeed(activity);
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                        }
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();

                            }
                        });
                        // When the clip ends, message 1 restores the icon and the gate, and the
                        // player is released so that the next Play builds a new one.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //结束
                                handler.sendEmptyMessage(1);
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Not handled, so onCompletion restores the still icon and releases
                                // the failed player.
                                return false;
                            }
                        });
                    } catch (IOException e1) {
                        // A failure in setDataSource or a wrong player state ends the attempt
                        // through message 1, the same way completion does, so the gate does not
                        // stay closed.
                        e1.printStackTrace();
                        handler.sendEmptyMessage(1);
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }else {
                play=true;
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * The handler uses the looper of the thread that built the view. It is the one place that maps
     * message ids to icon states: 0 shows gv and hides iv, and 1 shows iv, hides gv and resets
     * play to true.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    gv.setVisibility(VISIBLE);
                    iv.setVisibility(GONE);
                    break;
                case 1:
                    play = true;
                    iv.setVisibility(VISIBLE);
                    gv.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Restores the still icon and the gate directly, not through the handler, so it has to run on
     * the thread that owns the views. It then stops and releases any player.
     */
    public void onStop() {
        iv.setVisibility(VISIBLE);
        gv.setVisibility(GONE);
        play = true;
        Boolean playing=false;
        if (mediaPlayer != null) {
            // As in Play, a player whose isPlaying throws is dropped rather than stopped.
            try {
                playing = mediaPlayer.isPlaying();
                Log.d("mediaPlayer", "run: 2");
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                Log.d("mediaPlayer", "run: 3");
            }
        }
        // stop is called only on a player that is playing. reset and release then run on any
        // remaining player, and the field is cleared.
        if (mediaPlayer != null && playing ) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }

    }

}
