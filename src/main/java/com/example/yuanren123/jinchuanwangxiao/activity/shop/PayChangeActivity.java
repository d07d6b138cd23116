/*
 * Shows an order screen for one product and submits it to the server. initData takes the product's
 * name, price, image and id from the launching Intent, and takes the uid from shared preferences.
 * Each onResume fetches the user's address list, and the handler shows the active entry and keeps
 * its id. The submit button posts the order from a background thread. The reply comes back through
 * the same handler as message 2, which toasts the server text and closes the screen on rc 200.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.person.AddressActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AddressList;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付
 */
@ContentView(R.layout.activity_pay_change)
public class PayChangeActivity extends BaseActivity {

    @ViewInject(R.id.iv_pay_change_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_pay_big_price)
    private TextView tv_big_price;
    @ViewInject(R.id.btn_sub_pay)
    private Button btn_sub;
    @ViewInject(R.id.rl_have_address)
    private RelativeLayout rl_have;
    @ViewInject(R.id.rl_have_not_address)
    private RelativeLayout rl_not_have;
    @ViewInject(R.id.tv_address_name)
    private TextView tv_address_name;
    @ViewInject(R.id.tv_address_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address_detail)
    private TextView tv_address_detail;

    @ViewInject(R.id.iv_pay_product)
    private ImageView iv_product;
    @ViewInject(R.id.tv_pay_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_pay_price)
    private TextView tv_price;


    /**
     * Holds the most recently parsed address reply. Each message 1 replaces it.
     */
    private AddressList addressList;
    private String uid;
    private String price;
    private String shopId;
    /**
     * Id of the active address, sent with the order. It stays null until a reply with an active
     * entry arrives. If several entries are active, the loop keeps the last one's id and text.
     */
    private String addressID;
    @Override
    public void initView() {
        // Start on the address layout. The handler shows the no-address layout while the fetched
        // list has no entry with is_active "1", and the address layout again once it has one.
        rl_not_have.setVisibility(View.GONE);
        rl_have.setVisibility(View.VISIBLE);
        // Both layouts open AddressActivity. Returning from it triggers onResume, so the address
        // shown here is fetched again after any change made there.
        rl_have.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(PayChangeActivity.this, AddressActivity.class);
                startActivity(intent);
            }
        });
        rl_not_have.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                Intent intent = new Intent(PayChangeActivity.this, AddressActivity.class);
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // submitPostData returns the reply body directly, so it runs off the main thread.
                // The result goes back through handler because views may only be touched on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        JSONObject json = new JSONObject();
                        try {
                            // uid, price and shopId come from initData. addressID comes from the
                            // latest address reply.
                            json.put("uid",uid);
                            json.put("price",price);
                            json.put("shop_id",shopId);
                            json.put("pay_type","-1");
                            json.put("address_id",addressID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The whole JSON object travels as a single form field named "data".
                        params.put("data", json.toString());
                        String result = HttpUtils.submitPostData(Constant.shopPay, params, "utf-8");
                        Message message = Message.obtain();
                        // what 2 selects the payment branch of handler. The key "Result" is shared
                        // with the address branch.
                        message.what = 2;
                        Bundle bundleData = new Bundle();
                        bundleData.putString("Result", result);
                        message.setData(bundleData);
                        handler.sendMessage(message);
                        Log.d("dsadsccz", result);
                        Log.d("dsadsccz", json.toString());
                    }
                }).start();

            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // The price string is shown unchanged in two views and is sent as-is in the order JSON.
        price= intent.getStringExtra("price");
        String img = intent.getStringExtra("img");
        shopId = intent.getStringExtra("id");
        tv_name.setText(name);
        tv_price.setText(price);
        Picasso.with(this).load(img).into(iv_product);
        tv_big_price.setText(price);
        // Read once here for the order body. requestData reads the uid again on its own each time
        // it runs.
        uid = SharedPreferencesUtils.getUid(this);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_pay_change;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every return, for example after editing addresses.
        requestData();
    }

    private void requestData() {
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)){
            // The uid is appended directly to the list URL. The reply body is handed to handler as
            // message 1. onError is empty, so a failed fetch leaves the previous address display
            // in place.
            OkHttpManager.getInstance().getRequest(Constant.userAddressList+uid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            },this );
        }else {
            // With no network, no request is made and both layouts keep their current visibility.
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                addressList = gson.fromJson(data, AddressList.class);
                int size = addressList.getRv().size();
                // noActiveAddress stays true when the list is empty or no entry is active.
                boolean noActiveAddress=true;
                for (int i = 0; i < size; i++) {
                    if (addressList.getRv().get(i).getIs_active().equals("1")){
                        noActiveAddress=false;
                        tv_address_name.setText(addressList.getRv().get(i).getUser_name());
                        tv_phone.setText(addressList.getRv().get(i).getUser_phone());
                        // The levels and the detail are joined with no separator. For example,
                        // level parts "A", "B", "C" and detail "12" become "ABC12".
                        String str=addressList.getRv().get(i).getLevel1()+addressList.getRv().get(i).getLevel2()+
                                addressList.getRv().get(i).getLevel3()+addressList.getRv().get(i).getDetail();
                        tv_address_detail.setText(str);
                        addressID = addressList.getRv().get(i).getId();
                    }
                }
                rl_have.setVisibility(noActiveAddress ? View.GONE : View.VISIBLE);
                rl_not_have.setVisibility(noActiveAddress ? View.VISIBLE : View.GONE);

            }else if (msg.what==2){
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                PayBean payBean = gson.fromJson(data, PayBean.class);
                // The server text is toasted for every rc. Only 200 closes the screen, so on any
                // other code the user stays and can submit again.
                ToastUtil.showLongToast(payBean.getRv());
                if (payBean.getRc()==200){
                    finish();
                }
            }
        }
    };
}
