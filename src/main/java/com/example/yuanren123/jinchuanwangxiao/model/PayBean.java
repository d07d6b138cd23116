/*
 * Holds an int rc and a single rv string rather than a wrapper entry.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class PayBean {

    private int rc;
    private String rv;

    public int getRc() {
        return rc;
    }

    public String getRv() {
        return rv;
    }
}
