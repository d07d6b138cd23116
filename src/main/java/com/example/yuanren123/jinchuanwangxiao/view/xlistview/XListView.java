/*
 * Exposes the pull-to-refresh list view from the refresh package under this package name and adds
 * no behavior: each of its three constructors passes its arguments straight to the superclass.
 */
package com.example.yuanren123.jinchuanwangxiao.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 view.refresh.xlistview.XListView 相同的下拉刷新/加载更多列表
 */
public class XListView extends com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
