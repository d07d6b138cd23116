/*
 * A popup with a single button whose clicks go to the caller's listener. It fills the screen
 * width, takes its height from ResolutionUtil's formatVertical(1000), and dims the activity window
 * to half alpha until it is dismissed.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;

public class AuditionPopWindow extends PopupWindow {
    private View mView;

    public AuditionPopWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_auditions, null);

        Button button=mView.findViewById(R.id.btn_pop_try);
        // The click is not wrapped here, so closing the popup after the click is left to the
        // caller.
        button.setOnClickListener(itemsOnClick);

        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ResolutionUtil.getInstance().formatVertical(1000));
        backgroundAlpha(context, 0.5f);//0.0-1.0
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        // 设置点击弹窗外隐藏自身
        setFocusable(true);
        // Because the popup is focusable and outside touchable, with a background set, a back
        // press or a tap outside dismisses it, and that triggers the alpha restore.
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 刷新状态
        this.update();

    }
    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changing alpha on the window attributes fades the whole activity: 0.5 when the popup
        // opens and 1 when it is dismissed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//加背景阴影
        context.getWindow().setAttributes(lp);
    }
}
