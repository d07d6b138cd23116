package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;

import java.util.List;

/**
 * 本期能量排行的奖品列表
 */
public class PrizePopWindow extends PopupWindow {

    public PrizePopWindow(Activity context, List<WinningBean.RvBean.PriceDataBean> data, String seasonId) {
        super(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_prize, null);
        LinearLayout ll_list = mView.findViewById(R.id.ll_prize_list);
        Button btn_close = mView.findViewById(R.id.btn_prize_close);
        if (data != null) {
            for (WinningBean.RvBean.PriceDataBean bean : data) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_prize, ll_list, false);
                tv.setText(bean.getRank() + "：" + bean.getName());
                ll_list.addView(tv);
            }
        }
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
