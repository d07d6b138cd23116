/*
 * Passes the string 更多词书 to the TitleBackActivity constructor and defines nothing else.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.wordbook;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class UpWordBookTwoActivity extends TitleBackActivity {

    public UpWordBookTwoActivity() {
        super("更多词书");
    }
}
