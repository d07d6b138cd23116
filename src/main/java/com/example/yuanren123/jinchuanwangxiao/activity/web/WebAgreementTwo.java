/*
 * Passes the string 隐私政策 to the TitleBackActivity constructor and defines nothing else.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.web;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class WebAgreementTwo extends TitleBackActivity {

    public WebAgreementTwo() {
        super("隐私政策");
    }
}
