/*
 * Serves the fragments in data as ViewPager pages and titles them from the fixed TITLES array.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.video;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 经典句视频的两页选集
 */
public class VideoVpAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"第1-51集", "第52-96集"};
    private List<Fragment> data;
    private Context context;

    public VideoVpAdapter(FragmentManager fm, List<Fragment> data, Context context) {
        super(fm);
        this.data = data;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TITLES is indexed directly, so data must hold at most two pages; a third would throw
        // ArrayIndexOutOfBoundsException when its title is requested.
        return TITLES[position];
    }
}
