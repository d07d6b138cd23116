package com.example.yuanren123.jinchuanwangxiao.model;

import org.litepal.crud.DataSupport;

/** A system message id seen by the app, with its read flag. */
public class systemMessageDatabase extends DataSupport {

    private String tag;
    private String isRead;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
