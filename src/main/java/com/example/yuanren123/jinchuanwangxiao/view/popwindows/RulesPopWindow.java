/*
 * Shows a fixed rules layout over a dimmed Activity; its close button or a touch outside closes
 * it.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 邀请规则弹窗
 */
public class RulesPopWindow extends BasePopWindow {

    public RulesPopWindow(Activity context) {
        super(context, R.layout.popupwindow_rules, true);
        dismissOn(R.id.btn_rules_close);
    }
}
