/*
 * Supplies the coupon screen's three tabs. It returns pages from a given fragment list and tab
 * titles from a fixed table.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.coupon;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 购课券的三个标签页
 */
public class CouponAdapter extends FragmentPagerAdapter {

    /**
     * Titles are matched to pages by index. Page 0 is unused, page 1 used and page 2 expired, so
     * the fragment list must follow this order and hold at most three pages.
     */
    private static final String[] TITLES = {"未使用", "已使用", "已过期"};
    private List<Fragment> fragmentList;

    public CouponAdapter(FragmentManager fm, List<Fragment> fragmentList, Context context) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position of 3 or more would fall outside this array.
        return TITLES[position];
    }
}
