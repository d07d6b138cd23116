/*
 * Shows a class announcement in a popup with a close button. A null or blank announcement makes
 * the constructor throw IllegalStateException, so callers must catch it to show a no-notice
 * message.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 小班公告弹窗; 没有公告时抛出异常, 由调用处提示"该小班暂无公告"
 */
public class NoticePopWindow extends BasePopWindow {

    public NoticePopWindow(Activity context, String announcement) {
        super(context, R.layout.popupwindow_notice, false);
        if (announcement == null || announcement.trim().length() == 0) {
            throw new IllegalStateException("no announcement");
        }
        ((TextView) mView.findViewById(R.id.tv_notice_content)).setText(announcement);
        dismissOn(R.id.btn_notice_close);
    }
}
