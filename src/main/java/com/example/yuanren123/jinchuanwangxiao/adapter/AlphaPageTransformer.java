/*
 * Fades ViewPager pages by distance from the centre: alpha falls linearly from 1 at position 0 to
 * minAlpha at ±1, and stays at minAlpha beyond.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 两侧页面按距离淡出, 最低透明度为 minAlpha
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private float minAlpha;

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(minAlpha);
        } else {
            // e.g. minAlpha 0.5 at position 0.5 gives 0.5 + 0.5 × 0.5 = 0.75.
            page.setAlpha(minAlpha + (1 - Math.abs(position)) * (1 - minAlpha));
        }
    }
}
