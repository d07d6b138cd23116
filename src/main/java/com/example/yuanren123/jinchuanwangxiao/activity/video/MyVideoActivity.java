/*
 * Loads the user's video list from the server and shows it in a vertical RecyclerView. initData
 * checks the network and requests Constant.myVideo for the current uid. On success the bean goes
 * into videoBean and an empty message goes to the handler, which builds the adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.RecordsAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.MyVideoBean;
import com.example.yuanren123.jinchuanwangxiao.model.RecordsListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的视频: 用今币兑换的视频
 */
@ContentView(R.layout.activity_my_video)
public class MyVideoActivity extends TitleBackActivity {
    @ViewInject(R.id.rv_my_video)
    private RecyclerView recyclerView;
    /**
     * Set in onSuccess before the handler is messaged; handleMessage reads it, so the assignment
     * has to come first.
     */
    private MyVideoBean videoBean;

    /**
     * Created with the no-argument constructor while the activity is built, so handleMessage runs
     * on the main looper, where the RecyclerView may be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter gets an empty records list plus the fetched video list; msg.what is not
            // read, so any message rebuilds the list from videoBean.
            recyclerView.setAdapter(new RecordsAdapter(MyVideoActivity.this, new ArrayList<RecordsListBean.RvBean>(), videoBean.getRv()));
        }
    };

    public MyVideoActivity() {
        super("我的视频");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // Offline, no adapter is set and the list stays empty.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.myVideo + SharedPreferencesUtils.getUid(this), new LoadCallBack<MyVideoBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MyVideoBean bean) {
                videoBean = bean;
                handler.sendEmptyMessage(0);
            }

            // A failed request shows nothing and leaves the list empty.
            @Override
            protected void onError(Call call, int statusCode, Exception e) {
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_my_video;
    }
}
