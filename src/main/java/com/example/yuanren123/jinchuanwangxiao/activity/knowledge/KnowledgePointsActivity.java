package com.example.yuanren123.jinchuanwangxiao.activity.knowledge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.training.XlistViewTrainingAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.xlistview.XListView;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ViewInject;

/**
 * Description: 知识点集合activity
 */
public class KnowledgePointsActivity extends BaseActivity implements XListView.IXListViewListener {

    @Override
    public int setLayout() {
        return R.layout.activity_knowledge_points;
    }

    /**
     * Used only to delay load-more work. Parsed responses go to handler below.
     */
    private Handler mHandler;
    /**
     * Set only by the first-page response (what == 1). onLoadMore reads the last item of this
     * first page as its paging cursor.
     */
    private ReciteWordsBean data;


    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.xlv_knowledge)
    private XListView xListView;
    private XlistViewTrainingAdapter adapter;
    /**
     * The first page uses timer=0, dir=pull and num=10. Later pages built in onLoadMore switch to
     * dir=push and num=5.
     */
    private static final String url = "http://www.newsfeed.example/news/getNewsList.php?type=9&timer=0&dir=pull&num=10";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("知识点汇总");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The footer must be enabled or onLoadMore is never reached. Refresh is off because
        // onRefresh does nothing.
        xListView.setPullLoadEnable(true);   // 设置XListView底部是否显示item加载的状态和更多. //true为显示，false为隐藏.
        xListView.setPullRefreshEnable(false); // 设置XListView是否顶部加载.//true为显示，false为隐藏.
        mHandler = new Handler();

        xListView.setXListViewListener(this); //是实现XListView.IXListViewListener接口的对象。
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the first page and replaces the adapter. what 2 is a load-more page and
            // appends to that adapter, so a 2 must never arrive before a 1.
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                KnowledgePointsActivity.this.data = gson.fromJson(data, ReciteWordsBean.class);
                adapter = new XlistViewTrainingAdapter(KnowledgePointsActivity.this, KnowledgePointsActivity.this.data.getRv());
                xListView.setAdapter(adapter);
            } else if (msg.what == 2) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                ReciteWordsBean GsonData = gson.fromJson(data, ReciteWordsBean.class);
                adapter.Add(GsonData.getRv());
            }
        }
    };

    @Override
    public void initData() {
        // When offline, data stays null and nothing is requested.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
                /**
                 * 请求返回的数据
                 *
                 * @param call
                 * @param response
                 * @param bean
                 */
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                /**
                 * 请求返回的错误数据
                 *
                 * @param call
                 * @param statusCode
                 * @param e
                 */
                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Left empty; pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 利用Handler延迟操作
     */
    @Override
    public void onLoadMore() {
        // The request starts 2000 ms after the footer is pulled. onLoad below runs as soon as the
        // request is sent, not when it returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or not yet loaded first page means there is no cursor to page from, so
                // only the "no more" toast is shown.
                if (data != null && data.getRv().size() != 0) {
                    // The cursor is the timer of the last loaded item. For example, a last timer
                    // of 1500 gives ...type=9&timer=1500&dir=push&num=5.
                    long timer = data.getRv().get(data.getRv().size() - 1).getTimer();
                    String url = "http://www.newsfeed.example/news/getNewsList.php?type=9&timer=" + timer + "&dir=push&num=5";
                    if (NetWorkUtils.isNetworkAvailable(KnowledgePointsActivity.this)) {
                        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(KnowledgePointsActivity.this) {
                            /**
                             * 请求返回的数据
                             *
                             * @param call
                             * @param response
                             * @param bean
                             */
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {
                                Message message = Message.obtain();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", bean);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }

                            /**
                             * 请求返回的错误数据
                             *
                             * @param call
                             * @param statusCode
                             * @param e
                             */
                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {

                            }
                        }, KnowledgePointsActivity.this);
                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }
                } else {
                    ToastUtil.showShortToast("没有更多了");
                }
                // Runs on every branch, so the footer always stops its loading state.
                onLoad();

            }
        },2000); // 2秒后执行
    }

    /**
     * 停止刷新或者加载
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }
}
