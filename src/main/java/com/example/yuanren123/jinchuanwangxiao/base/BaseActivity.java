/*
 * Lets subclasses supply a layout either by annotation or through setLayout. It then runs xUtils
 * view injection and calls initView and initData, in that order.
 */
package com.example.yuanren123.jinchuanwangxiao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 界面基类: 注入布局(@ContentView 或 setLayout)和控件, 再依次调用 initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With @ContentView present, xUtils injection sets the layout itself, so setLayout is only
        // used when the annotation is absent.
        if (getClass().getAnnotation(ContentView.class) == null) {
            setContentView(setLayout());
        }
        // Runs after the content view exists so that @ViewInject fields are filled before initView
        // reads them.
        x.view().inject(this);
        initView();
        initData();
    }

    public abstract int setLayout();

    public void initView() {
    }

    public void initData() {
    }
}
