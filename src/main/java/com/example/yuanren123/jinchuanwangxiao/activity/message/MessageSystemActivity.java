package com.example.yuanren123.jinchuanwangxiao.activity.message;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.message.RecyclerMessageAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.SystemMessageBean;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A single unpaged list of system messages. Everything shown here is marked read locally.
 */
@ContentView(R.layout.activity_message_system)
public class MessageSystemActivity extends BaseActivity {

    @ViewInject(R.id.iv_message_system_back)
    private ImageView iv_back;

    @ViewInject(R.id.rv_message_system)
    private RecyclerView recyclerView;

    private mHandler handler;

    private RecyclerMessageAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_message_system;
    }

    @Override
    public void initView() {

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void initData() {

        // Must be created before the request below, whose callback posts to it.
        handler = new mHandler(MessageSystemActivity.this);
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The uid is appended directly to Constant.getSystemMessage, and there is no page
            // parameter.
            OkHttpManager.getInstance().getRequest(Constant.getSystemMessage+uid, new LoadCallBack<String>(this) {
                /**
                 * 请求返回的数据
                 *
                 * @param call
                 * @param response
                 * @param bean
                 */
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                /**
                 * 请求返回的错误数据
                 *
                 * @param call
                 * @param statusCode
                 * @param e
                 */
                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * A static class with a weak reference, so a pending message does not keep a finished activity
     * alive. Once the activity is gone, the message is ignored.
     */
    private static class mHandler extends Handler {

        private WeakReference<MessageSystemActivity> activityWeakReference;

        mHandler(MessageSystemActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageSystemActivity activity = activityWeakReference.get();
            if (activity != null) {
                // what is not checked, so any message is treated as a response. Only initData
                // sends here, always with what 0.
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                final SystemMessageBean bean = gson.fromJson(data, SystemMessageBean.class);
                // There is no paging, so every response replaces the adapter with the full
                // returned list.
                activity.adapter = new RecyclerMessageAdapter(activity,bean.getRv());
                activity.recyclerView.setAdapter(activity.adapter);

                // The read flags are written off the UI thread, one update per returned id matched
                // against the tag column. MessageActivity recounts its badges in onResume.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int size = bean.getRv().size();
                        for (int i = 0;i<size;i++){
                            String tag = bean.getRv().get(i).getId();
                            ContentValues values = new ContentValues();
                            values.put("isRead","1");
                            LitePal.updateAll(systemMessageDatabase.class,values,"tag = ?",tag);
                        }
                    }
                }).start();
            }
        }
    }
}
