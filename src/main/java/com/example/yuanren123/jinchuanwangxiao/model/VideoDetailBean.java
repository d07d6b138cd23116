/*
 * Mirrors a reply whose rv is a list of title and content pairs, exposed through getters only.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class VideoDetailBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
