/*
 * Runs today's spelling drill: each word's Japanese form is split into characters and shuffled
 * into a grid, and the user taps them back in order. initData restores the saved position, fetches
 * today's word ids, keeps only those with a local row, then calls showCombo and showWord. Taps
 * reach the handler, which builds the typed string. Once every tile is used, it checks the answer,
 * updates combo and index, and redraws. When index passes the last word, showWord calls record,
 * which posts the ids and on success opens the share screen.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.words;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.share.ClockShareActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.combo.ComboRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.adapter.spell.SpellAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PlanWordsBean;
import com.example.yuanren123.jinchuanwangxiao.model.PostResultBean;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.myHorn.MyHornView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 背单词: 今天的单词逐个拼写, 全部拼对后打卡并进入打卡分享
 */
@ContentView(R.layout.activity_new_words)
public class NewWordsActivity extends BaseActivity {
    @ViewInject(R.id.iv_new_words_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_new_words_title)
    protected TextView tv_title;
    @ViewInject(R.id.tv_new_words_progress)
    private TextView tv_progress;
    @ViewInject(R.id.rv_new_words_combo)
    private RecyclerView rv_combo;
    @ViewInject(R.id.tv_new_words_ch)
    private TextView tv_ch;
    @ViewInject(R.id.tv_new_words_cx)
    private TextView tv_cx;
    @ViewInject(R.id.horn_new_words)
    private MyHornView horn;
    @ViewInject(R.id.tv_new_words_spell)
    private TextView tv_spell;
    @ViewInject(R.id.rv_new_words_spell)
    private RecyclerView rv_spell;

    private String uid;
    private String bid;
    /**
     * Ids of the words actually kept in words, in the same order; record sends exactly this list.
     */
    private List<String> wids;
    /**
     * Holds only rows found locally for today's ids; index points into this list.
     */
    private List<WordDatabase> words = new ArrayList<>();
    //当前单词在今天单词中的位置, 存在 "words" 的 "wordsNum"
    private int index;
    //连续拼对的个数
    private int combo;
    //打乱的假名和已点的位置
    private List<String> letters;
    private List<Integer> picked;
    /**
     * The "words" preference file where index is saved after each correct word.
     */
    private SharedPreferences preferences;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // msg.what is read as a position in letters; a position already in picked is ignored, so
        // tapping the same tile twice adds nothing.
        @Override
        public void handleMessage(Message msg) {
            if (picked.contains(msg.what)) {
                return;
            }
            picked.add(msg.what);
            // The typed text is rebuilt from picked in tap order, e.g. letters ["こ","ね"] tapped at
            // 1 then 0 gives "ねこ".
            StringBuilder typed = new StringBuilder();
            for (int i : picked) {
                typed.append(letters.get(i));
            }
            tv_spell.setText(typed);
            // Nothing is judged until every tile has been used, so a partial answer is never
            // compared.
            if (picked.size() == letters.size()) {
                String ja = words.get(index).getJa();
                if (typed.toString().equals(ja)) {
                    // A correct word advances and saves index at once, so leaving mid-session
                    // resumes at the next word.
                    combo++;
                    index++;
                    preferences.edit().putInt("wordsNum", index).apply();
                } else {
                    // On a mistake index stays put, so showWord below reshuffles the same word for
                    // another try.
                    combo = 0;
                    ToastUtil.showShortToast("拼写错误，正确答案：" + ja);
                }
                // Both branches redraw the combo digits, then either the next word, the same word,
                // or record when the list is done.
                showCombo();
                showWord();
            }
        }
    };

    @Override
    public void initView() {
        rv_combo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_spell.setLayoutManager(new GridLayoutManager(this, 5));
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        horn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The guard stops playback once index has moved past the last word.
                if (index < words.size()) {
                    horn.Play(words.get(index).getJaudio(), "", NewWordsActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getUid(this);
        bid = SharedPreferencesUtils.getSBid(this);
        preferences = getSharedPreferences("words", Context.MODE_PRIVATE);
        // The saved position is read before the request so it can be checked against the fresh
        // list in onSuccess.
        index = preferences.getInt("wordsNum", 0);
        // Offline, words stays empty and nothing is drawn.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.getPlanWords + uid + "&bid=" + bid, new LoadCallBack<PlanWordsBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, PlanWordsBean bean) {
                if (bean.getRv().size() == 0) {
                    //整本书已学完
                    SharedPreferencesUtils.setBookComplete(NewWordsActivity.this, bid);
                    ToastUtil.showShortToast("这本书已经学完啦");
                    finish();
                    return;
                }
                //只背、只记本地有的单词
                wids = new ArrayList<>();
                for (String wid : bean.getRv()) {
                    // Only the first row matching both Tag and Bid is used.
                    List<WordDatabase> rows = LitePal.where("Tag = ? and Bid = ?", wid, bid).find(WordDatabase.class);
                    if (rows.size() > 0) {
                        words.add(rows.get(0));
                        wids.add(wid);
                    }
                }
                if (words.isEmpty()) {
                    ToastUtil.showShortToast("本地没有今天的单词");
                    finish();
                    return;
                }
                // A saved index can be out of range, e.g. 8 with 5 words now, or equal to the size
                // after a record that did not return 200. It then restarts at 0, and the reset is
                // saved only at the next correct word.
                if (index >= words.size()) {
                    index = 0;
                }
                showCombo();
                showWord();
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("网络不稳定");
            }
        }, this);
    }

    private void showWord() {
        // Past the last word, record is called instead of drawing. initData clamps index first, so
        // only a correct final answer in the handler reaches this branch.
        if (index >= words.size()) {
            record();
            return;
        }
        WordDatabase word = words.get(index);
        // Progress is one-based, e.g. index 2 of 10 words shows 3/10.
        tv_progress.setText((index + 1) + "/" + words.size());
        tv_ch.setText(word.getCh());
        tv_cx.setText(word.getCx());
        tv_spell.setText("");
        letters = new ArrayList<>();
        for (char c : word.getJa().toCharArray()) {
            letters.add(String.valueOf(c));
        }
        Collections.shuffle(letters);
        // picked is cleared for each new word; positions left from the previous word would
        // otherwise block taps and end the check early.
        picked = new ArrayList<>();
        rv_spell.setAdapter(new SpellAdapter(letters, this, handler, new ArrayList<String>()));
    }

    private void showCombo() {
        // combo is split into decimal digits for the counter, e.g. 12 gives [1, 2] and 0 gives
        // [0]; it is only incremented or reset, so it never goes negative.
        List<Integer> digits = new ArrayList<>();
        for (char c : String.valueOf(combo).toCharArray()) {
            digits.add(c - '0');
        }
        rv_combo.setAdapter(new ComboRecycleAdapter(this, digits));
    }

    //今天的单词全部拼对: 打卡
    private void record() {
        // The body is an object with uid, bid and a wid array in drill order, sent as a JSON
        // string in the form field "data".
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("bid", bid);
            json.put("wid", new JSONArray(wids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", json.toString());
        OkHttpManager.getInstance().postRequest(Constant.wordRecord, new LoadCallBack<PostResultBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, PostResultBean bean) {
                // Only rc 200 marks the book's words complete and moves on. Any other code leaves
                // index at words.size(), which initData resets to 0 on the next visit if the list
                // has the same length.
                if (bean.getRc() == 200) {
                    SharedPreferencesUtils.setIsCompleteWords(NewWordsActivity.this, bid);
                    startActivity(new Intent(NewWordsActivity.this, ClockShareActivity.class));
                    finish();
                } else {
                    ToastUtil.showShortToast("打卡失败");
                }
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("网络不稳定");
            }
        }, params, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // horn.onStop is called after super.onDestroy, so the horn view is stopped as the screen
        // closes.
        horn.onStop();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_new_words;
    }
}
