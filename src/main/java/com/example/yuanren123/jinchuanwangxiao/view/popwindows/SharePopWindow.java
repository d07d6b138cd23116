package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 分享弹窗: 微信好友、朋友圈、QQ(type 1 为QQ空间, 2 为QQ好友), 点击交给调用方的监听
 */
public class SharePopWindow extends PopupWindow {

    public SharePopWindow(final Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_share, null);
        mView.findViewById(R.id.weixinghaoyou).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.pengyouquan).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.qqhaoyou).setOnClickListener(itemsOnClick);
        ((TextView) mView.findViewById(R.id.tv_share_qq)).setText(type == 1 ? "QQ空间" : "QQ好友");
        mView.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
