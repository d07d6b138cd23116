/*
 * Constants for handwriting strokes: pen width, ink colour, stroke type ids and tuning factors,
 * shared by anything that implements or names this interface.
 */
package com.example.yuanren123.jinchuanwangxiao.view.new_code;

import android.graphics.Color;

/**
 * 写字参数
 */

public interface IPenConfig {
    int PEN_WIDTH = 60; //笔宽
    int PEN_CORLOUR = Color.parseColor("#FF4081");//笔迹颜色
    int STEPFACTOR = 10; //笔锋
    int STROKE_TYPE_BRUSH = 2;
    int STROKE_TYPE_PEN = 1;
    int STROKE_TYPE_ERASER = 0;
    float DIS_VEL_CAL_FACTOR = 0.02f; //手画速度
    float WIDTH_THRES_MAX = 0.6f;//判断位宽类型
}
