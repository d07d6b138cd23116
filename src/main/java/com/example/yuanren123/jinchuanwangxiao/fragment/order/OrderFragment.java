/*
 * Loads the current user's full order list from the server and shows it in a vertical
 * RecyclerView. The uid from shared preferences is appended to Constant.orderList and fetched once
 * when the view is created, then again each time the fragment becomes visible. Each successful
 * response string is wrapped in a Message for handler, whose handleMessage parses it with Gson
 * into an OrderBean and installs a fresh adapter. The refresh flag makes visibility-driven loads
 * wait until onViewCreated has run.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.order.OrderRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.model.OrderBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {
    /**
     * Stays false until onViewCreated has issued its first request, so setUserVisibleHint starts
     * no load for a visibility hint that arrives before the view exists.
     */
    private boolean refresh = false;
    private OrderRecycleAdapter orderRecycleAdapter;
    /**
     * Filled by xUtils view injection from the fragment_order layout; handleMessage gives it a
     * layout manager and an adapter.
     */
    @ViewInject(R.id.rv_order)
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String uid = SharedPreferencesUtils.getUid(getActivity());
        if (NetWorkUtils.isNetworkAvailable(getActivity())){
            // For a uid of 42 the URL is Constant.orderList followed by 42. The activity is passed
            // both to the callback and to the request.
            OkHttpManager.getInstance().getRequest(Constant.orderList + uid, new LoadCallBack<String>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    // The body is not parsed here. It travels under the key Result, and what is
                    // set to 1, the only code handleMessage acts on.
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result",bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int status_code, Exception e) {
                    ToastUtil.showShortToast("网络不稳定");
                }
            },getActivity());
        }else{
            ToastUtil.showShortToast("当前网络不可用");
        }
        // Set even when the network check failed, so the next time the fragment becomes visible it
        // tries the load again.
        refresh = true;
        Log.d("getOrderLog", Constant.orderList + uid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!refresh)
            return;
        // Hiding the fragment does nothing. Each reveal after onViewCreated repeats the same
        // request and replaces the shown list.
        if (isVisibleToUser) {
            String uid = SharedPreferencesUtils.getUid(getActivity());
            if (NetWorkUtils.isNetworkAvailable(getActivity())){
                OkHttpManager.getInstance().getRequest(Constant.orderList + uid, new LoadCallBack<String>(getActivity()) {
                    @Override
                    protected void onSuccess(Call call, Response response, String bean) {
                        Message message = Message.obtain();
                        message.what = 1;
                        Bundle bundleData = new Bundle();
                        bundleData.putString("Result",bean);
                        message.setData(bundleData);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void onError(Call call, int status_code, Exception e) {
                        ToastUtil.showShortToast("网络不稳定");
                    }
                },getActivity());
            }else{
                ToastUtil.showShortToast("当前网络不可用");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                OrderBean bean = gson.fromJson(data, OrderBean.class);
                // Each message builds a new adapter over bean.getRv() and a new layout manager
                // instead of updating the old ones. The adapter also receives this handler.
                orderRecycleAdapter = new OrderRecycleAdapter(getActivity(),bean.getRv(),handler);
                recyclerView.setLayoutManager(new LinearLayoutManager(OrderFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(orderRecycleAdapter);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
