/*
 * A SwipeRefreshLayout that stops intercepting for the rest of a gesture once the finger has moved
 * sideways past the touch slop. It can also ask a chosen view, instead of its direct child,
 * whether the content can still scroll up. The start x and the decline flag are reset on every
 * ACTION_DOWN.
 */
package com.example.yuanren123.jinchuanwangxiao.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 只响应竖直方向滑动的下拉刷新, 由 scrollUpChild 判断内容能否继续上滑
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private View mScrollUpChild;
    private final int mTouchSlop;
    private float mPrevX;
    /**
     * Once set, it keeps later moves in the same gesture declined, even if the finger drifts back
     * within the slop.
     */
    private boolean mDeclined;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Lets the refresh check follow a nested scroller. Passing null restores the default check.
     */
    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // Direction -1 means toward the top. While this returns true, pull-to-refresh does not
            // start.
            return mScrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the sideways distance counts. With a slop of 8 px, a 12 px sideways move
                // declines the gesture even when the vertical move is larger.
                if (mDeclined || Math.abs(event.getX() - mPrevX) > mTouchSlop) {
                    mDeclined = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
