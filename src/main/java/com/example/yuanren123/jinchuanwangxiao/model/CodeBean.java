/*
 * Holds a single int result, which reads 0 when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class CodeBean {

    private int rv;

    public int getRv() {
        return rv;
    }
}
