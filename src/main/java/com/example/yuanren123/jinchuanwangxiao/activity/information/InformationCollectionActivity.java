/*
 * Shows a vertical list of free resources fetched from one fixed endpoint. initView sets up the
 * list and the toolbar, whose back arrow closes the screen, and initData checks connectivity and
 * then issues a GET request. A successful response body travels as a Bundle string through
 * handler, which parses it with Gson into an informationBean and hands that bean's rv list to a
 * new InformationRecyclerAdapter. When the network is down only a short toast appears and the list
 * stays empty.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.information;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.information.InformationRecyclerAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.informationBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ViewInject;

/**
    This class is inherited from BaseActivity and display the list of informations.
 **/

public class InformationCollectionActivity extends BaseActivity {

    @ViewInject(R.id.rv_information_collection)
    private RecyclerView recyclerView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    public int setLayout() {
        return R.layout.activity_information_collection;
    }

    /*
    Initialize the view
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {

        // The list needs a layout manager before any adapter can show rows; this one is vertical
        // and not reversed, so item 0 sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        toolbar.setTitle("");
        // The toolbar becomes the action bar here, so the two getSupportActionBar calls below set
        // up the up arrow on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("资料领取");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow only closes this screen, which returns to the activity beneath it.
                finish();
            }
        });
    }

        /*
            Get data of the informationBean class
         */

    @Override
    public void initData() {
        // Without a connection no request is sent and the list never gets an adapter.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            String url = "http://www.learning-site.example/download/free_resource_list";
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this){
                @Override
                protected void onSuccess(Call call, Response response, String data) {
                    // The body is not parsed here; it is packed under the key Result and posted to
                    // handler, which builds the adapter on the thread that created the activity.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result",data);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            },this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads back the body stored under Result; the what value of 1 set by the sender is
            // never checked.
            String data = msg.getData().getString("Result");
            Gson gson = new Gson();
            informationBean bean = gson.fromJson(data,informationBean.class);

            // A new adapter is built from the bean's rv list each time a message arrives,
            // replacing any earlier one.
            InformationRecyclerAdapter adapter = new InformationRecyclerAdapter(InformationCollectionActivity.this,bean.getRv());
            recyclerView.setAdapter(adapter);
        }
    };
}
