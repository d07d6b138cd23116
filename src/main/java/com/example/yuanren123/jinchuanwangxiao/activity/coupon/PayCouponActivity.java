/*
 * Lets the user pick a coupon to apply to a payment, or choose none. initView reads the order
 * price from the launching intent, requests the user's coupons over the network and posts the
 * response body to handler. The handler parses the body, sorts each coupon by whether the price
 * reaches its minimum spend, and fills two lists of rows. Picking a usable row, or the not-use
 * button, writes a coupon id and discount into shared preferences, sends a local "useCoupon"
 * broadcast and closes the screen. price is set before the request starts and is read when the
 * result arrives.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CouponBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付时的代金券页面
 */
@ContentView(R.layout.activity_pay_coupon)
public class PayCouponActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_pay_coupon_notUse)
    private Button btn_notUse;
    @ViewInject(R.id.ll_available_coupon)
    private LinearLayout ll_available;
    @ViewInject(R.id.ll_unavailable_coupon)
    private LinearLayout ll_unavailable;
    @ViewInject(R.id.tv_pay_course_able)
    private TextView tv_able;
    @ViewInject(R.id.tv_pay_course_unable)
    private TextView tv_unable;

    /**
     * Both lists are null until a result arrives.
     */
    private List<CouponBean.RvBean.NouseCouponsBean> usableCoupons;
    private List<CouponBean.RvBean.NouseCouponsBean> unusableCoupons;

    /**
     * Order price from the intent extra "price", 0 when absent; each coupon's full_money is
     * compared against it.
     */
    private int price;

    @Override
    public int setLayout() {
        return R.layout.activity_pay_coupon;
    }

    @Override
    public void initView() {
        //设置toolbar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("我的购课券");

        Intent intent=getIntent();
        // With the default 0, any coupon whose full_money is positive ends up unusable.
        price=intent.getIntExtra("price",0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<String>data=new ArrayList<>();
        List<String>data1=new ArrayList<>();
        for(int i=0;i<3;i++){
            data.add("1");
            data1.add("1");
        }

        String uid= SharedPreferencesUtils.getUid(this);
        // Without a network no request is made, so no coupon rows are shown and only the toast
        // appears.
        if(NetWorkUtils.isNetworkAvailable(this)) {
            // The uid is appended straight to the coupon URL. onSuccess does not touch views; it
            // wraps the body in a what=1 Message for handler.
            OkHttpManager.getInstance().getRequest(Constant.getCoupon+uid, new LoadCallBack<String>(this){
                @Override
                protected void onSuccess(Call call, Response response, String s) {
                    Message message=Message.obtain();
                    message.what=1;
                    Bundle bundleData=new Bundle();
                    bundleData.putString("Result",s);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }
                @Override
                protected void onError(Call call, int errorCode, Exception e) {

                }
            }, this);
        }else{
            ToastUtil.showShortToast("当前网络不可用");
        }


        btn_notUse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The id is cleared to "" and the price to 0 before broadcasting, so any receiver
                // that reads these preferences sees no coupon selected.
                SharedPreferencesUtils.SaveCouponId(PayCouponActivity.this,"");
                SharedPreferencesUtils.SaveCouponPrice(PayCouponActivity.this,0);
                Intent intent=new Intent("useCoupon");
                LocalBroadcastManager.getInstance(PayCouponActivity.this).sendBroadcast(intent);
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = msg.getData().getString("Result");
                    Gson gson=new Gson();
                    // Gson maps the body onto CouponBean; getRv() and getNouse_coupons() must
                    // return non-null or the next steps throw NullPointerException.
                    CouponBean couponBean=gson.fromJson(data,CouponBean.class);
                    List<CouponBean.RvBean.NouseCouponsBean>nouseCoupons=couponBean.getRv().getNouse_coupons();

                    // Coupons are split into usable (usableCoupons) and unusable
                    // (unusableCoupons). Both lists are recreated for each result, and the
                    // click listeners read the usable list later by index.
                    usableCoupons=new ArrayList<>();
                    unusableCoupons=new ArrayList<>();
                    // Each coupon lands in exactly one of the two lists.
                    int size=nouseCoupons.size();
                    for(int i=0;i<size;i++){
                        // A coupon is usable when price reaches its full_money: with price 5000,
                        // "5000" is usable and "5001" is not. parseInt throws
                        // NumberFormatException on an empty or non-numeric value.
                        int money=Integer.parseInt(nouseCoupons.get(i).getFull_money());
                        if(price>=money){
                            usableCoupons.add(nouseCoupons.get(i));
                        }else{
                            unusableCoupons.add(nouseCoupons.get(i));
                        }
                    }

                    int usableCount=usableCoupons.size();
                    // The header count is the list size after the split, so it matches the number
                    // of rows added below.
                    tv_able.setText("可用红包（"+usableCount+"张）");
                    for(int i=0;i<usableCount;i++){
                        // Each row is inflated without a parent and appended to ll_available, so
                        // rows keep the order of usableCoupons.
                        View couponView=View.inflate(PayCouponActivity.this,R.layout.item_coupon_available,null);
                        final ImageView iv=couponView.findViewById(R.id.iv_coupon_available);
                        RelativeLayout relativeLayout=couponView.findViewById(R.id.rl_available);
                        TextView tv_name=couponView.findViewById(R.id.tv_item_available_name);
                        TextView tv_price=couponView.findViewById(R.id.tv_item_coupon_price);
                        TextView tv_title=couponView.findViewById(R.id.tv_item_available_title);
                        TextView tv_date=couponView.findViewById(R.id.tv_item_available_date);

                        // The anonymous listener can capture only an effectively final local, so
                        // the loop index is copied; the listener looks the coupon up by this index
                        // when clicked.
                        final int finalI=i;
                        relativeLayout.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // The row's image view is made visible before the selection is
                                // saved, the broadcast is sent and the screen closes.
                                iv.setVisibility(View.VISIBLE);
                                // The saved price is discount_money in cents, so "1050" saves
                                // 1050. This local shadows the field price, which still holds the
                                // order price.
                                int price=Integer.parseInt(usableCoupons.get(finalI).getDiscount_money());
                                SharedPreferencesUtils.SaveCouponId(PayCouponActivity.this,usableCoupons.get(finalI).getId());
                                SharedPreferencesUtils.SaveCouponPrice(PayCouponActivity.this,price);
                                Intent intent=new Intent("useCoupon");
                                LocalBroadcastManager.getInstance(PayCouponActivity.this).sendBroadcast(intent);
                                finish();
                            }
                        });
                        tv_name.setText(usableCoupons.get(i).getName());

                        int price=Integer.parseInt(usableCoupons.get(i).getDiscount_money());
                        int fullPrice=Integer.parseInt(usableCoupons.get(i).getFull_money());
                        // Both amounts are in cents here. If both are whole yuan they are shown as
                        // integers, e.g. 1000 and 5000 give "10" and "满50元". Otherwise both become
                        // doubles, so 1050 and 5000 show as "10.5" and "满50.0元".
                        if(price%100==0 && fullPrice%100==0){
                            tv_price.setText(price/100+"");
                            tv_title.setText("等值"+price/100+"元，满"+fullPrice/100+"元付款后自动使用");
                        }else{
                            double yuanPrice=((double)price)/100;
                            double yuanFullPrice=((double)fullPrice)/100;
                            tv_price.setText(yuanPrice+"");
                            tv_title.setText("等值"+yuanPrice+"元，满"+yuanFullPrice+"元付款后自动使用");
                        }

                        // The date line joins start_time and end_time exactly as received, with a
                        // "~" between them.
                        tv_date.setText("有效期："+usableCoupons.get(i).getStart_time()+"~"+usableCoupons.get(i).getEnd_time());

                        ll_available.addView(couponView);
                    }


                    int unusableCount=unusableCoupons.size();
                    tv_unable.setText("不可用红包（"+unusableCount+"张）");
                    for(int i=0;i<unusableCount;i++){
                        // Unusable coupons reuse the available-row layout but get no click
                        // listener, so they are only displayed and cannot be picked.
                        View couponView=View.inflate(PayCouponActivity.this,R.layout.item_coupon_available,null);
                        TextView tv_name=couponView.findViewById(R.id.tv_item_available_name);
                        TextView tv_price=couponView.findViewById(R.id.tv_item_coupon_price);
                        TextView tv_title=couponView.findViewById(R.id.tv_item_available_title);
                        TextView tv_date=couponView.findViewById(R.id.tv_item_available_date);
                        tv_name.setText(unusableCoupons.get(i).getName());
                        int price=Integer.parseInt(unusableCoupons.get(i).getDiscount_money());
                        int fullPrice=Integer.parseInt(unusableCoupons.get(i).getFull_money());
                        // Same whole-yuan versus decimal formatting as the usable rows, with the
                        // same parseInt failure on non-numeric amounts.
                        if(price%100==0 && fullPrice%100==0){
                            tv_price.setText(price/100+"");
                            tv_title.setText("等值"+price/100+"元，满"+fullPrice/100+"元付款后自动使用");
                        }else{
                            double yuanPrice=((double)price)/100;
                            double yuanFullPrice=((double)fullPrice)/100;
                            tv_price.setText(yuanPrice+"");
                            tv_title.setText("等值"+yuanPrice+"元，满"+yuanFullPrice+"元付款后自动使用");
                        }

                        tv_date.setText("有效期："+unusableCoupons.get(i).getStart_time()+"~"+unusableCoupons.get(i).getEnd_time());

                        ll_unavailable.addView(couponView);
                    }

                    break;
            }
        }
    };

    @Override
    public void initData() {

    }
}
