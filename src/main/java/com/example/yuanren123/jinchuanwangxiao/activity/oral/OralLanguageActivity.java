/*
 * Plays a list of audio clips read from a JSON asset chosen by the "choose" intent extra. onCreate
 * parses the file on a worker thread into an OralBean, builds the list adapter around the handler,
 * then posts to mHandler so the ListView is filled on the main thread. Messages to handler carry a
 * row index in what and play that clip, the start button plays the clip at current and then chains
 * through the list, and the stop button pauses. The fields bean, current and mediaPlayer are
 * shared by these paths. onResume gives each visit a fresh player and onDestroy releases it.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.oral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.orallanguage.OralLanguageAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.OralBean;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.google.gson.Gson;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_oral)
public class OralLanguageActivity extends AppCompatActivity {
    @ViewInject(R.id.lv)
    private ListView listview;
    @ViewInject(R.id.btn_oral_start)
    private Button btn_start;
    @ViewInject(R.id.btn_oral_stop)
    private RelativeLayout btn_stop;
    @ViewInject(R.id.iv_oral_back)
    private ImageView back;
    /**
     * Replaced in onResume and released and nulled in onDestroy. Handlers, listeners and worker
     * threads all read this field.
     */
    private MediaPlayer mediaPlayer;
    private OralLanguageAdapter adapter;
    private OralBean bean;
    /**
     * Index into bean's clip list. handler sets it from msg.what, the completion listener advances
     * it, and the start button plays from it.
     */
    private int current = 0;
    private String data;
    /**
     * Only onResume uses this; onDestroy uses its own local copy.
     */
    private boolean isPlaying = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Whatever state the player is in, onResume ends with a new MediaPlayer. If isPlaying
        // throws because the player is in a bad state, it is swapped for a new one. If it is
        // playing, it is stopped and released. Any remaining player is then reset and released, so
        // audio from before the pause never continues.
        isPlaying = true;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        // The buttons reset to the idle state to match the new, silent player.
        btn_start.setVisibility(View.VISIBLE);
        btn_stop.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            current = msg.what;
            adapter.Change(current);
            try {
                btn_start.setVisibility(View.GONE);
                btn_stop.setVisibility(View.VISIBLE);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(bean.getList().get(current).getUrl());
                // Prepared off the main thread; the clip starts once it is ready.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            listview.setAdapter(adapter);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(OralLanguageActivity.this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which reads "0.js".
        final int choose = intent.getIntExtra("choose", 0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the asset cannot be read, the thread returns early. bean and adapter stay
                // null, the list stays empty, and the start button's null check makes it do
                // nothing.
                data = null;
                try {
                    data = Until.getJson(OralLanguageActivity.this, choose + ".js");
                } catch (Exception e) {
                    return;
                }
                Gson gson = new Gson();
                bean = gson.fromJson(data, OralBean.class);
                // The handler is handed to the adapter. Messages that reach handler are treated as
                // a row index to play.
                adapter = new OralLanguageAdapter(OralLanguageActivity.this, bean, handler);
                mHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
        // Only pauses. Pressing start later resets the player and prepares the current clip again,
        // so playback restarts that clip from its beginning.
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_start.setVisibility(View.VISIBLE);
                btn_stop.setVisibility(View.GONE);
                mediaPlayer.pause();
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to play until the clip list has been read.
                if (bean == null) {
                    return;
                }
                btn_start.setVisibility(View.GONE);
                btn_stop.setVisibility(View.VISIBLE);
                // The thread keeps to this player: onDestroy may release it and clear the field
                // meanwhile, and calls on the released player then throw IllegalStateException.
                final MediaPlayer player = mediaPlayer;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!bean.getList().get(current).getUrl().trim().equals("http://")) {
                            try {
                                player.reset();
                                player.setDataSource(bean.getList().get(current).getUrl());
                                // The synchronous prepare blocks while the source loads, which is
                                // why this work runs on its own thread.
                                player.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        // Starts the field's player whenever a prepare finishes. The completion
                        // listener below re-prepares with prepareAsync and depends on this to
                        // start each next clip.
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (mediaPlayer!=null){
                                    mediaPlayer.start();
                                }
                            }
                        });
                        // When a clip finishes, this moves to the next row, or wraps to the first
                        // after the last. For example, with 5 clips, finishing index 4 sets current to 0
                        // and scrolls to the top, so playback loops until paused or destroyed.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer med) {
                                if (current + 1 == bean.getList().size()) {
                                    current = 0;
                                    adapter.Change(current);
                                    listview.setSelectionFromTop(0, 0);
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(bean.getList().get(current).getUrl());
                                        mediaPlayer.prepareAsync();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Not the last clip, so the code advances one row, highlights
                                    // it, and scrolls it into view before preparing its URL.
                                    current = current + 1;
                                    adapter.Change(current);
                                    listview.setSelection(current);
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(bean.getList().get(current).getUrl());
                                        mediaPlayer.prepareAsync();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OralLanguageActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer = null;
        }
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
