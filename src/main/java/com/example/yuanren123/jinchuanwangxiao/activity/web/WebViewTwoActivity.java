/*
 * Shows a web page with an optional header text and picture, and reports a read to the server when
 * given an article id. initView fills the toolbar title and header from intent extras and shows
 * the picture only when a "pic" extra exists. It loads the "url" extra if the network is up.
 * initData sends a read request for an "id" extra and ignores the reply; onDestroy releases the
 * WebView.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.web;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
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
 * 文章页: 标题栏显示 title, 页头显示 head 和图片 pic, 网页加载 url; 带 id 的精品文章记一次阅读
 */
@ContentView(R.layout.activity_web_view)
public class WebViewTwoActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_web_head)
    private TextView tv_head;
    @ViewInject(R.id.iv_web_pic)
    private ImageView iv_pic;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    public void initView() {
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("title"));
        tv_head.setText(intent.getStringExtra("head"));
        String pic = intent.getStringExtra("pic");
        // iv_pic is only ever made visible here, so with no pic extra it keeps the visibility the
        // layout gives it.
        if (pic != null) {
            iv_pic.setVisibility(View.VISIBLE);
            Glide.with(this).load(pic).placeholder(R.mipmap.seat_pic).into(iv_pic);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Offline, the page is not loaded and stays blank; nothing retries when the network
        // returns.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(intent.getStringExtra("url"));
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        // Callers that pass no id, such as MusicLearnAdapter, trigger no read request; both
        // callbacks are empty, so the outcome never changes the screen.
        if (id != null && NetWorkUtils.isNetworkAvailable(this)) {
            String uid = SharedPreferencesUtils.getUid(this);
            OkHttpManager.getInstance().getRequest(Constant.userRead + uid + "&id=" + id, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String result) {
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, releasing it while the activity is torn
        // down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_web_view;
    }
}
