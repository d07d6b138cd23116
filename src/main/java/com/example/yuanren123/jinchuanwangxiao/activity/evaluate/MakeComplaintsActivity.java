/*
 * Subclass of TitleBackActivity whose sole addition is the title 投诉建议.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.evaluate;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

/**
 * 投诉建议
 */
public class MakeComplaintsActivity extends TitleBackActivity {

    public MakeComplaintsActivity() {
        super("投诉建议");
    }
}
