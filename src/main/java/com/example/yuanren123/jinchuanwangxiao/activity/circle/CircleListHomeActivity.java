/*
 * Shows one circle, chosen by the "id" extra, with its title and introduction on top and its
 * article list below. Each onResume checks the network and then fires two independent GET requests
 * built from the stored uid and that id. Each callback stores its parsed bean in a field and posts
 * message 0 or 1 to the handler, which fills the views. The replies may arrive in either order,
 * since each message touches only its own bean and views.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.circle;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.circle.CircleArticleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CircleArticleBean;
import com.example.yuanren123.jinchuanwangxiao.model.CircleTopBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 一个圈子(extra id): 圈子介绍和文章列表
 */
@ContentView(R.layout.activity_circle_list_home)
public class CircleListHomeActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_circle_introduction)
    private TextView tv_introduction;
    @ViewInject(R.id.rv_circle_article)
    private RecyclerView recyclerView;
    /**
     * Written by the header callback just before message 0 is sent, and read only when
     * handleMessage gets what == 0.
     */
    private CircleTopBean topBean;
    /**
     * Same pattern as topBean, for the article list and message 1.
     */
    private CircleArticleBean articleBean;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_title.setText(topBean.getRv().getTitle());
                tv_introduction.setText(topBean.getRv().getIntroduction());
            } else if (msg.what == 1) {
                recyclerView.setAdapter(new CircleArticleAdapter(CircleListHomeActivity.this, articleBean.getRv()));
            }
        }
    };

    @Override
    public void initView() {
        // Placeholder until the header response replaces it with the circle's own title.
        tv_title.setText("圈子");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requesting here rather than in initData refreshes the header and the list each time the
     * screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        String uid = SharedPreferencesUtils.getUid(this);
        String id = getIntent().getStringExtra("id");
        // For uid "7" and id "12" the URL is circleDetailTop followed by "7&id=12".
        OkHttpManager.getInstance().getRequest(Constant.circleDetailTop + uid + "&id=" + id, new LoadCallBack<CircleTopBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CircleTopBean bean) {
                topBean = bean;
                handler.sendEmptyMessage(0);
            }

            // Errors are dropped silently, and the header keeps what it showed before.
            @Override
            protected void onError(Call call, int statusCode, Exception e) {
            }
        }, this);
        // The list always starts at start_count=0, so each resume reloads from the start and a new
        // adapter replaces the old one.
        OkHttpManager.getInstance().getRequest(Constant.circleDetailList + uid + "&id=" + id + "&start_count=0", new LoadCallBack<CircleArticleBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CircleArticleBean bean) {
                articleBean = bean;
                handler.sendEmptyMessage(1);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_circle_list_home;
    }
}
