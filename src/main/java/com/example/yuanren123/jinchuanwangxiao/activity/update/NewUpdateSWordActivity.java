/*
 * Refreshes the local word table for the selected book from the server, then opens
 * NewStrengthenActivity. onCreate sends the stored version for the current bid. The callback sends
 * code 1 when the reply carries the same version and code 9 when it differs. Code 9 runs a worker
 * thread that replaces this book's WordDatabase rows, reports each row to progressHandler, saves
 * the new version and moves on. resultBean and num are set before the worker starts and are shared
 * with it and with progressHandler.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.update;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.strengthen.NewStrengthenActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.UpDateBean;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 更新本书单词数据库后进入强化页面
 */
@ContentView(R.layout.activity_update)
public class NewUpdateSWordActivity extends BaseActivity {
    /**
     * The raw reply and its parsed bean are held in fields because the handler and its worker
     * thread use them after the callback returns.
     */
    private String resultData;
    private UpDateBean resultBean;
    @ViewInject(R.id.progressBar_update)
    private ProgressBar progressBar;
    //bid 书本编号
    private String bid;
    //词汇或表达总数
    private int num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        String uid = SharedPreferencesUtils.getUid(this);
        bid = SharedPreferencesUtils.getSBid(this);
        // The stored version is kept final so the reply callback can compare it with the server's.
        final String version = SharedPreferencesUtils.getVersion(this, SharedPreferencesUtils.getSBid(this));
        String url = Constant.getBookWords + uid + "&bid=" + bid + "&type=5&version=" + version;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    try {
                        resultData = bean;
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(resultData, UpDateBean.class);
                        String version1 = resultBean.getRv().getVersion();
                        // Matching versions go straight to code 1 with no extra check. Any
                        // difference, including a null stored version that differs from the reply,
                        // triggers the rebuild.
                        if (version.equals(version1)) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        // If reading the reply fails, code 1 still opens the strengthen screen
                        // over the existing local table, and finish closes this one.
                        handler.sendEmptyMessage(1);
                        finish();
                    }
                }

                // The error callback is empty, so no message is sent and the progress bar stays
                // up.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
            // Offline, nothing is requested and the screen closes after the toast.
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 9) {
                // Set on the main thread before the worker starts, because progressHandler divides by
                // num. An empty list sends no progress messages at all.
                num = resultBean.getRv().getList().size();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Deleting this book's rows before writing keeps old and new copies of the
                        // same words out of the table; other books' rows stay.
                        LitePal.deleteAll(WordDatabase.class, "Bid = ?", bid);
                        // Rows are collected here and written together by a single saveAll after
                        // the loop.
                        List<WordDatabase> data = new ArrayList<>();
                        for (int j = 0; j < num; j++) {
                            WordDatabase wordsBean = new WordDatabase();
                            // Each reply item is copied into one row. Every row also gets the same
                            // fixed jvideo, showType, wrongNumber and cut values, and the bid read
                            // from preferences.
                            wordsBean.setTag(resultBean.getRv().getList().get(j).getWid());
                            wordsBean.setJa(resultBean.getRv().getList().get(j).getWord());
                            wordsBean.setCx(resultBean.getRv().getList().get(j).getType());
                            wordsBean.setCh(resultBean.getRv().getList().get(j).getWordTranslation());
                            wordsBean.setPic(resultBean.getRv().getList().get(j).getImage());
                            wordsBean.setJe(resultBean.getRv().getList().get(j).getExampleText());
                            wordsBean.setCe(resultBean.getRv().getList().get(j).getExampleTranslate());
                            wordsBean.setJaudio(resultBean.getRv().getList().get(j).getWordsound());
                            wordsBean.setJsentence(resultBean.getRv().getList().get(j).getExampleSound());
                            wordsBean.setJvideo("1");
                            // An empty or non-numeric imgtype is stored as 0.
                            try {
                                wordsBean.setType(Integer.parseInt(resultBean.getRv().getList().get(j).getImgtype()));
                            } catch (NumberFormatException e) {
                                wordsBean.setType(0);
                            }
                            wordsBean.setShowType(0);
                            wordsBean.setBid(SharedPreferencesUtils.getSBid(NewUpdateSWordActivity.this));
                            wordsBean.setWrongNumber(2);
                            wordsBean.setCut(0);
                            data.add(wordsBean);
                            // Sends the word index as the message code, which progressHandler turns into
                            // a percentage.
                            progressHandler.sendEmptyMessage(j);
                        }
                        // The version is stored only after the rows are saved, so an interrupted
                        // rebuild leaves the old version in place and the next visit rebuilds
                        // again.
                        LitePal.saveAll(data);
                        SharedPreferencesUtils.saveVersion(NewUpdateSWordActivity.this, resultBean.getRv().getVersion(),
                                SharedPreferencesUtils.getSBid(NewUpdateSWordActivity.this));
                        // The strengthen screen is started, and this one finished, from the worker
                        // thread once saving completes.
                        Intent intent = new Intent(NewUpdateSWordActivity.this, NewStrengthenActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                        finish();
                    }
                }).start();
            } else if (msg.what == 101) {
                ToastUtil.showShortToast("网络不稳定");
            } else if (msg.what == 1) {
                // Code 1 leaves the table as it is and only opens the strengthen screen.
                Intent intent = new Intent(NewUpdateSWordActivity.this, NewStrengthenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                finish();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Turns a row index into a bar value by integer division. With num = 50, index 0 gives
            // 0*100/50 - 1 = -1, index 25 gives 49, and the last index 49 gives 4900/50 - 1 = 97.
            int progress = msg.what * 100 / num - 1;
            progressBar.setProgress(progress);

        }
    };


    @Override
    public int setLayout() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
