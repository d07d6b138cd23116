/*
 * Used-coupon tab. It inherits the request and list setup from CouponOneFragment and replaces only
 * the adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.coupon;

import android.support.v7.widget.RecyclerView;

import com.example.yuanren123.jinchuanwangxiao.adapter.coupon.CouponTwoRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.CouponBean;

/**
 * 已使用的购课券
 */
public class CouponTwoFragment extends CouponOneFragment {

    /**
     * Reads the used coupon list from the same rv and shows it with CouponTwoRecycleAdapter.
     */
    @Override
    protected RecyclerView.Adapter adapter(CouponBean.RvBean rv) {
        return new CouponTwoRecycleAdapter(getActivity(), rv.getUsed_coupons());
    }
}
