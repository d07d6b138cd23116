/*
 * Pages the login fragments from list and titles them from titles. A page past the end of titles
 * gets an empty title, so only the first page is labeled.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.register;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 登录页的分页适配器
 */
public class RegisterAdapter extends FragmentPagerAdapter {

    private String[] titles = {"验证码登录"};
    private List<Fragment> list;
    private Context context;

    public RegisterAdapter(FragmentManager fm, List<Fragment> list, Context context) {
        super(fm);
        this.list = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With two fragments, position 0 gives 验证码登录 and position 1 gives an empty string instead
        // of an index error.
        return position < titles.length ? titles[position] : "";
    }
}
