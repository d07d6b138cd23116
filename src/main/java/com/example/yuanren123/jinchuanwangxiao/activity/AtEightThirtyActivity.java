/*
 * Screen built on TitleBackActivity that only supplies 每日八点半 as its title.
 */
package com.example.yuanren123.jinchuanwangxiao.activity;

public class AtEightThirtyActivity extends TitleBackActivity {

    public AtEightThirtyActivity() {
        super("每日八点半");
    }
}
