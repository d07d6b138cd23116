/*
 * Popup that lists prizes, one TextView row per entry showing rank and name, with a close button.
 * Null data gives an empty list.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;

import java.util.List;

/**
 * 本期能量排行的奖品列表
 */
public class PrizePopWindow extends BasePopWindow {

    public PrizePopWindow(Activity context, List<WinningBean.RvBean.PriceDataBean> data, String seasonId) {
        super(context, R.layout.popupwindow_prize, false);
        LinearLayout ll_list = mView.findViewById(R.id.ll_prize_list);
        if (data != null) {
            for (WinningBean.RvBean.PriceDataBean bean : data) {
                // Inflating with the parent and false applies the row's layout params without
                // attaching it; addView attaches it next.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_prize, ll_list, false);
                tv.setText(bean.getRank() + "：" + bean.getName());
                ll_list.addView(tv);
            }
        }
        dismissOn(R.id.btn_prize_close);
    }
}
