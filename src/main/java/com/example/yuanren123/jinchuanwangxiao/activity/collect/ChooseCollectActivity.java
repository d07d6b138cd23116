/*
 * Subclass of TitleBackActivity whose sole addition is the title 我的收藏.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.collect;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class ChooseCollectActivity extends TitleBackActivity {

    public ChooseCollectActivity() {
        super("我的收藏");
    }
}
