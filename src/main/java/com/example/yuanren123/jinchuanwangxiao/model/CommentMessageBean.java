/*
 * Read-only holder whose single entry carries a list of id strings next to a list of message rows,
 * each with an article id, nickname, avatar, content, time and its own id. The two lists are
 * separate fields, so nothing here keeps them the same length or order.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class CommentMessageBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<String> ids;
        private List<MessageDataBean> message_data;

        public List<String> getIds() {
            return ids;
        }

        public List<MessageDataBean> getMessage_data() {
            return message_data;
        }

        public static class MessageDataBean {
            private String article_id;
            private String nickname;
            private String avatar;
            private String content;
            private String time;

            public String getArticle_id() {
                return article_id;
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

            public String getTime() {
                return time;
            }


            /**
             * Declared after the getters but a plain field of MessageDataBean like the others; its
             * position changes nothing about access.
             */
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
