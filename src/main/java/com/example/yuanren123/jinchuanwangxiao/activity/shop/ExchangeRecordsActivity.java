/*
 * Shows the user's exchange records in a vertical list, and offers a row that opens the complaint
 * screen. initData stores the JSON passed in the starting intent, then requests the records for
 * the stored user id. The callback posts the response to the handler as code 1. The handler parses
 * both JSON strings and builds the adapter from the two results, so the intent extra must be read
 * before the response arrives.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.evaluate.MakeComplaintsActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.RecordsAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.MyVideoBean;
import com.example.yuanren123.jinchuanwangxiao.model.RecordsListBean;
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
 * 兑换记录
 */
@ContentView(R.layout.activity_exchange_records)
public class ExchangeRecordsActivity extends BaseActivity {
    /**
     * Raw JSON taken from the "data" intent extra. It stays unparsed until the records response
     * arrives.
     */
    private String myVideo;
    @ViewInject(R.id.iv_records_back)
    private ImageView btn_back;
    @ViewInject(R.id.rv_record)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_exchange)
    private RelativeLayout rl;

    /**
     * Runs on the main thread because it is created with the no-argument constructor during
     * activity construction. It handles only code 1; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("ResourceType")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                RecordsListBean recordsBean = gson.fromJson(data, RecordsListBean.class);
                // The starting intent must carry the extra as MyVideoBean JSON. Gson returns null
                // for a null string, so the next line needs the extra to be present.
                MyVideoBean bean = gson.fromJson(myVideo, MyVideoBean.class);
                // The adapter receives both the record list and the rv of the video bean, so one
                // response alone cannot fill the list.
                RecordsAdapter adapter = new RecordsAdapter(ExchangeRecordsActivity.this, recordsBean.getRv(), bean.getRv());
                recyclerView.setAdapter(adapter);
            }
        }
    };

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        btn_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Opens the complaint screen with no extras; this screen stays on the back stack.
        rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ExchangeRecordsActivity.this, MakeComplaintsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Read before the request is sent, so the field is already set when the handler parses the
        // response.
        myVideo = getIntent().getStringExtra("data");
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The uid is appended straight onto Constant.getRecords with no parameter name; a null
            // uid becomes the text "null" in the URL.
            OkHttpManager.getInstance().getRequest(Constant.getRecords + uid, new LoadCallBack<String>(this) {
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
            }, ExchangeRecordsActivity.this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_exchange_records;
    }
}
