/*
 * A NestedScrollView that declines to intercept a touch move that is more horizontal than
 * vertical, leaving such swipes to child views such as a pager. Vertical moves go through the
 * normal scroll interception.
 */
package com.example.yuanren123.jinchuanwangxiao.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只拦截竖直方向滑动的滚动布局, 横向滑动留给里面的ViewPager
 */
public class VerticalScrollView extends NestedScrollView {

    private float startX, startY;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
                    // Returning false lets the event keep flowing to the child. The reference
                    // point is the one saved on ACTION_DOWN.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
