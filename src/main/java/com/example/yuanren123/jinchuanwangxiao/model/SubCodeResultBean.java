/*
 * Holds a single rv string, with no wrapper entry.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class SubCodeResultBean {

    private String rv;

    public String getRv() {
        return rv;
    }
}
