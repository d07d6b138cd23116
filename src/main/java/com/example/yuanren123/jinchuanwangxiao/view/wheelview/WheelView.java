/*
 * A vertical picker that draws its strings around a center band and keeps the chosen one in
 * selectedIndex. While the user drags, offset holds the pixel distance from the selected row. On
 * release, the position snaps to the nearest row, or to the tapped row when the finger barely
 * moved. The listener hears only of a changed index, and setItems replaces the list and index
 * without a callback.
 */
package com.example.yuanren123.jinchuanwangxiao.view.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动或点击选中一项, 居中的一项为选中项
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private static final int VISIBLE_ITEMS = 5;
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    /**
     * offset is the drag distance in pixels from the selected row; lastY is the previous y; moved
     * is the total finger travel, used to tell a tap from a drag.
     */
    private float offset, lastY, moved;
    private int itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each row is 40 dp tall, which is 80 px at density 2.
        itemHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置数据和选中项, 不回调监听
     */
    public void setItems(List<String> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        // Drops any partial drag left from before.
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is five rows, 200 dp, unless the parent fixes it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xffcccccc);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            // With 80 px rows and item 2 selected, item 3 sits 80 px below the center; an offset
            // of 40 moves every item up 40 px.
            float y = centerY + (i - selectedIndex) * itemHeight - offset;
            // Rows more than one row height outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The item within half a row of the center is highlighted, so the highlight follows
            // the drag.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? 0xff00acc2 : 0xff999999);
            canvas.drawText(items.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // With no items, touches are left to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which scrolls toward later items.
                float dy = lastY - event.getY();
                lastY = event.getY();
                moved += Math.abs(dy);
                float position = selectedIndex * itemHeight + offset + dy;
                // The scroll is clamped between the first and last row: with 5 items of 80 px,
                // that is 0 to 320.
                position = Math.max(0, Math.min(position, (items.size() - 1) * itemHeight));
                offset = position - selectedIndex * itemHeight;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index;
                // Less than a quarter row of travel, 20 px at 80 px rows, counts as a tap.
                if (moved < itemHeight / 4f) {
                    // A tap 85 px below the center gives round(1.06) = 1, which selects the next
                    // item.
                    index = selectedIndex + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    // A scroll position of 180 px over 80 px rows gives round(2.25) = 2.
                    index = Math.round((selectedIndex * itemHeight + offset) / itemHeight);
                }
                // Clamps taps that land beyond the first or last item.
                index = Math.max(0, Math.min(index, items.size() - 1));
                offset = 0;
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onItemSelected(index, items.get(index));
                    }
                }
                invalidate();
                break;
        }
        // Always returns true so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }
}
