/*
 * Shows one web page with a toolbar title, both taken from intent extras, and closes when the
 * toolbar's navigation button is pressed.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.web;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页: 标题栏显示 title, 加载 url
 */
@ContentView(R.layout.activity_web_view)
public class WelcomeWebViewActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_web_head)
    private TextView tv_head;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    public void initView() {
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("title"));
        // The shared layout's header line is hidden here; no head extra is read.
        tv_head.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Unlike WebViewTwoActivity there is no network check; the URL is loaded straight away.
        webView.loadUrl(intent.getStringExtra("url"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super.onDestroy frees it while the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_web_view;
    }
}
