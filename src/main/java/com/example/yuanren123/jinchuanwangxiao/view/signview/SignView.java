/*
 * Draws the current month as a grid, using the system calendar each time it paints and asking the
 * SignAdapter for each day's type. The first row holds weekday labels, and the days fill the rows
 * below, starting at the weekday of the 1st. Without an adapter, every day is drawn as a plain
 * number.
 */
package com.example.yuanren123.jinchuanwangxiao.view.signview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 本月签到日历: 星期表头和每天的格子, 已打卡的天画实心圆, 今天画圆圈
 */
public class SignView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private SignAdapter adapter;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(SignAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is square unless the parent limits its height.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK 1 is Sunday, so offset counts the empty cells before the 1st, in the same
        // order as WEEK.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A month starting on Wednesday with 31 days gives (3 + 31 + 6) / 7 = 5 week rows, plus 1
        // label row, for 6.
        int rows = (offset + days + 6) / 7 + 1;
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) rows;
        // Circles span 80% of the smaller side of a cell.
        float radius = Math.min(cellW, cellH) * 0.4f;
        paint.setTextSize(radius * 0.8f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so text is centered vertically on the given y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < 7; i++) {
            paint.setColor(Color.GRAY);
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 + textOffset, paint);
        }
        for (int day = 0; day < days; day++) {
            int cell = offset + day;
            float cx = cellW * (cell % 7 + 0.5f);
            // cell / 7 is the week row; +1 skips the label row and +0.5 centers it. In a month
            // starting on Wednesday, day index 0 is cell 3, in column 3 at 1.5 cell heights.
            float cy = cellH * (cell / 7 + 1.5f);
            int type = adapter == null ? 1 : adapter.getType(day);
            if (type == 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#00ACC2"));
                canvas.drawCircle(cx, cy, radius, paint);
            } else if (type == 2) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 8);
                paint.setColor(Color.parseColor("#FF8A00"));
                canvas.drawCircle(cx, cy, radius, paint);
            }
            // Resets the style because the ring branch leaves it as STROKE, which would draw the
            // number as an outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(type == 0 ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(day + 1), cx, cy + textOffset, paint);
        }
    }
}
