/*
 * Runs the course checkout screen. It shows the course name and price kept in shared preferences,
 * lets the user pick a coupon and one of three payment rows, and on pay builds a JSON order on a
 * worker thread and posts it to a server endpoint. The reply is handed to the Alipay, WeChat or JD
 * Pay SDK. The outcome comes back through mHandler, local broadcasts or onActivityResult, and a
 * second post with type 2 then reports the finished payment. Two Handlers move results back to the
 * main thread and read the same message codes differently, while the fields pay, CouponPrice,
 * couponId and beanJD carry state between clicks, broadcasts and threads.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.classmate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.alipay.PayResult;
import com.example.yuanren123.jinchuanwangxiao.activity.coupon.PayCouponActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.order.OrderActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.JDResultBean;
import com.example.yuanren123.jinchuanwangxiao.model.JdBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.WXBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.AliPayPopWindow;
import com.google.gson.Gson;
import com.jdpaysdk.author.JDPayAuthor;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("SetTextI18n")
@ContentView(R.layout.activity_pay_course)
public class PayCourseActivity extends BaseActivity{
    /**
     * Code for an Alipay result map sent to mHandler. The other handler treats every code except 0
     * and 9, this value included, as a failure, so a message must go to the right handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Current result popup, replaced by each success or failure message; itemsOnClick dismisses
     * whichever one this field holds when a popup button is pressed.
     */
    private AliPayPopWindow mPopWindow;
    @ViewInject(R.id.rl_pay_ali)
    private RelativeLayout rl_ali;
    @ViewInject(R.id.rl_pay_coupon)
    private RelativeLayout rl_coupon;
    @ViewInject(R.id.rl_pay_jd)
    private RelativeLayout rl_jd;
    @ViewInject(R.id.rl_pay_wx)
    private RelativeLayout rl_wx;
    @ViewInject(R.id.iv_pay_ali)
    private ImageView iv_ali;
    @ViewInject(R.id.iv_pay_jd)
    private ImageView iv_jd;
    @ViewInject(R.id.iv_pay_wx)
    private ImageView iv_wx;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    /**
     * Chosen payment row: 1 Alipay, 2 WeChat, 3 JD, set by the row listeners below; starting at 1
     * means pressing pay without picking a row takes the Alipay branch.
     */
    private int pay = 1;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_pay_courseName)
    private TextView tv_pay_courseName;
    @ViewInject(R.id.tv_pay_coursePrice)
    private TextView tv_pay_coursePrice;
    @ViewInject(R.id.tv_pay_deal_price)
    private TextView tv_deal_price;
    @ViewInject(R.id.tv_pay_coupon)
    private TextView tv_coupon;
    private String Tag = "PayCourseActivity";
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mReceiver1;
    private BroadcastReceiver mReceiver2;
    private LocalBroadcastManager broadcastManager ;
    /**
     * Coupon id sent as "cid" in every order post; stays "" until a "useCoupon" broadcast arrives.
     */
    private String couponId = "";
    /**
     * Coupon discount in yuan, from the stored integer divided by 100.0; stays 0.0 without a
     * coupon, so userPrice then equals the full price.
     */
    private double CouponPrice;
    private IWXAPI api;
    /**
     * Always two decimals with at least one integer digit, e.g. 109.0 becomes "109.00" and 0.5
     * becomes "0.50"; used for every price sent to the server and for the discounted label.
     */
    private DecimalFormat dfPrice = new DecimalFormat("######0.00");
    /**
     * JD order from the server, written by the JD worker thread just before it sends code 9, and
     * read by the main-thread handler when that code arrives.
     */
    private JdBean beanJD;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field; it must run before the toolbar and text views below are
        // touched, or those fields would still be null.
        x.view().inject(this);

        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("购买课程");
        //显示课程名与价格
        final String oid = SharedPreferencesUtils.getOid(this);
        final String courseName = SharedPreferencesUtils.getCourseName(this);
        // Price stored as an integer in hundredths, e.g. 12900, which becomes 129.0 below.
        final int coursePrice = SharedPreferencesUtils.getCourseDPrice(this);
        rl_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent i = new Intent(PayCourseActivity.this,PayCouponActivity.class);
                // The coupon screen gets the undiscounted integer price; the chosen coupon comes
                // back through the "useCoupon" broadcast registered further down, not as an
                // activity result.
                i.putExtra("price",coursePrice);
                startActivity(i);
            }
        });
        tv_pay_courseName.setText(courseName);
        // Plain double division with no formatting: 12900 shows as "129.0" and "RMB 129.0". The
        // two-decimal format is only applied after a coupon broadcast.
        double price = (double)coursePrice/100;
        final String show_price = "RMB "+price;
        tv_pay_coursePrice.setText(price+"");
        tv_deal_price.setText(show_price);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_ali.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each row shows the selection image on its own icon, loads "@null" into the other
                // two, and records its number in pay for the pay button.
                Picasso.with(PayCourseActivity.this).load(R.mipmap.btn_seleted_payment).into(iv_ali);
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_wx);
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_jd);
                pay = 1;
            }
        });
        rl_wx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Picasso.with(PayCourseActivity.this).load(R.mipmap.btn_seleted_payment).into(iv_wx);
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_ali);
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_jd);
                pay = 2;
            }
        });
        rl_jd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_ali);
                Picasso.with(PayCourseActivity.this).load("@null").into(iv_wx);
                Picasso.with(PayCourseActivity.this).load(R.mipmap.btn_seleted_payment).into(iv_jd);
                pay = 3;
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alipay path: create the order on the server, then run the Alipay SDK with the
                // returned order string, all off the main thread.
                if(pay == 1){
                    // Stays disabled until mHandler receives the Alipay result or failure code 9,
                    // which blocks repeated orders while one is in flight.
                    btn_pay.setEnabled(false);
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> params = new HashMap<String,String>();
                            JSONObject json=new JSONObject();
                            String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                            int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                            // Discount is read when the thread runs, e.g. 129.0 - 20.0 = 109.0,
                            // sent as "109.00".
                            double userPrice= price-CouponPrice;
                            try {
                                json.put("uid",uid);
                                json.put("lid",lid);
                                json.put("price", dfPrice.format(userPrice));
                                json.put("title",courseName);
                                json.put("oid",oid);
                                json.put("cid",couponId);
                                // Type 1 marks order-creation posts; the confirmation posts made
                                // after a successful payment send type 2 and no title.
                                json.put("type",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            params.put("data",json.toString());
                            String payStr = Constant.payInfo;
                            // Blocking HTTP post, which is why this whole block runs on its own
                            // thread instead of the click handler.
                            String orderInfo = HttpUtils.submitPostData(payStr,params,"utf-8");
                            Log.d(Tag, "run: "+orderInfo);
                            Log.d(Tag, "order: "+json.toString());
                            Gson gson = new Gson();
                            PayBean pb = gson.fromJson(orderInfo,PayBean.class);
                            // The reply's rv field is the order string for Alipay; an unparseable
                            // reply or an empty rv sends code 9 instead, which re-enables the
                            // button and shows a failure toast.
                            String help = pb != null ? pb.getRv() : null;
                            if (help !=null && !help.equals("")){
                                PayTask alipay = new PayTask(PayCourseActivity.this);
                                // payV2 blocks until the Alipay flow ends, so it stays on this
                                // worker thread; only the result map crosses to the main thread
                                // through mHandler.
                                Map<String, String> result = alipay.payV2(help,true);
                                Log.i("msp", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                msg.what = 9;
                                mHandler.sendMessage(msg);
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if(pay == 2){
                    btn_pay.setEnabled(false);
                    Toast.makeText(PayCourseActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
                    try {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Map<String,String> params = new HashMap<String,String>();
                                JSONObject json=new JSONObject();
                                String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                                int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                                double userPrice= price-CouponPrice;
                                try {
                                    json.put("uid",uid);
                                    json.put("lid",lid);
                                    json.put("price", dfPrice.format(userPrice));
                                    json.put("title",courseName);
                                    json.put("oid",oid);
                                    json.put("cid",couponId);
                                    json.put("type",1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                params.put("data",json.toString());
                                String orderInfo = HttpUtils.submitPostData(Constant.payWxInfo,params,"utf-8");
                                Log.d(Tag, orderInfo+json.toString());
                                // Any exception while parsing or filling the request, including a
                                // null WXBean from an unusable reply, ends in mHandler code 9 and
                                // a failure toast.
                                try{
                                    Gson gson=new Gson();
                                    WXBean wxBean=gson.fromJson(orderInfo,WXBean.class);

                                    PayReq request = new PayReq();
                                    request.appId = wxBean.getAppid();
                                    request.partnerId = wxBean.getPartnerid();
                                    request.prepayId = wxBean.getPrepayid();
                                    request.packageValue = wxBean.getPackageX();
                                    request.nonceStr = wxBean.getNoncestr();
                                    request.timeStamp = wxBean.getTimestamp();
                                    request.sign = wxBean.getSign();

                                    // No result is read here; this screen finishes the WeChat flow
                                    // only when a "paySuccess" or "payFail" local broadcast
                                    // reaches the receivers registered below.
                                    api.sendReq(request);
                                    btn_pay.setEnabled(true);
                                }catch (Exception e){
                                    mHandler.sendEmptyMessage(9);
                                }

                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }catch (Exception e){
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(PayCourseActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    btn_pay.setEnabled(true);
                }
                else if(pay == 3){
                    // JD path: create the JD order on the server, then let the handler start the
                    // JD Pay SDK on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> params = new HashMap<String,String>();
                            JSONObject json=new JSONObject();
                            String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                            int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                            double userPrice= price-CouponPrice;

                            try {
                                json.put("uid",uid);
                                json.put("lid",lid);
                                json.put("price", dfPrice.format(userPrice));
                                json.put("title",courseName);
                                json.put("oid",oid);
                                json.put("cid",couponId);
                                json.put("type",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("data",json.toString());

                            String orderInfo = HttpUtils.submitPostData(Constant.JdPay,params,"utf-8");
                            Log.d("csjlcxaduoeq", orderInfo);
                            Gson gson = new Gson();
                            // beanJD is assigned before the message is sent, so the handler finds
                            // it set when code 9 arrives; a null bean sends 1, which shows the
                            // failure popup.
                            beanJD = gson.fromJson(orderInfo,JdBean.class);
                            handler.sendEmptyMessage(beanJD != null ? 9 : 1);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if(pay == 4){
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> params = new HashMap<String,String>();
                            JSONObject json=new JSONObject();
                            String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                            int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);

                            try {
                                json.put("uid",uid);
                                json.put("lid",lid);
                                json.put("price", price);
                                json.put("title",courseName);
                                json.put("oid",oid);
                                json.put("cid",couponId);
                                json.put("type",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("data",json.toString());

                            String orderInfo = HttpUtils.submitPostData(Constant.JdBtPay,params,"utf-8");
                            Log.d("dsczsdwkehdhskads1", uid+"!"+lid+"!"+price+"!"+courseName+"!"+oid);
                            Log.d("dsczsdwkehdhskads", orderInfo);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

            }
        });

        // Local broadcasts only reach receivers inside this app process; all three receivers stay
        // registered until onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("paySuccess");
        // On "paySuccess", posts a type 2 confirmation with the current discount to the WeChat
        // order endpoint, then shows the success popup (code 0) or the failure popup (code 1).
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> params = new HashMap<String,String>();
                        JSONObject json=new JSONObject();
                        String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                        int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                        double userPrice= price-CouponPrice;
                        try {
                            json.put("uid",uid);
                            json.put("lid",lid);
                            json.put("price", dfPrice.format(userPrice));
                            json.put("oid",oid);
                            json.put("cid",couponId);
                            json.put("type",2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data",json.toString());
                        String orderUrl = Constant.wxpayorder;
                        String orderInfo = HttpUtils.submitPostData(orderUrl,params,"utf-8");
                        Log.d(Tag, orderInfo+"!!!!!!"+json.toString());

                        Gson gson = new Gson();
                        PayBean pb = gson.fromJson(orderInfo,PayBean.class);
                        // Gson returns null for an empty reply, so the null check sends that case
                        // to the failure popup along with any rc other than 200.
                        if(pb != null && pb.getRc() == 200){
                            handler.sendEmptyMessage(0);
                        }
                        else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        };
        broadcastManager.registerReceiver(mReceiver,intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("payFail");
        mReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "payFail" broadcast goes straight to the failure popup without any server
                // call.
                handler.sendEmptyMessage(1);
            }
        };
        broadcastManager.registerReceiver(mReceiver1,intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("useCoupon");
        mReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshes both coupon fields from preferences, e.g. a stored 2000 becomes 20.0,
                // and every payment thread started afterwards reads these values.
                CouponPrice = SharedPreferencesUtils.getCouponPrice(PayCourseActivity.this) / 100.0;
                couponId = SharedPreferencesUtils.getCouponId(PayCourseActivity.this);
                // A zero discount shows the "不使用" label, and the deal price then equals the full
                // price, formatted to two decimals.
                if(CouponPrice == 0){
                    tv_coupon.setText("不使用");
                }
                else{
                    tv_coupon.setText("-"+dfPrice.format(CouponPrice));
                }
                double userPrice= price-CouponPrice;
                // With price 129.0 and a coupon of 20.0, this shows "RMB 109.00".
                tv_deal_price.setText("RMB "+dfPrice.format(userPrice));

            }
        };
        broadcastManager.registerReceiver(mReceiver2,intentFilter2);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    btn_pay.setEnabled(true);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        btn_pay.setEnabled(false);
                        // Re-reads oid and price from preferences because the onCreate locals are
                        // out of scope here; they stay valid until onDestroy clears them.
                        final String oid = SharedPreferencesUtils.getOid(PayCourseActivity.this);
                        final int coursePrice = SharedPreferencesUtils.getCourseDPrice(PayCourseActivity.this);
                        double price = (double)coursePrice/100;
                        // Confirms the Alipay payment to the server with type 2; only an rc of 200
                        // leads to the success popup.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Map<String,String> params = new HashMap<String,String>();
                                JSONObject json=new JSONObject();
                                String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                                int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                                double userPrice= price-CouponPrice;
                                try {
                                    json.put("uid",uid);
                                    json.put("lid",lid);
                                    json.put("price", dfPrice.format(userPrice));
                                    json.put("oid",oid);
                                    json.put("cid",couponId);
                                    json.put("type",2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                params.put("data",json.toString());
                                Log.d(Tag, json.toString()+"!!!!!!");
                                String orderUrl = Constant.alipayorder;
                                String orderInfo = HttpUtils.submitPostData(orderUrl,params,"utf-8");
                                Gson gson = new Gson();
                                PayBean pb = gson.fromJson(orderInfo,PayBean.class);
                                if(pb != null && pb.getRc() == 200){
                                    handler.sendEmptyMessage(0);
                                }
                                else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // Any other status, such as a cancel, shows the failure popup; the button
                        // was already re-enabled above.
                        handler.sendEmptyMessage(1);
                    }
                    break;
                }
                // Order creation failed, so no popup is shown; the user stays on this screen with
                // the button enabled again.
                case 9:
                    btn_pay.setEnabled(true);
                    Toast.makeText(PayCourseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Left empty; views are bound by injection in onCreate.
     */
    @Override
    public void initView() {

    }

    /**
     * Left empty; the screen's data is loaded in onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        // Same layout as the @ContentView annotation; the handler also inflates it to get a parent
        // view for popups.
        return R.layout.activity_pay_course;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==  0){
                Toast.makeText(PayCourseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // A new, unattached copy of this screen's layout, used only as the parent argument
                // for showAtLocation.
                View parentView = LayoutInflater.from(PayCourseActivity.this).inflate(R.layout.activity_pay_course, null);
                //显示PopupWindow
                mPopWindow = new AliPayPopWindow(PayCourseActivity.this, itemsOnClick, 1);
                mPopWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                // Any dismissal of the success popup, including the one in itemsOnClick, opens the
                // order list and closes this screen.
                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Intent intent = new Intent(PayCourseActivity.this,OrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else if(msg.what ==  9){
                String appId = "YOUR_JD_APP_ID";
                JDPayAuthor jdPayAuthor = new JDPayAuthor();

                //发起支付
                String orderId = beanJD.getOrderId();
                String merchant = beanJD.getMerchant();
                String signData =beanJD.getSignData();
                Log.d(Tag,signData+"!!!!!"+orderId);
                // Starts the JD Pay SDK with the server-signed order; its outcome comes back
                // through onActivityResult below.
                jdPayAuthor.author(PayCourseActivity.this,orderId,merchant,appId,signData);
            }
            else{
                Toast.makeText(PayCourseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                View parentView = LayoutInflater.from(PayCourseActivity.this).inflate(R.layout.activity_pay_course, null);
                //显示PopupWindow
                mPopWindow = new AliPayPopWindow(PayCourseActivity.this, itemsOnClick, 2);
                mPopWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Shared by both popups; the first dismiss runs the success popup's dismiss listener, so the
     * switch below only matters for the failure popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            mPopWindow.dismiss();
            mPopWindow.backgroundAlpha(PayCourseActivity.this,1.0f);// 界面透明度变亮
            switch (v.getId()) {

                case R.id.btn_pop_try:
                    // Closes the failure popup and leaves the user on this screen to try again.
                    mPopWindow.dismiss();
                    break;
                case R.id.btn_pop_next:
                    // dismiss() above has run the success popup's listener, which opens the orders
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 京东支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data counts as a failed JD payment and shows the failure popup.
        if(data!=null){
            // Only result code 1024 carries the JD result JSON under "jdpay_Result"; any other
            // code with non-null data does nothing.
            if (1024 == resultCode) {
                String result = data.getStringExtra("jdpay_Result");

                Gson gson = new Gson();
                JDResultBean beanJDResult = gson.fromJson(result,JDResultBean.class);
                // Only "JDP_PAY_SUCCESS" is treated as paid; any other status shows the failure
                // popup.
                if(beanJDResult.getPayStatus().equals("JDP_PAY_SUCCESS")){
                    final String oid = SharedPreferencesUtils.getOid(PayCourseActivity.this);
                    final int coursePrice = SharedPreferencesUtils.getCourseDPrice(PayCourseActivity.this);
                    double price = (double)coursePrice/100;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> params = new HashMap<String,String>();
                            JSONObject json=new JSONObject();
                            String uid = SharedPreferencesUtils.getUid(PayCourseActivity.this);
                            int lid = SharedPreferencesUtils.getLid(PayCourseActivity.this);
                            double userPrice= price-CouponPrice;
                            try {
                                json.put("uid",uid);
                                json.put("lid",lid);
                                json.put("price", dfPrice.format(userPrice));
                                json.put("oid",oid);
                                json.put("cid",couponId);
                                json.put("type",2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("data",json.toString());
                            // Confirmation goes to the same JD endpoint used for order creation,
                            // told apart by type 2 in the JSON.
                            String orderUrl = Constant.JdPay;
                            String orderInfo = HttpUtils.submitPostData(orderUrl,params,"utf-8");
                            Gson gson = new Gson();
                            PayBean pb = gson.fromJson(orderInfo,PayBean.class);
                            if(pb != null && pb.getRc() == 200){
                                handler.sendEmptyMessage(0);
                            }
                            else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                else{
                    handler.sendEmptyMessage(1);
                }
            }
        }
        else{
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the order values stored for this screen, so the next checkout must save them
        // again before it starts; onCreate would otherwise read "" and 0.
        super.onDestroy();
        SharedPreferencesUtils.saveOid(PayCourseActivity.this,"");
        SharedPreferencesUtils.saveCourseName(PayCourseActivity.this,"");
        SharedPreferencesUtils.saveCourseDPrice(PayCourseActivity.this,0);
        SharedPreferencesUtils.saveCourseOPrice(PayCourseActivity.this,0);
        SharedPreferencesUtils.saveLid(PayCourseActivity.this,0);
        // Unregisters all three receivers so later broadcasts no longer reach this finished
        // instance.
        broadcastManager.unregisterReceiver(mReceiver);
        broadcastManager.unregisterReceiver(mReceiver1);
        broadcastManager.unregisterReceiver(mReceiver2);
    }
}
