/*
 * Shows a list fetched from the news endpoint (type 4, up to 100 entries) in a RecyclerView.
 * onResume starts an async OkHttp call whose callback saves the raw body in resultData and posts
 * message 2. The handler then parses it with Gson on the main thread and installs a new
 * MusicLearnAdapter. initView must set the layout manager before the adapter arrives.
 */
package com.example.yuanren123.jinchuanwangxiao.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.MusicLearnAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_music_learn)
public class MusicLearnActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_music_learn)
    private RecyclerView recyclerView;

    /**
     * Hands the response body from the OkHttp callback thread to the handler.
     */
    private String resultData;


    @Override
    protected void onResume() {
        super.onResume();
        // A new client is built on every resume, so each return to the screen refetches and
        // replaces the adapter.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = "http://www.learning-host.example/news/getNewsList.php?type=4&timer=0&dir=pull&num=100";
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {

                // Reading the body blocks, so it happens on the callback thread; the message moves
                // the parsing and view work to the main thread.
                resultData = response.body().string();
                handler.sendEmptyMessage(2);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            ReciteWordsBean resultBean = gson.fromJson(resultData, ReciteWordsBean.class);
            MusicLearnAdapter adapter = new MusicLearnAdapter(MusicLearnActivity.this, resultBean.getRv());
            recyclerView.setAdapter(adapter);
        }
    };

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initData() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("听音乐学日语");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_music_learn;
    }
}
