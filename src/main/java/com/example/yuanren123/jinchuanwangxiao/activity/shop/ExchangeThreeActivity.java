/*
 * Loads the REAL_THING shop category for the current user and lists it with exchangeTwoAdapter,
 * with a back button that closes the screen. initData reads the user id and sends the request. The
 * callback posts the JSON to the handler as code 1, and the handler builds and attaches the
 * adapter on the main thread.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.exchangeTwoAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ShopBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 实物专区
 */
@ContentView(R.layout.activity_exchange_three)
public class ExchangeThreeActivity extends BaseActivity {
    private String uid;
    /**
     * Held in a field but replaced by a new instance on every code 1 message.
     */
    private exchangeTwoAdapter adapter;
    @ViewInject(R.id.iv_exchange_back)
    private ImageView button;
    @ViewInject(R.id.rv_exchange)
    private RecyclerView recyclerView;
    /**
     * Handles only code 1; a message with any other what value is ignored, and no reload follows
     * an exchange here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("ResourceType")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                ShopBean shopBean = gson.fromJson(data, ShopBean.class);
                int goldNumber = shopBean.getRv().getUser_gold();
                // The handler is passed in along with the item list and the user's gold count, so
                // the adapter can post messages back to this screen.
                adapter = new exchangeTwoAdapter(ExchangeThreeActivity.this, shopBean.getRv().getShopping_data(),
                        goldNumber,handler);
                recyclerView.setAdapter(adapter);
            }
        }
    };

    @Override
    public void initView() {
        // Must be set before an adapter is attached, or the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // Uses the same ShopHome query shape as the coupon screen, but with category
            // REAL_THING. A null uid becomes the text "null" in the URL.
            OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=REAL_THING", new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                // Errors are dropped; the list stays empty and no message is shown.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, ExchangeThreeActivity.this);
        } else {
            // With no network only a toast appears, and the list is never filled.
            ToastUtil.showShortToast("当前网络不可用");
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_exchange;
    }
}
