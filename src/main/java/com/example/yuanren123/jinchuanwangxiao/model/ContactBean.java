/*
 * Read-only holder whose single entry carries three contact strings, mobile, qq and wx, each null
 * when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class ContactBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String mobile;
        private String qq;
        private String wx;

        public String getMobile() {
            return mobile;
        }

        public String getQq() {
            return qq;
        }

        public String getWx() {
            return wx;
        }
    }
}
