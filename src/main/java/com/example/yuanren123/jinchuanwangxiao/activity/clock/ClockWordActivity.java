/*
 * Lists word-card articles fetched from a fixed URL. initData checks the network and makes one GET
 * request. The callback stores the parsed bean in reciteWordsBean and posts an empty message, and
 * the handler then builds a ClockAdapter from its rv list. The layout manager is set in initView,
 * before any adapter arrives.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.clock;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.clock.ClockAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 每天打卡记单词的文章列表
 */
@ContentView(R.layout.activity_list)
public class ClockWordActivity extends TitleBackActivity {
    /**
     * A complete request URL whose query parameters are all fixed; no user id is sent.
     */
    private static final String url = "http://www.learning-site.example/news/getNewsList.php?type=1&timer=0&dir=pull&num=20";
    @ViewInject(R.id.rv_list)
    private RecyclerView recyclerView;
    /**
     * Written by the callback right before the message is posted, and read only in handleMessage.
     */
    private ReciteWordsBean reciteWordsBean;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs where
     * views may be changed; it ignores msg.what.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            recyclerView.setAdapter(new ClockAdapter(ClockWordActivity.this, reciteWordsBean.getRv()));
        }
    };

    public ClockWordActivity() {
        super("词卡学习");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<ReciteWordsBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, ReciteWordsBean bean) {
                reciteWordsBean = bean;
                handler.sendEmptyMessage(0);
            }

            // A failed request leaves the list empty without any message.
            @Override
            protected void onError(Call call, int statusCode, Exception e) {
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_list;
    }
}
