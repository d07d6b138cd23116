/*
 * Pop-up panel with two linked wheels for picking a daily study plan: one lists words-per-day
 * choices and the other the number of days each choice takes for the given total. Both wheel lists
 * are built side by side, so one index names the same choice in each. Picking on either wheel
 * moves the other wheel to the same index and reports that index to the caller's Handler as
 * message 1. The submit button sends message 9. Building the window dims the host activity's
 * window to half alpha, and dismissing it restores full alpha.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.plan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PlanPopWindow extends PopupWindow {


    private WheelView wv_number, wv_day;

    /**
     * Parallel lists: entry i of wordCountItems is the label for wordCounts[i], and entry i of
     * dayItems is the number of whole days that choice needs, so an index picked on one wheel is
     * valid on the other.
     */
    private List<String> wordCountItems, dayItems;

    /**
     * wordCounts holds the words-per-day choices, words is the total word count and count is the
     * current words-per-day. Neither count nor any entry of wordCounts may be 0, or the division
     * throws ArithmeticException.
     */
    PlanPopWindow(Activity context, final Handler handler, List<Integer> wordCounts, int words, int count) {
        super(context);
        initView(context, handler, wordCounts, words, count);
    }

    @SuppressLint({"ResourceAsColor", "InflateParams"})
    private void initView(final Activity context, final Handler handler, List<Integer> wordCounts, int words, int count) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View mView = inflater.inflate(R.layout.popupwindow_plan, null);

        wv_day = mView.findViewById(R.id.wv_day1);
        wv_number = mView.findViewById(R.id.wv_number1);
        Button button = mView.findViewById(R.id.btn_pop_plan_sub);

        wv_day.setDrawingCacheBackgroundColor(R.color.color_main);
        wv_number.setDrawingCacheBackgroundColor(R.color.color_main);

        wordCountItems = new ArrayList<>();
        dayItems = new ArrayList<>();

        // Days use integer division, so partial days are dropped: with words 1000 and wordCounts
        // [20, 30, 100], the labels are 20/30/100个单词 and 50/33/10天.
        for (int i = 0; i < wordCounts.size(); i++) {
            wordCountItems.add(wordCounts.get(i) + "个单词");
            int days = (words / wordCounts.get(i));
            dayItems.add(days + "天");
        }

        // Preselects the wheel at the first label equal to the current count; if no choice
        // matches, setItems is not called for wv_day here.
        for (int i = 0; i < wordCountItems.size(); i++) {
            if (wordCountItems.get(i).equals(count + "个单词")) {
                wv_day.setItems(wordCountItems, i);
                break;
            }
        }
        // Matches on the day label rather than the index, so when two choices give the same
        // whole-day count (1000/300 and 1000/333 both give 3天), the first of them is selected.
        for (int i = 0; i < dayItems.size(); i++) {
            if (dayItems.get(i).equals((words / count) + "天")) {
                wv_number.setItems(dayItems, i);
                break;
            }
        }

        // Only the index is sent, under both keys, not the item text. The other wheel is then
        // moved to the same index so the pair stays aligned.
        wv_day.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("day", selectedIndex);
                bundle.putInt("number", selectedIndex);
                message.setData(bundle);
                message.what = 1;
                handler.sendMessage(message);
                wv_number.setItems(dayItems, selectedIndex);
            }

        });

        // Mirror of the wv_day listener with the roles swapped.
        wv_number.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("day", selectedIndex);
                bundle.putInt("number", selectedIndex);
                message.setData(bundle);
                message.what = 1;
                handler.sendMessage(message);
                wv_day.setItems(wordCountItems, selectedIndex);

            }
        });

        // Submission is left to the handler, which receives message 9 with no data.
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                handler.sendEmptyMessage(9);
            }
        });


        this.setContentView(mView);
        // 宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度
        this.setHeight(dp2px(context));

        // 背景色半透明
        backgroundAlpha(context, 0.5f);

        // Undoes the 0.5 alpha that was applied when the window was built, not when it was shown.
        this.setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

        // 设置能能PopupWindow获取焦点
        this.setFocusable(true);
        // 设置点能内容区域能够点击和触摸
        this.setTouchable(true);
        // 设置PopupWindow的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击PopupWindow外部区域消失
        this.setOutsideTouchable(true);
        // Applies the focus, touch and background settings to the window if it is already showing.
        this.update();
    }


    /**
     * Converts a fixed height of 256dp to pixels, adding 0.5 before truncation to round; at
     * density 3 this gives 768 pixels.
     */
    private int dp2px(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (256 * scale + 0.5f);
    }

    /**
     * Changes the alpha of the whole activity window, not only the area behind the popup. The
     * attributes object is changed and then set back so the change takes effect, and
     * FLAG_DIM_BEHIND stays added even when restoring 1f.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
