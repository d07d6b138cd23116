/*
 * Shows the user's coin balance and its history. initData requests the record for the stored uid.
 * On success the bean is kept in coinBean and message 0 goes to the handler, which writes
 * now_count into tv_now and hands detail_data to a CoinAdapter. With no network, or on a failed
 * request, a toast is shown and both views stay as laid out.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.coin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.coin.CoinAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.CoinBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 今币明细
 */
@ContentView(R.layout.activity_coin)
public class CoinActivity extends TitleBackActivity {
    @ViewInject(R.id.tv_coin_now)
    private TextView tv_now;
    @ViewInject(R.id.rv_coin)
    private RecyclerView recyclerView;
    /**
     * Set only by the request callback, before the message that reads it is sent.
     */
    private CoinBean coinBean;

    /**
     * handleMessage runs on the looper of the thread that built the activity, which is the main
     * thread, so views can be changed there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Concatenating with "" hands setText a String rather than a number, which setText
            // would take as a resource id.
            tv_now.setText("" + coinBean.getRv().getNow_count());
            recyclerView.setAdapter(new CoinAdapter(CoinActivity.this, coinBean.getRv().getDetail_data()));
        }
    };

    public CoinActivity() {
        super("我的今币");
    }

    @Override
    public void initView() {
        super.initView();
        // Set before the data arrives so the adapter has a layout manager as soon as it is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.Coin + SharedPreferencesUtils.getUid(this), new LoadCallBack<CoinBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CoinBean bean) {
                coinBean = bean;
                handler.sendEmptyMessage(0);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("网络不稳定");
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_coin;
    }
}
