/*
 * Holds one payStatus string at the top level, with no rv wrapper.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class JDResultBean {

    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }
}
