/*
 * Shows the points shop as a two-column product grid under a header view holding a banner and
 * three category entries. onResume, pull-to-refresh and message 2 all fetch the shop home data for
 * uid and post the body to handler as message 1. The message 1 branch builds a fresh ShopAdapter
 * from the reply and passes it the handler. Message 2 carries a PayBean reply: it is toasted, and
 * then the shop data is fetched again so the coin count and list reflect the change. The
 * exchange-records entry fetches its data first and opens the records screen only after a
 * successful reply.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.ShopAdapter;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城
 */
@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity {

    @ViewInject(R.id.iv_shop_back)
    private ImageView iv_shop_back;
    @ViewInject(R.id.tv_shop_coin_number)
    private TextView tv_coin_number;
    @ViewInject(R.id.tv_shop_exchange)
    private TextView tv_exchange;
    @ViewInject(R.id.rv_shop)
    private XRecyclerView recyclerView;
    /**
     * These three are injected from the activity layout but reassigned in initView from the
     * inflated header. Their click listeners therefore attach to the header's copies.
     */
    @ViewInject(R.id.ll_efficient_learning)
    private LinearLayout ll_efficient_learning;
    @ViewInject(R.id.ll_virtual_product)
    private LinearLayout ll_virtual_product;
    @ViewInject(R.id.ll_surrounding_good_things)
    private LinearLayout ll_surrounding_good_things;
    /**
     * Exists only in the header view. The handler loads the banner image into it after each
     * successful parse.
     */
    private ImageView iv_shop_banner;
    private String uid;

    @Override
    public void initView() {

        // The grid has two product cards per row. The header view sits above them.
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mgr);
        iv_shop_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ShopActivity.this.finish();
            }
        });

        // Inflated without a parent and then added as the XRecyclerView header, so the banner and
        // category entries scroll together with the grid.
        View view = LayoutInflater.from(this).inflate(R.layout.xrecyc_item_shop, null);
        //高效学习好物
        ll_efficient_learning = view.findViewById(R.id.ll_efficient_learning);
        //虚拟产品
        ll_virtual_product = view.findViewById(R.id.ll_virtual_product);
        //周边好物
        ll_surrounding_good_things = view.findViewById(R.id.ll_surrounding_good_things);

        iv_shop_banner = view.findViewById(R.id.iv_shop_banner);

        recyclerView.addHeaderView(view);

        ll_efficient_learning.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ShopActivity.this, ExchangeTwoActivity.class);
                startActivity(intent);
            }
        });

        ll_virtual_product.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ShopActivity.this, ExchangeActivity.class);
                startActivity(intent);
            }
        });

        ll_surrounding_good_things.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ShopActivity.this, ExchangeThreeActivity.class);
                startActivity(intent);
            }
        });

        tv_exchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetWorkUtils.isNetworkAvailable(ShopActivity.this)){
                    // The uid is appended directly to the path. The raw reply body is passed as
                    // extra "data" for ExchangeRecordsActivity to read. onError is empty, so a
                    // failed request opens nothing.
                    OkHttpManager.getInstance().getRequest(Constant.myVideo+uid, new LoadCallBack<String>(ShopActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            Intent intent = new Intent(ShopActivity.this, ExchangeRecordsActivity.class);
                            intent.putExtra("data",bean);
                            startActivity(intent);
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    },ShopActivity.this);
                }else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        });
        // Every refresh path ends the spinner with refreshComplete: the error callback, the
        // no-network branch, and the handler, whether the parse succeeds or fails.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkAvailable(ShopActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid, new LoadCallBack<String>(ShopActivity.this) {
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
                            recyclerView.refreshComplete();
                            ToastUtil.showShortToast("网络不稳定");
                        }
                    }, ShopActivity.this);
                } else {
                    recyclerView.refreshComplete();
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }

            @Override
            public void onLoadMore() {
                // There is no paging. Load-more only stops the loading indicator.
                recyclerView.refreshComplete();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is the same request as pull-to-refresh, but onError is empty, so a failure on
        // resume gives no feedback and leaves the old list on screen.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid, new LoadCallBack<String>(this) {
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
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                // Any failure here, from a malformed body to a null field, ends the refresh with a
                // server-error toast and skips the remaining steps.
                try {
                    ShopBean shopBean = gson.fromJson(data, ShopBean.class);
                    int gold_number = shopBean.getRv().getUser_gold();
                    // A new adapter is built on every load with the current gold count and this
                    // handler, which serves as its route back to this screen.
                    ShopAdapter adapter = new ShopAdapter(ShopActivity.this, shopBean.getRv().getShopping_data(), gold_number, handler);
                    recyclerView.setAdapter(adapter);
                    // For example, a user_gold of 120 shows as "我的今币：120".
                    tv_coin_number.setText("我的今币：" + gold_number);
                    recyclerView.refreshComplete();
                    Picasso.with(ShopActivity.this).load(shopBean.getRv().getAd_img()).into(iv_shop_banner);

                } catch (Exception e1) {
                    recyclerView.refreshComplete();
                    ToastUtil.showShortToast("服务器错误");
                }
            } else if (msg.what == 2) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                PayBean payBean = gson.fromJson(data, PayBean.class);
                // Both branches show the same server text. rc only decides the branch, not the
                // message.
                if (payBean.getRc() == 200) {
                    Toast.makeText(ShopActivity.this, payBean.getRv(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShopActivity.this, payBean.getRv(), Toast.LENGTH_SHORT).show();
                }
                // Reloads the shop data after each message 2 so the coin count and product list
                // are fetched anew. The reply goes through message 1 as usual.
                if (NetWorkUtils.isNetworkAvailable(ShopActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid, new LoadCallBack<String>(ShopActivity.this) {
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
                    }, ShopActivity.this);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        }
    };

    @Override
    public void initData() {

        // This uid is used in the "?uid=" query of the shop home URL and appended to the
        // exchange-records URL.
        uid = SharedPreferencesUtils.getUid(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_shop;
    }
}
