/*
 * Expired-coupon tab. It inherits the request and list setup from CouponOneFragment and replaces
 * only the adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.coupon;

import android.support.v7.widget.RecyclerView;

import com.example.yuanren123.jinchuanwangxiao.adapter.coupon.CouponThreeRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.CouponBean;

/**
 * 已过期的购课券
 */
public class CouponThreeFragment extends CouponOneFragment {

    /**
     * Reads the time-out coupon list from the same rv and shows it with CouponThreeRecycleAdapter.
     */
    @Override
    protected RecyclerView.Adapter adapter(CouponBean.RvBean rv) {
        return new CouponThreeRecycleAdapter(getActivity(), rv.getTime_out_coupons());
    }
}
