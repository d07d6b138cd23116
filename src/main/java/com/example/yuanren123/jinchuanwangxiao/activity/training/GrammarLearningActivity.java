/*
 * Loads a list from a fixed news-list URL and shows it in a vertical RecyclerView. onCreate wires
 * the back button and, when a network is available, starts the GET request. The success callback
 * only packs the raw response text into a Message. The handler field then parses that text with
 * Gson into ReciteWordsBean and installs a TrainingRecycleAdapter, so all view work happens in
 * handleMessage rather than in the callback.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.training;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.training.TrainingRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_grammar_learning)
public class GrammarLearningActivity extends BaseActivity {
    @ViewInject(R.id.iv_grammar_all_back)
    private ImageView iv_back;
    @ViewInject(R.id.rv_grammar_all)
    private RecyclerView rv;
    private static final String url = "http://www.app-server.example/news/getNewsList.php?type=9&timer=0&dir=pull&num=999";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the @ViewInject fields; iv_back and rv are used right after this, so the call
        // must come before the listener is set and before any response can arrive.
        x.view().inject(this);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    // Message.obtain takes a message from the shared pool. Code 1 is the only one
                    // the handler acts on, and the body travels in the Bundle under the key
                    // "Result", which handleMessage reads back.
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                // The error callback is empty, so a failed request leaves the list empty and sends
                // nothing to the handler.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, this);
        } else {

            // Offline, no request is made and the screen stays open with an empty list.
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_article;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * This field is initialised while the activity is constructed on the main thread, so the
     * Handler is bound to the main looper and handleMessage may touch rv directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                // The whole body is parsed in one go. The adapter is built from getRv() of the
                // parsed bean, and every code-1 message sets a fresh adapter and layout manager.
                ReciteWordsBean GsonData = gson.fromJson(data, ReciteWordsBean.class);
                TrainingRecycleAdapter adapter = new TrainingRecycleAdapter(GrammarLearningActivity.this,
                        GsonData.getRv());
                rv.setLayoutManager(new LinearLayoutManager(GrammarLearningActivity.this, LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(adapter);
            }
        }
    };
}
