package com.example.yuanren123.jinchuanwangxiao.activity.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderThreeFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.order.OrderTwoFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单: 全部 / 待支付(status=1) / 已支付(status=2)
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tl_order)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_order)
    private ViewPager viewPager;

    private final String[] titles = {"全部", "待支付", "已支付"};
    private final Fragment[] fragments = {new OrderFragment(), new OrderTwoFragment(), new OrderThreeFragment()};

    @Override
    public void initView() {
        tv_title.setText("我的订单");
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
        tabLayout.setupWithViewPager(viewPager);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_order;
    }
}
