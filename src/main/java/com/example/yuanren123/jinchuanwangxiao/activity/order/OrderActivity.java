/*
 * Shows the user's orders in three tabs, for all orders, orders awaiting payment and paid orders.
 * Each tab is backed by its own fragment in a ViewPager, and the tab strip is filled from the
 * adapter's page titles.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderThreeFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderTwoFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单: 全部 / 待支付(status=1) / 已支付(status=2)
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends TitleBackActivity {
    @ViewInject(R.id.tl_order)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_order)
    private ViewPager viewPager;

    /**
     * Parallel to fragments: titles[i] labels fragments[i], and both arrays must keep the same
     * length.
     */
    private final String[] titles = {"全部", "待支付", "已支付"};
    /**
     * Created once along with the activity; getItem returns these same instances rather than new
     * ones.
     */
    private final Fragment[] fragments = {new OrderFragment(), new OrderTwoFragment(), new OrderThreeFragment()};

    public OrderActivity() {
        super("我的订单");
    }

    @Override
    public void initView() {
        super.initView();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so the tabs are built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_order;
    }
}
