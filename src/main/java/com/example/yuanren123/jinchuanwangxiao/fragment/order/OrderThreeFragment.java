/*
 * Shows the current user's orders, requested with the extra query parameter status=2, in a
 * vertical RecyclerView. The URL is Constant.orderList plus the uid from shared preferences plus
 * &status=2. It is sent once from onViewCreated and again whenever setUserVisibleHint reports the
 * fragment visible. Successful bodies go into a Message that handler turns into an OrderBean via
 * Gson, after which the list is rebuilt with a new adapter. The refresh flag keeps
 * visibility-driven reloads from starting before the first load in onViewCreated.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.order;

import android.annotation.SuppressLint;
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
public class OrderThreeFragment extends BaseFragment {
    /**
     * False until onViewCreated runs. Only setUserVisibleHint reads it, to skip hints that arrive
     * before the view is set up.
     */
    private boolean refresh = false;
    @ViewInject(R.id.rv_order)
    private RecyclerView recyclerView;
    private OrderRecycleAdapter orderRecycleAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String uid = SharedPreferencesUtils.getUid(getActivity());
        if (NetWorkUtils.isNetworkAvailable(getActivity())){
            // With uid 7 the request goes to Constant.orderList followed by 7&status=2.
            OkHttpManager.getInstance().getRequest(Constant.orderList + uid + "&status=2", new LoadCallBack<String>(getActivity()) {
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
                    // A failed request only shows a toast. The list keeps whatever adapter it
                    // already had, or none.
                    ToastUtil.showShortToast("网络不稳定");
                }
            },getActivity());
        }else{
            // Without a network no request is sent, but refresh is still set below, so a later
            // reveal tries again.
            ToastUtil.showShortToast("当前网络不可用");
        }
        refresh = true;
    }

    /**
     * Adds no work of its own; loading is driven by onViewCreated and setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!refresh)
            return;
        // Only a change to visible reloads. The same URL is fetched again and the result replaces
        // the current list.
        if (isVisibleToUser) {
            String uid = SharedPreferencesUtils.getUid(getActivity());
            if (NetWorkUtils.isNetworkAvailable(getActivity())){
                OkHttpManager.getInstance().getRequest(Constant.orderList + uid + "&status=2", new LoadCallBack<String>(getActivity()) {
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
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                // Gson maps the JSON string straight onto OrderBean. getRv() supplies the rows for
                // the adapter, which is also given this handler.
                OrderBean bean = gson.fromJson(data, OrderBean.class);
                orderRecycleAdapter = new OrderRecycleAdapter(getActivity(),bean.getRv(),handler);
                recyclerView.setLayoutManager(new LinearLayoutManager(OrderThreeFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(orderRecycleAdapter);
            }
        }
    };
}
