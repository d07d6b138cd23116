package com.example.yuanren123.jinchuanwangxiao.view.new_code;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 钢笔的基类
 */

public abstract class BasePen {

    /**
     * 画笔内容 - 画线
     * 参数 - Canvas
     */
    public abstract void draw(Canvas canvas);

    /**
     * 触摸事件
     * 参数 -，Canvas
     */
    public boolean onTouchEvent(MotionEvent e, Canvas canvas) {
        // By default the event is reported as not handled; subclasses may override this.
        return false;
    }



}
