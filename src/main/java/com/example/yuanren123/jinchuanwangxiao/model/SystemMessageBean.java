/*
 * Read-only holder for a list of messages, each with a title, content, time and id, all Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class SystemMessageBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }


        /**
         * Declared after the getters, but a plain field of RvBean like the rest.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
