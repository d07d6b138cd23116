/*
 * Holds one day's state, which SignAdapter.getType reads.
 */
package com.example.yuanren123.jinchuanwangxiao.view.signview;

/**
 * 签到日历的一天: dayType 0 已打卡, 1 未打卡, 2 今天
 */
public class SignEntity {

    /**
     * If it is never set, the field is 0, which SignView draws as a filled circle.
     */
    private int dayType;

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }
}
