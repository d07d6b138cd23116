/*
 * Loads the user's circle list once the view exists and shows it in a vertical list. onViewCreated
 * checks connectivity and requests circleList with the stored uid. The success callback stores the
 * result and posts message 0, and handleMessage then builds a CircleAdapter from it. Without a
 * network only a toast appears, and an error response leaves the list empty.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.circle;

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
import com.example.yuanren123.jinchuanwangxiao.adapter.circle.CircleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.model.CircleListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//圈子
@ContentView(R.layout.fragment_circle)
public class CircleFragment extends BaseFragment {

    @ViewInject(R.id.rv_circle)
    private RecyclerView recyclerView;
    /**
     * Written by the success callback before message 0 is sent, so it is set by the time
     * handleMessage reads it.
     */
    private CircleListBean circleListBean;

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, and
     * handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getActivity() returns null once the fragment is detached, so a late response is
            // dropped instead of building an adapter without a context.
            if (msg.what == 0 && getActivity() != null) {
                recyclerView.setAdapter(new CircleAdapter(getActivity(), circleListBean.getRv()));
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set before the request, so the list can lay out as soon as the
        // adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            String uid = SharedPreferencesUtils.getUid(getActivity());
            OkHttpManager.getInstance().getRequest(Constant.circleList + uid, new LoadCallBack<CircleListBean>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, CircleListBean bean) {
                    circleListBean = bean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            }, getActivity());
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }
}
