/*
 * Subclass of TitleBackActivity whose sole addition is the title 五十音图.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.fifty;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class FiftyToneActivity extends TitleBackActivity {

    public FiftyToneActivity() {
        super("五十音图");
    }
}
