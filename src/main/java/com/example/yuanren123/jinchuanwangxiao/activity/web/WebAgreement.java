/*
 * Passes the string 用户协议 to the TitleBackActivity constructor and defines nothing else.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.web;

import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

public class WebAgreement extends TitleBackActivity {

    public WebAgreement() {
        super("用户协议");
    }
}
