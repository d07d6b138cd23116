/*
 * Subclass of TitleBackActivity whose sole addition is the title 课程预约.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.form;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class FormClassActivity extends TitleBackActivity {

    public FormClassActivity() {
        super("课程预约");
    }
}
