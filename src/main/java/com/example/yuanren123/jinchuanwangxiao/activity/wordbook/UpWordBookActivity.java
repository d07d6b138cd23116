/*
 * Passes the string 词书 to the TitleBackActivity constructor and defines nothing else.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.wordbook;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class UpWordBookActivity extends TitleBackActivity {

    public UpWordBookActivity() {
        super("词书");
    }
}
