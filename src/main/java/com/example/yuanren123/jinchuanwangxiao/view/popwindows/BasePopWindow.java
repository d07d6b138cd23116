/*
 * Shared base for the popup windows. It inflates a layout into mView, fills the width, wraps the
 * height and closes on a touch outside. Subclasses read views from mView and call dismissOn to
 * make a button close the popup. When dim is true, the host Activity's window fades as soon as the
 * popup is built and returns to full alpha on dismiss.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗的共同部分: 显示 layout, 铺满宽度, 点外面关闭; dim 为真时背景变暗, 关闭后复原
 */
public class BasePopWindow extends PopupWindow {
    protected final View mView;

    public BasePopWindow(final Activity context, int layout, boolean dim) {
        super(context);
        mView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        if (dim) {
            backgroundAlpha(context, 0.5f);
            // A subclass that sets its own OnDismissListener replaces this one. PostingPopWindow
            // does so, but it passes dim false.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);
                }
            });
        }
        setFocusable(true);
        // A non-null background lets PopupWindow handle touches outside it and the back key to
        // dismiss.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    protected void dismissOn(int id) {
        mView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * alpha applies to the whole Activity window: 0.5 fades it and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
