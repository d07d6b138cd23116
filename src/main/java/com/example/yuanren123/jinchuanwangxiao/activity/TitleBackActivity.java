/*
 * Base screen for pages with a title and a back arrow: subclasses pass the title to the
 * constructor, and initView shows it in tv_title and makes the toolbar's navigation click finish
 * the activity. Subclasses that override initView call super.initView() first so they keep this.
 */
package com.example.yuanren123.jinchuanwangxiao.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 只有标题和返回箭头的界面, 标题由子类给出
 */
public abstract class TitleBackActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Set once per instance, so a subclass always shows the title it passed in.
     */
    private final String title;

    protected TitleBackActivity(String title) {
        this.title = title;
    }

    @Override
    public void initView() {
        tv_title.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_title_back;
    }
}
