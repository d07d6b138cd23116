/*
 * Read-only holder whose single entry carries a top and a bottom image string, each null when
 * never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class ShareImageBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String top_img;
        private String bottom_img;

        public String getTop_img() {
            return top_img;
        }

        public String getBottom_img() {
            return bottom_img;
        }
    }
}
