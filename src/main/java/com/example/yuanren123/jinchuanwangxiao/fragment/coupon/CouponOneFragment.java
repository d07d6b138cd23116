/*
 * Shows one of the user's coupon lists in a vertical RecyclerView. After the view is created it
 * checks connectivity, requests Constant.getCoupon for the stored uid, and passes the parsed
 * CouponBean's rv to adapter(). Subclasses reuse this whole request-and-bind flow and override
 * only adapter() to choose which list in the same response to show, so every coupon tab issues the
 * same request. Without a network connection the user gets a short toast and the list never
 * receives an adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.coupon.CouponRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.model.CouponBean;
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
 * 未使用的购课券
 */
@ContentView(R.layout.fragment_coupon)
public class CouponOneFragment extends BaseFragment {

    @ViewInject(R.id.rv_coupon)
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A RecyclerView with no layout manager lays out no rows, so this is set before any
        // adapter can arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            // The uid is appended directly to Constant.getCoupon with no separator added here, and
            // the activity is passed both to LoadCallBack and to the request call.
            OkHttpManager.getInstance().getRequest(Constant.getCoupon + SharedPreferencesUtils.getUid(getActivity()), new LoadCallBack<CouponBean>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, CouponBean bean) {
                    // The response can arrive after the fragment has been detached, when
                    // getActivity() is null. Skipping the bind then avoids building an adapter
                    // with a null context.
                    if (getActivity() != null) {
                        recyclerView.setAdapter(adapter(bean.getRv()));
                    }
                }

                // Failures are swallowed. The list keeps whatever adapter it had, which is none on
                // a first load.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, getActivity());
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Hook called on each successful response, receiving the whole rv so a subclass can pick its
     * own list. This base version shows getNouse_coupons().
     */
    protected RecyclerView.Adapter adapter(CouponBean.RvBean rv) {
        return new CouponRecycleAdapter(getActivity(), rv.getNouse_coupons());
    }
}
