/*
 * Shows the user's course coupons as three swipeable pages under a tab strip. initView sets up the
 * toolbar with a back arrow that closes the screen. It then builds three fragments, wraps them in
 * CouponAdapter and binds the pager to the tab layout. initData does nothing.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.coupon.CouponAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.coupon.CouponOneFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.coupon.CouponThreeFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.coupon.CouponTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券activity
 */
@ContentView(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tabLayout_coupon)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager_coupon)
    private ViewPager viewPager;

    private List<Fragment> fragmentList;
    private CouponAdapter adapter;
    @Override
    public int setLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        //设置toolbar
        toolbar.setTitle("");
        // The toolbar's own title is blanked first so only tv_title shows the heading.
        // setSupportActionBar must run before getSupportActionBar is used below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("我的购课券");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order in which fragments are added sets the page order, and so the tab order, in the
        // pager.
        fragmentList=new ArrayList<>();
        fragmentList.add(new CouponOneFragment());
        fragmentList.add(new CouponTwoFragment());
        fragmentList.add(new CouponThreeFragment());
        adapter=new CouponAdapter(getSupportFragmentManager(),fragmentList,this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so it must follow setAdapter; the
        // tab labels come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }
}
