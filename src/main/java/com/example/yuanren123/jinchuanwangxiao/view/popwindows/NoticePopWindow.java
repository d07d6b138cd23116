package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 小班公告弹窗; 没有公告时抛出异常, 由调用处提示"该小班暂无公告"
 */
public class NoticePopWindow extends PopupWindow {

    public NoticePopWindow(Activity context, String announcement) {
        super(context);
        if (announcement == null || announcement.trim().length() == 0) {
            throw new IllegalStateException("no announcement");
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_notice, null);
        TextView tv_notice = mView.findViewById(R.id.tv_notice_content);
        Button btn_close = mView.findViewById(R.id.btn_notice_close);
        tv_notice.setText(announcement);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }
}
