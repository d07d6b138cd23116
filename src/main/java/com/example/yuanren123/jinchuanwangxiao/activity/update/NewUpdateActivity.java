/*
 * Brings the local word table for the selected book up to the server's version, then opens
 * NewWordsActivity. onCreate sends the stored version for the current bid, and the reply callback
 * compares versions and sends code 1 (open the word screen) or 9 (rebuild) to handler. Code 9
 * starts a worker thread that replaces this book's WordDatabase rows, reports each row to
 * progressHandler, saves the new version and then moves on. resultBean and num are written before
 * the worker starts and are read by it and by progressHandler.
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
import com.example.yuanren123.jinchuanwangxiao.activity.words.NewWordsActivity;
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
 * 更新本书单词数据库后进入新词页面
 */
@ContentView(R.layout.activity_update)
public class NewUpdateActivity extends BaseActivity {
    /**
     * The raw reply and its parsed form are kept in fields because handler and its worker thread
     * read them after the callback has returned.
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
        // The stored version is sent with the request and kept final so the callback can compare
        // it with the version in the reply.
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
                        // With the same version, the word screen opens directly only when
                        // updateDataBase returns true; otherwise saveUpdateDataBase is called and
                        // the table is rebuilt anyway. A different version always rebuilds.
                        if (version.equals(version1)) {
                            if (SharedPreferencesUtils.updateDataBase(NewUpdateActivity.this)) {
                                handler.sendEmptyMessage(1);
                            } else {
                                SharedPreferencesUtils.saveUpdateDataBase(NewUpdateActivity.this);
                                handler.sendEmptyMessage(9);
                            }
                        } else {
                            //写入本地数据库
                            handler.sendEmptyMessage(9);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or reading the reply, such as a missing rv
                        // object, closes the screen without touching the table.
                        finish();
                    }
                }

                // The error callback is empty, so no message reaches handler and the screen stays
                // on the progress bar.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
            // Offline, nothing is requested and the screen closes right after the toast.
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 9) {
                // num is set on the main thread before the worker starts, because progressHandler divides
                // by it. With an empty list the loop never runs, so progressHandler never divides by 0.
                num = resultBean.getRv().getList().size();
                // The table work runs off the main thread; the UI hears about it only through
                // progressHandler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This book's rows are deleted first so the table never holds old and new
                        // copies of the same words; rows with other bid values are untouched.
                        LitePal.deleteAll(WordDatabase.class, "Bid = ?", bid);
                        List<WordDatabase> data = new ArrayList<>();
                        for (int j = 0; j < num; j++) {
                            WordDatabase wordsBean = new WordDatabase();
                            // Each reply item is copied field by field into a row. Every row also
                            // gets the same fixed values for jvideo, showType, wrongNumber and
                            // cut, plus the bid read from preferences.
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
                            wordsBean.setBid(SharedPreferencesUtils.getSBid(NewUpdateActivity.this));
                            wordsBean.setWrongNumber(2);
                            wordsBean.setCut(0);
                            data.add(wordsBean);
                            // The message code is the word index; progressHandler turns it into a
                            // percentage.
                            progressHandler.sendEmptyMessage(j);
                        }
                        // All rows are written in one saveAll call. The version is saved only
                        // after that, so if the thread stops earlier, the stored version stays old
                        // and the next visit rebuilds again.
                        LitePal.saveAll(data);
                        SharedPreferencesUtils.saveVersion(NewUpdateActivity.this, resultBean.getRv().getVersion(),
                                SharedPreferencesUtils.getSBid(NewUpdateActivity.this));
                        // The next screen is started and this one finished from the worker thread,
                        // once saving is done.
                        Intent intent = new Intent(NewUpdateActivity.this, NewWordsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                        finish();
                    }
                }).start();
            } else if (msg.what == 101) {
                ToastUtil.showShortToast("网络不稳定");
            } else if (msg.what == 1) {
                // Code 1 skips the database and just opens the word screen.
                Intent intent = new Intent(NewUpdateActivity.this, NewWordsActivity.class);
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
            // Maps a row index to a bar value using integer division. With num = 200, index 0
            // gives 0*100/200 - 1 = -1, index 100 gives 49, and the last index 199 gives 19900/200
            // - 1 = 98.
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
