/*
 * Read-only holder for a list of comments; each row carries an id and uid, the author's nickname
 * and avatar, text content, a source type with its data and duration, and a time, all as Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class CommentBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String id;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        /**
         * source_type, source_data and duration are only stored side by side; nothing in this
         * class links their values, so any rule tying them together lives with the caller.
         */
        private String source_type;
        private String source_data;
        private String duration;
        private String time;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getSource_type() {
            return source_type;
        }

        public String getSource_data() {
            return source_data;
        }

        public String getDuration() {
            return duration;
        }

        public String getTime() {
            return time;
        }

    }
}
