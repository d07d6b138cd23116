/*
 * Subclass of TitleBackActivity whose sole addition is the title 给我们评分.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.evaluate;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

/**
 * 给我们评分
 */
public class EvaluateActivity extends TitleBackActivity {

    public EvaluateActivity() {
        super("给我们评分");
    }
}
