/*
 * Shows one 20-word card set as a stack of cards and plays word and sentence audio. onCreate reads
 * the starting wid, loads the words tagged wid to wid+19 from the local LitePal table into
 * CardBean objects and hands them to the stack adapter. If the first word is missing, it opens
 * UpCardDataActivity instead. The adapter posts a card index to sentenceHandler or wordHandler.
 * Play streams the matching URL through a single MediaPlayer field that each call replaces and
 * that onCompletion and onDestroy release.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.update.UpCardDataActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.card.TestStackAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CardBean;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.loopeer.cardstack.CardStackView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_card_show)
public class CardShowActivity extends BaseActivity  implements CardStackView.ItemExpendListener{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.csv)
    private CardStackView csv;

    /**
     * Cards in display order: index i holds the word tagged wid+i, so the index the handlers
     * receive is also a position in this list.
     */
    private List<CardBean> mData;

    /**
     * The only player. Completion and onDestroy release it and set it back to null, so it can be
     * null between uses.
     */
    private MediaPlayer mediaPlayer;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        csv.setItemExpendListener(this);
        csv.setNumBottomShow(5);
        // The adapter posts to these handlers with msg.what set to a card index. sentenceHandler plays
        // the sentence audio and wordHandler plays the word audio.
        TestStackAdapter adapter = new TestStackAdapter(this, sentenceHandler, wordHandler);
        csv.setAdapter(adapter);

        Intent intent = getIntent();

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_title.setText("卡片学习");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取开始的单词id
        int wid = intent.getIntExtra("wid", 1);
        mData = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int id = wid + i;
            try {
                // Each word is looked up by its Tag column, with the id passed as a string
                // argument.
                List<WordDatabase> words = DataSupport.where("Tag = ?", "" + id).find(WordDatabase.class);
                CardBean wordsBean = new CardBean();
                // With no matching row, get(0) throws, and the catch below treats that as the end
                // of the available words.
                wordsBean.setJa(words.get(0).getJa());
                wordsBean.setCx(words.get(0).getCx());
                wordsBean.setCh(words.get(0).getCh());
                wordsBean.setPic(words.get(0).getPic());
                // The card's tag is its 1-based place in the set, not the database tag: the third
                // card gets "3".
                wordsBean.setTag(""+(i+1));
                wordsBean.setJe(words.get(0).getJe());
                wordsBean.setJaudio(words.get(0).getJaudio());
                wordsBean.setCe(words.get(0).getCe());
                // TEST_DATA has exactly 20 entries, one per card position, so the loop bound of 20
                // must not exceed its length.
                wordsBean.setColor(TEST_DATA[i]);
                wordsBean.setJsentence(words.get(0).getJsentence());

                mData.add(wordsBean);
            } catch (Exception e) {
                // A missing word after the first ends the set: the book's last set has fewer than
                // 20 words. A missing first word sends the user to UpCardDataActivity with the
                // same wid and closes this screen.
                if (i > 0) {
                    break;
                }
                Intent intent2 = new Intent(this, UpCardDataActivity.class);
                intent2.putExtra("wid", wid);
                startActivity(intent2);
                finish();
                break;
            }
        }
        // This also runs when the first word was missing and finish() was called; the adapter then
        // gets an empty list.
        adapter.updateData(mData);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_card_show;
    }



    /**
     * Ten colour resources listed twice, so card i gets entry i and cards 1 and 11 share a colour.
     */
    public static Integer[] TEST_DATA = new Integer[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_5,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_12,
            R.color.color_14,
            R.color.color_17,
            R.color.color_22,
            R.color.color_1,
            R.color.color_2,
            R.color.color_5,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_12,
            R.color.color_14,
            R.color.color_17,
            R.color.color_22,
    };

    @Override
    public void onItemExpend(boolean expend) {

    }

    @SuppressLint("HandlerLeak")
    Handler sentenceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the card index, not a message type.
            Play(mData.get(msg.what).getJsentence(), CardShowActivity.this);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler wordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Play(mData.get(msg.what).getJaudio(), CardShowActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        boolean isPlaying = false;

        // isPlaying throws IllegalStateException on a player in a bad state. Such a player is
        // dropped rather than stopped.
        if (mediaPlayer != null) {
            try {
                isPlaying = mediaPlayer.isPlaying();
                Log.d("mediaPlayer", "run: 2");
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                Log.d("mediaPlayer", "run: 3");
            }
        }
        // The player is stopped only when it is playing. Reset and release follow in any case, so
        // its resources are freed.
        if (mediaPlayer != null &&isPlaying ){
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Any current player is discarded first, so a new tap cuts off audio still playing; then url
     * is streamed at the speed saved in preferences. A blank url or no network leaves a fresh,
     * unused player and plays nothing.
     */
    public void Play(String url, Activity activity) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        boolean isPlaying = false;

        try {
            // A player that throws here is replaced by a new one.
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            Log.d("mediaPlayer", "run: 3");
        }
        if (mediaPlayer != null &&isPlaying ){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            Log.d("mediaPlayer", "run: 4");
        }
        // mediaPlayer is never null at this point, so this block always runs. Even a just-created
        // player is released and recreated, leaving an idle player ready for setDataSource.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            Log.d("mediaPlayer", "run: 5");
        }

        // A url made only of spaces counts as empty and plays nothing.
        if (NetUtil.isNetworkAvailable(activity) && url.trim().length() != 0) {
            if (url.contains("jpmp3.b0.upaiyun.com")) {
                // URLs on that audio host are sent to the other host name; other URLs are used
                // unchanged.
                url = url.replace("jpmp3.b0.upaiyun.com", "audio-mirror.example");
            }
            try {

                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once, and playback starts only when onPrepared is
                // called.
                mediaPlayer.prepareAsync();
                // Speed is applied only on Android 6.0 and later, where setPlaybackParams exists;
                // older devices play at normal speed.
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

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing the player on completion and nulling the field makes the next
                        // Play start from a new player.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Not handled, so onCompletion releases the failed player.
                        return false;
                    }
                });
            } catch (IOException e) {
                // On either failure the stack trace is logged and nothing plays.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
