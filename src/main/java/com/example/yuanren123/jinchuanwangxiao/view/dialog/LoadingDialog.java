/*
 * A dialog built in code that shows a spinner beside a message and does not close on a tap
 * outside. close dismisses it only while it is showing, so it can be called more than once.
 */
package com.example.yuanren123.jinchuanwangxiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的提示框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the spacing changes with screen density.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(30, 0, 0, 0);
        layout.addView(tv);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
