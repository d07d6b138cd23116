/*
 * Invite popup with three options whose clicks all go to one listener from the caller, which tells
 * them apart by view id. The cancel button only closes the popup, and the Activity is dimmed while
 * it is open.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.view.View;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 邀请弹窗: 微信好友、复制下载链接、保存分享图, 点击交给调用方的监听
 */
public class InvitePopwindow extends BasePopWindow {

    public InvitePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popupwindow_invite, true);
        mView.findViewById(R.id.ll_invite_WeChat).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.ll_invite_copy).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.ll_invite_download).setOnClickListener(itemsOnClick);
        dismissOn(R.id.btn_invite_cancel);
    }
}
