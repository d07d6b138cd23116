/*
 * A share sheet with three targets (the weixin, phone and qq layouts) and a cancel button. All
 * three targets share the caller's itemsOnClick, which has to tell them apart by view id. The
 * cancel button is handled here and closes the popup. The activity window is dimmed to half alpha
 * while the popup is open.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;

public class ClassSharePopWindow extends PopupWindow {
    private View mView;

    public ClassSharePopWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_share_class, null);

        LinearLayout weiXFriend = mView.findViewById(R.id.weixin);
        LinearLayout phone = mView.findViewById(R.id.phone);
        LinearLayout QQFriend = mView.findViewById(R.id.qq);
        Button cancelBtn = mView.findViewById(R.id.btn_share);
        // Cancel dismisses the popup and sets alpha to 1. The dismiss listener then sets alpha to
        // 1 a second time.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassSharePopWindow.this.dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        // Clicking a share target does not dismiss the popup here; the caller's listener decides.
        weiXFriend.setOnClickListener(itemsOnClick);
        phone.setOnClickListener(itemsOnClick);
        QQFriend.setOnClickListener(itemsOnClick);

        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is formatVertical(650), shorter than the 1000 used by the other popups.
        setHeight(ResolutionUtil.getInstance().formatVertical(650));
        backgroundAlpha(context, 0.5f);//0.0-1.0
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        // 设置点击弹窗外隐藏自身
        setFocusable(true);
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
        // Reads the window attributes, sets alpha and reapplies them with setAttributes so the
        // fade covers the whole activity window.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//加背景阴影
        context.getWindow().setAttributes(lp);
    }
}
