/*
 * Share popup with three targets whose clicks go to one listener from the caller. type picks the
 * label of the third option: 1 gives one text and any other value gives the other. Only the text
 * changes, not the view id or the listener.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 分享弹窗: 微信好友、朋友圈、QQ(type 1 为QQ空间, 2 为QQ好友), 点击交给调用方的监听
 */
public class SharePopWindow extends BasePopWindow {

    public SharePopWindow(final Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context, R.layout.popupwindow_share, true);
        mView.findViewById(R.id.weixinghaoyou).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.pengyouquan).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.qqhaoyou).setOnClickListener(itemsOnClick);
        ((TextView) mView.findViewById(R.id.tv_share_qq)).setText(type == 1 ? "QQ空间" : "QQ好友");
        dismissOn(R.id.btn_share_cancel);
    }
}
