/*
 * Read-only holder for a shop page: a single entry carries the user's gold as an int, an ad image,
 * a list of shopping items and a list of lesson category key-value pairs. Item prices are Strings
 * while the user's gold is an int, so comparing them needs parsing.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class ShopBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        /**
         * Reads 0 when never filled, the same as a real zero balance.
         */
        private int user_gold;
        private String ad_img;
        private List<ShoppingDataBean> shopping_data;
        private List<LessonCategorysBean> lesson_categorys;

        public int getUser_gold() {
            return user_gold;
        }

        public String getAd_img() {
            return ad_img;
        }

        public List<ShoppingDataBean> getShopping_data() {
            return shopping_data;
        }

        public List<LessonCategorysBean> getLesson_categorys() {
            return lesson_categorys;
        }

        public static class ShoppingDataBean {

            private String id;
            private String name;
            private String gold_price;
            private String img_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getGold_price() {
                return gold_price;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        /**
         * Plain key and value strings; nothing here keeps keys unique, so a list may hold
         * duplicates.
         */
        public static class LessonCategorysBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
