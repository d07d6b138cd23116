/*
 * A ViewPager that asks its parent not to intercept the gesture whenever a touch move is more
 * horizontal than vertical, so page swipes still work inside vertically scrolling containers. The
 * start point is saved on ACTION_DOWN and compared on every move.
 */
package com.example.yuanren123.jinchuanwangxiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在下拉刷新和滚动布局里的轮播图, 横向滑动时不让父布局拦截
 */
public class DecoratorViewPager extends ViewPager {

    private float startX, startY;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total movement since down. Moving 30 px across and 10 px down
                // claims the gesture; 10 across and 30 down leaves it to the parent.
                if (Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
