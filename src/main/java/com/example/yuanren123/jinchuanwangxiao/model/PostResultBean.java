/*
 * Holds only an int rc, which reads 0 when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class PostResultBean {

    private int rc;

    public int getRc() {
        return rc;
    }
}
