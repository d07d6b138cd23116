/*
 * Read-only holder for a list of entries, each with id, vid, title, icon and summary as Strings
 * and a timer as a long.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class ReciteWordsBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String id;
        private String vid;
        private String title;
        private String icon;
        private String summary;
        /**
         * A long rather than an int, so values past the int range fit; it reads 0 when never
         * filled.
         */
        private long timer;

        public String getId() {
            return id;
        }

        public String getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getSummary() {
            return summary;
        }

        public long getTimer() {
            return timer;
        }
    }
}
