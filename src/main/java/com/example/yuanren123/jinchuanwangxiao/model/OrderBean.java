/*
 * Read-only holder for a list of orders, each with an id, title, status and creation time as
 * Strings and a price as an int.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class OrderBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String oid;
        private String title;
        /**
         * Unlike the other fields this is an int, so it reads 0 when never filled.
         */
        private int price;
        private String status;
        private String createtime;

        public String getOid() {
            return oid;
        }

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
