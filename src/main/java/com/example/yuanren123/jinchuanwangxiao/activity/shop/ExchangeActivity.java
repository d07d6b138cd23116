/*
 * Loads the coupon shop list for the current user and shows it in a vertical RecyclerView, with a
 * back button that closes the screen. initData reads the user id and sends the network request.
 * The request callback posts the raw JSON to the handler as message code 1, and the handler parses
 * it and attaches a new adapter. A code 2 message carrying an exchange result shows the server's
 * text and then reloads the list through the same code 1 path.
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
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.exchangeAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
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
 * 兑换专区1
 */
@ContentView(R.layout.activity_exchange)
public class ExchangeActivity extends BaseActivity {
    /**
     * Set in initData before the first request and reused by the reload in the code 2 branch, so
     * that reload depends on initData having run first.
     */
    private String uid;
    @ViewInject(R.id.iv_exchange_back)
    private ImageView button;
    @ViewInject(R.id.rv_exchange)
    private RecyclerView recyclerView;

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main thread; network callbacks post here so that parsing results and touching views
     * happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 carries the shop JSON under the key Result. Each time it arrives a new
            // adapter replaces the old one, built with the item list, the user's gold count and
            // this handler.
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                ShopBean shopBean = gson.fromJson(data, ShopBean.class);
                int goldNumber = shopBean.getRv().getUser_gold();
                exchangeAdapter adapter = new exchangeAdapter(ExchangeActivity.this, shopBean.getRv().getShopping_data(), goldNumber, handler);
                recyclerView.setAdapter(adapter);
            } else if (msg.what == 2) {
                // Code 2 carries PayBean JSON under the same Result key. The server's rv text is
                // shown whether rc is 200 or not, and then the coupon list is fetched again.
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                PayBean bean = gson.fromJson(data, PayBean.class);
                if (bean.getRc() == 200) {
                    Toast.makeText(ExchangeActivity.this, bean.getRv(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ExchangeActivity.this, bean.getRv(), Toast.LENGTH_SHORT).show();
                }
                if (NetWorkUtils.isNetworkAvailable(ExchangeActivity.this)) {
                    // The reload posts code 1, so the refreshed item list and gold count come back
                    // through the same path as the first load.
                    OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=COUPON", new LoadCallBack<String>(ExchangeActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundleData = new Bundle();
                            bundleData.putString("Result", bean);
                            message.setData(bundleData);
                            handler.sendMessage(message);
                        }

                        // Errors are dropped, so the list keeps whatever it showed before the
                        // exchange.
                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, ExchangeActivity.this);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        }
    };

    @Override
    public void initView() {
        // The layout manager is set here, before any adapter arrives, because a RecyclerView lays
        // out no rows without one.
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
        // With no network only a toast is shown, no request is sent, and the list stays empty.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The query asks for the COUPON category of ShopHome for this uid. If getUid returns
            // null, Java string joining puts the text "null" into the URL.
            OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=COUPON", new LoadCallBack<String>(ExchangeActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                // A failed first load posts nothing, so the screen stays empty and shows no
                // message.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_exchange;
    }
}
