/*
 * Holds an int rc beside a single entry with a uid string; rc reads 0 when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class LoginBean {

    private int rc;
    private RvBean rv;

    public int getRc() {
        return rc;
    }

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
