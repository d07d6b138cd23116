/*
 * Stores the display metrics of a context's resources in a static field when init is called; until
 * then the field is null.
 */
package com.example.yuanren123.jinchuanwangxiao.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
