package com.example.yuanren123.jinchuanwangxiao.activity.message;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.message.RecyclerMessageCommentAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CommentMessageBean;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A paged list of comment messages. Every message received here is also marked read in the local
 * table.
 */
@ContentView(R.layout.activity_message_comment)
public class MessageCommentActivity extends BaseActivity {

    @ViewInject(R.id.iv_message_comment_back)
    private ImageView iv_back;

    @ViewInject(R.id.rv_message_comment)
    private XRecyclerView recyclerView;

    /**
     * Pages start at 1. requestData resets the page to 1, and each load-more increments it before
     * sending. For example, two load-mores after a refresh request page 3.
     */
    private int page = 1;
    private mHandler handler;
    private String uid;
    private RecyclerMessageCommentAdapter adapter;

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
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads from page 1 and replaces the whole list.
                requestData();
            }

            @Override
            public void onLoadMore() {

                // The page is advanced before the request is made, and set back when offline or
                // when the request reports an error, so the next load-more asks for it again.
                page = page + 1;
                if (NetWorkUtils.isNetworkAvailable(MessageCommentActivity.this)) {
                    // The URL is Constant.getCommentMessage + uid + "&page=" + page. For example,
                    // uid 42 and page 2 end in "42&page=2".
                    OkHttpManager.getInstance().getRequest(Constant.getCommentMessage+uid+"&page="+page, new LoadCallBack<String>(MessageCommentActivity.this) {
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
                            message.what = 2;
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
                            page = page - 1;
                            recyclerView.refreshComplete();
                            ToastUtil.showShortToast("当前网络不可用");
                        }
                    }, MessageCommentActivity.this);
                } else {
                    page = page - 1;
                    recyclerView.refreshComplete();
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        });
    }

    @Override
    public void initData() {

        // Must exist before requestData, because its callback posts to this handler.
        handler = new mHandler(MessageCommentActivity.this);
        // Read before the first request because it is appended straight into the URL.
        uid = SharedPreferencesUtils.getUid(this);
        requestData();
    }

    private void requestData() {

        page = 1;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.getCommentMessage+uid+"&page="+page, new LoadCallBack<String>(this) {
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
                    recyclerView.refreshComplete();
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }, this);
        } else {
            recyclerView.refreshComplete();
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * A static class with a weak reference, so queued messages do not keep a finished activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class mHandler extends Handler {

        private WeakReference<MessageCommentActivity> activityWeakReference;

        mHandler(MessageCommentActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageCommentActivity activity = activityWeakReference.get();
            if (activity != null) {
                // what 0 is page 1 and replaces the adapter. what 2 is a later page and appends to
                // it, which requires an adapter from an earlier what 0.
                if (msg.what == 0) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    final CommentMessageBean bean = gson.fromJson(data, CommentMessageBean.class);
                    activity.adapter = new RecyclerMessageCommentAdapter(activity,bean.getRv().getMessage_data());
                    activity.recyclerView.setAdapter(activity.adapter);
                    // Called in both branches to end the list's loading state once the data is
                    // shown.
                    activity.recyclerView.refreshComplete();

                    // The read flags are written on a separate thread, one update per received
                    // message. Each message id is matched against the local tag column, and ids
                    // with no local row change nothing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int size = bean.getRv().getMessage_data().size();
                            for (int i = 0;i<size;i++){
                                String tag = bean.getRv().getMessage_data().get(i).getId();
                                ContentValues values = new ContentValues();
                                values.put("isRead","1");
                                LitePal.updateAll(commentMessageDatabase.class,values,"tag = ?",tag);
                            }
                        }
                    }).start();

                } else if (msg.what == 2) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    final CommentMessageBean bean = gson.fromJson(data, CommentMessageBean.class);
                    activity.adapter.addData(bean.getRv().getMessage_data());
                    activity.recyclerView.refreshComplete();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int size = bean.getRv().getMessage_data().size();
                            for (int i = 0;i<size;i++){
                                String tag = bean.getRv().getMessage_data().get(i).getId();
                                ContentValues values = new ContentValues();
                                values.put("isRead","1");
                                LitePal.updateAll(commentMessageDatabase.class,values,"tag = ?",tag);
                            }
                        }
                    }).start();
                }
            }
        }
    }
}
