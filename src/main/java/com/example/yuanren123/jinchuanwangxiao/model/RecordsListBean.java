/*
 * Read-only holder for a list of records, each with a name, gold price, image URL and creation
 * time, all as Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class RecordsListBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String name;
        /**
         * A String here as in ShopBean's items, while ShopBean's user_gold is an int.
         */
        private String gold_price;
        private String img_url;
        private String create_time;

        public String getName() {
            return name;
        }

        public String getGold_price() {
            return gold_price;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
