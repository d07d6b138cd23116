/*
 * Wraps the list of day entries that SignView reads through getType, once for each day of the
 * month.
 */
package com.example.yuanren123.jinchuanwangxiao.view.signview;

import java.util.List;

/**
 * 签到日历的数据, 第 i 项对应本月第 i + 1 天
 */
public class SignAdapter {

    private List<SignEntity> data;

    public SignAdapter(List<SignEntity> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public int getType(int dayIndex) {
        // Days past the end of the list report 1: with 10 entries, index 15 gives 1 and is drawn
        // as a plain number.
        return dayIndex < data.size() ? data.get(dayIndex).getDayType() : 1;
    }
}
