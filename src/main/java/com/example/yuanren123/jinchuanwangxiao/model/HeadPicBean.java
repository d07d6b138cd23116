/*
 * Holds a bare list of strings directly as rv, with no wrapper entry.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class HeadPicBean {

    private List<String> rv;

    public List<String> getRv() {
        return rv;
    }
}
