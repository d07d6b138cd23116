/*
 * A popup showing a list of award entries with a cancel button and a receive button. Cancel does
 * not close the popup; it sends what 0 to the caller's handler, which decides what to do next.
 * Only `type` 1 restyles both buttons and makes receive open a web page in an in-app activity,
 * while any other type leaves receive doing nothing. The height is 470dp converted to pixels, the
 * host window is dimmed on build, and it is restored on dismissal.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WelcomeWebViewActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.rank.WinningListAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

public class WinningListPopWindows extends PopupWindow {
    private View mView;
    private WinningListAdapter adapter;

    /**
     * `dataBean` goes straight to the adapter, and `handler` is used only by the cancel button.
     */
    public WinningListPopWindows(Activity context, int type, Handler handler, List<WinningBean.RvBean.LastAwardDataBean> dataBean) {
        super(context);
        initView(context,type,handler,dataBean);
    }
    private void initView(Activity context, int type, Handler handler, List<WinningBean.RvBean.LastAwardDataBean> dataBean) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwindow_winning_list, null);
        RecyclerView recyclerView=mView.findViewById(R.id.rv_winning_list);
        adapter=new WinningListAdapter(context,dataBean);
        Button btn_cancel=mView.findViewById(R.id.btn_item_win_cancel);
        Button btn_receive=mView.findViewById(R.id.btn_item_win_receive);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        btn_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The caller's handler must dismiss the popup. Without that, this button closes
                // nothing.
                handler.sendEmptyMessage(0);
            }
        });
        // Only type 1 changes the button styles; other types keep the layout's defaults.
        if (type==1){
            btn_receive.setBackgroundResource(R.drawable.btn_win);
            btn_receive.setText("马上领奖奖品");
            btn_cancel.setTextColor(Color.parseColor("#00acc2"));
            btn_cancel.setBackgroundResource(R.drawable.btn_win_two);

        }
        btn_receive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The type is checked again on each click, so for other types this listener has no
                // effect.
                if (type==1){
                    // The target activity receives the page through the "url" and "title" extras.
                    Intent intent=new Intent(context, WelcomeWebViewActivity.class);
                    String url="https://www.workec.com/form/dynamic/zOdE484FCd8%3D.html?chan=100";
                    intent.putExtra("url",url);
                    intent.putExtra("title","收货地址填写");
                    context.startActivity(intent);
                }

            }
        });

        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(dp2px(context,470));
        //设置背景透明
        backgroundAlpha(context, 0.5f);
        // Restores full alpha however the popup is closed, including outside touches.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the non-null background set above, this lets a touch outside the popup
        // close it.
        this.setOutsideTouchable(true);

        this.update();
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. Example: density 3.0 and
     * 470dp give 1410.5, which becomes 1410.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the host window's alpha (0.5 dims, 1 restores) and adds the dim flag on every call.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
