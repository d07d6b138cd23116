/*
 * Gson model whose rv object holds a single integer version.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class AboutUsBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private int version;

        public int getVersion() {
            return version;
        }
    }
}
