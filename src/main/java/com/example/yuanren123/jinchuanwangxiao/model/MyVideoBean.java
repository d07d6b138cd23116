/*
 * Read-only holder for a list of entries, each with a name and an image URL string; the list is
 * null when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class MyVideoBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String name;
        private String img_url;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
