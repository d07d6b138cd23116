/*
 * Scales design pixel values to the current screen through one lazily created shared instance.
 * init must run first to read the screen size; until then the 1920 default makes formatVertical
 * return its input unchanged.
 */
package com.example.yuanren123.jinchuanwangxiao.view.signview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按 1080x1920 的设计尺寸换算为当前屏幕的像素
 */
public class ResolutionUtil {

    private static final float DESIGN_HEIGHT = 1920f;
    private static ResolutionUtil instance;
    private int screenHeight = 1920;

    public static ResolutionUtil getInstance() {
        if (instance == null) {
            instance = new ResolutionUtil();
        }
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer side is used, so portrait and landscape give the same scale.
        screenHeight = Math.max(metrics.heightPixels, metrics.widthPixels);
    }

    public int formatVertical(int value) {
        // With a long side of 1280, a value of 96 becomes 96 * 1280 / 1920 = 64; any fraction is
        // dropped.
        return (int) (value * screenHeight / DESIGN_HEIGHT);
    }
}
