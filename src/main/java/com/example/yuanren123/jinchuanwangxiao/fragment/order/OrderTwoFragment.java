/*
 * Fetches the current user's orders filtered by the query parameter status=1 and lists them in a
 * vertical RecyclerView. The uid stored in shared preferences builds the URL from
 * Constant.orderList. The first fetch happens in onViewCreated, and every later one happens when
 * setUserVisibleHint reports the fragment visible. Responses are handed as strings in a Message to
 * handler, which deserialises them with Gson into an OrderBean and attaches a newly built adapter.
 * The refresh flag holds back visibility-triggered fetches until the first fetch has been issued.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
public class OrderTwoFragment extends BaseFragment {
    /**
     * Guards setUserVisibleHint. It becomes true only at the end of onViewCreated, so earlier
     * visibility hints are ignored.
     */
    private boolean refresh = false;
    /**
     * Injected by xUtils from the fragment_order layout and only configured inside handleMessage.
     */
    @ViewInject(R.id.rv_order)
    private RecyclerView recyclerView;
    private OrderRecycleAdapter orderRecycleAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String uid = SharedPreferencesUtils.getUid(getActivity());
        if (NetWorkUtils.isNetworkAvailable(getActivity())){
            // For uid 5 the requested URL is Constant.orderList followed by 5&status=1.
            OkHttpManager.getInstance().getRequest(Constant.orderList + uid + "&status=1", new LoadCallBack<String>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result",bean);
                    message.setData(bundleData);
                    // Hands the raw body, keyed Result with what 1, to handler so parsing and view
                    // updates run on its looper.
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
        // Set regardless of whether the request went out, so becoming visible later retries when
        // the network was unavailable.
        refresh = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!refresh)
            return;
        // A false hint is ignored. A true hint refetches and rebuilds the list with whatever the
        // server now returns.
        if (isVisibleToUser) {
            String uid = SharedPreferencesUtils.getUid(getActivity());
            if (NetWorkUtils.isNetworkAvailable(getActivity())){
                OkHttpManager.getInstance().getRequest(Constant.orderList + uid + "&status=1", new LoadCallBack<String>(getActivity()) {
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

    /**
     * Initialised with the fragment, so it runs on the looper of the constructing thread. The
     * fetch callbacks send to it instead of touching the views themselves.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                OrderBean bean = gson.fromJson(data, OrderBean.class);
                // A fresh adapter over bean.getRv() and a fresh vertical layout manager replace
                // any previous ones on every response. The adapter also gets this handler.
                orderRecycleAdapter = new OrderRecycleAdapter(getActivity(),bean.getRv(),handler);
                recyclerView.setLayoutManager(new LinearLayoutManager(OrderTwoFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(orderRecycleAdapter);
            }
        }
    };

    /**
     * Only defers to the superclass; no reload happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
