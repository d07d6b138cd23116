/*
 * Gson model whose rv lists articles. Each carries ids and text, image and sound links, author
 * nickname and avatar, like and comment values, a like flag, a decoration image, a category and an
 * h5_url, all as strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** circle/articleList.php: the articles of one circle, as CircleDetailActivity reads them. */
public class CircleArticleBean {
    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String article_id;
        private String title;
        private String content;
        private String img;
        private String sound;
        private String nickname;
        private String avatar;
        /**
         * like and comment are strings, so counts must be parsed before any arithmetic.
         */
        private String like;
        private String comment;
        /**
         * The Java field name is the JSON key Gson matches, so renaming this breaks parsing.
         */
        private String isLike;
        private String decoration_image;
        private String category;
        /**
         * Stored exactly as received. Nothing here checks that it is a usable URL.
         */
        private String h5_url;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getSound() {
            return sound;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLike() {
            return like;
        }

        public String getComment() {
            return comment;
        }

        public String getIsLike() {
            return isLike;
        }

        public String getDecoration_image() {
            return decoration_image;
        }

        public String getCategory() {
            return category;
        }

        public String getH5_url() {
            return h5_url;
        }
    }
}
