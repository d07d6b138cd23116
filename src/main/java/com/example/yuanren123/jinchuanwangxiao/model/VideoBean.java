/*
 * Mirrors a reply whose rv is a list of entries, each with a title, a summary and a timer.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class VideoBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String title;
        private String summary;
        /**
         * Declared long, so a timer that is not a number makes Gson parsing fail instead of being
         * stored.
         */
        private long timer;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public long getTimer() {
            return timer;
        }
    }
}
