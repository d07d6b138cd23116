/*
 * A payment-result popup whose content depends on payResult. A value of 1 shows the success
 * artwork, the stored teacher WeChat contact and the next button. A value of 2 shows the retry
 * artwork, a retry prompt with part of it in red, and the retry button. Both buttons forward to
 * the caller's itemsOnClick, so the caller decides what each one does. Any other payResult leaves
 * the views as inflated. The activity window is dimmed while the popup is open and restored on
 * dismiss.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPayPopWindow extends PopupWindow {
    private View mView;

    public AliPayPopWindow(final Activity context, View.OnClickListener itemsOnClick, int payResult) {
        super(context);
        initView(context, itemsOnClick,payResult);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick, int payResult) {
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_pay_fail, null);

        RelativeLayout relativeLayout = mView.findViewById(R.id.rl_pop_pay);
        Button btn_try=mView.findViewById(R.id.btn_pop_try);
        Button btn_next=mView.findViewById(R.id.btn_pop_next);
        TextView tv_try=mView.findViewById(R.id.tv_pop_try);
        TextView tv_success=mView.findViewById(R.id.tv_pop_success);
        btn_try.setOnClickListener(itemsOnClick);
        btn_next.setOnClickListener(itemsOnClick);
        // The contact text is set for every result, but it is made visible only in the success
        // branch.
        String wx = SharedPreferencesUtils.getContactWx(context);
        tv_success.setText("请添加老师微信："+wx);
        if (payResult==1){
            Resources resources=context.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.pic_pop_paysuccess);
            relativeLayout.setBackground(drawable);
            tv_try.setVisibility(View.GONE);
            btn_try.setText("知道了");
            // Success shows only btn_next and retry shows only btn_try. Both use itemsOnClick, so
            // the listener has to tell them apart by view id.
            btn_next.setVisibility(View.VISIBLE);
            btn_try.setVisibility(View.GONE);
            tv_success.setVisibility(View.VISIBLE);
        }else if (payResult==2){
            Resources resources=context.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.pic_pop_payrequest);
            relativeLayout.setBackground(drawable);
            // The pattern finds 重新支付 inside 请重新支付！ and colours it red. It matches once, from index
            // 1 to 5, so only those four characters change colour.
            String sentence="请重新支付！";
            SpannableString s = new SpannableString(sentence);
            Pattern p = Pattern.compile("重新支付");
            Matcher m = p.matcher(s);
            while(m.find()) {
                int start = m.start();
                int end = m.end();
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match from
                // taking the red colour.
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#e74c3c")), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_try.setText(s);
            tv_try.setVisibility(View.VISIBLE);
            tv_success.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
            btn_try.setVisibility(View.VISIBLE);

        }
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is ResolutionUtil's formatVertical of 1000, whereas AddBookPopWindow converts dp
        // itself.
        setHeight(ResolutionUtil.getInstance().formatVertical(1000));
        backgroundAlpha(context, 0.5f);//0.0-1.0
        // Any dismissal, including a tap outside, restores full window alpha.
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
        // Reads the window attributes, sets alpha and writes them back with setAttributes. 0.5
        // fades the activity while the popup is open, and 1 restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//加背景阴影
        context.getWindow().setAttributes(lp);
    }
}
