/*
 * Mirrors a reply whose rv is a list of items, each with title, img and url, read through getters
 * only.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class informationBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String title;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

    }
}
