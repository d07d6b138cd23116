/*
 * Keeps its timing per instance, so separate listeners do not block each other.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: 1 秒内只响应一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at -1000 lets the very first click through regardless of uptime.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        // Dropped clicks do not move lastClickTime: taps at 0, 600 and 1100 ms fire at 0 and 1100.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
