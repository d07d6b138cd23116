/*
 * Subclass of TitleBackActivity whose sole addition is the title 在线预订.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.form;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class FormTeacherActivity extends TitleBackActivity {

    public FormTeacherActivity() {
        super("在线预订");
    }
}
