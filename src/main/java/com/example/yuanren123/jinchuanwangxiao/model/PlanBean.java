/*
 * Read-only holder for an int rc plus a list of plan entries, each with a bid, name and image as
 * Strings and five int values.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class PlanBean {

    private int rc;
    private List<RvBean> rv;

    public int getRc() {
        return rc;
    }

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String bid;
        private String name;
        private String image;
        /**
         * isset and iscomplete are ints, not booleans, so callers test them against a number; each
         * reads 0 when never filled, the same as an explicit zero.
         */
        private int isset;
        private int count;
        private int words;
        private int checkCount;
        private int iscomplete;

        public String getBid() {
            return bid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getIsset() {
            return isset;
        }

        public int getCount() {
            return count;
        }

        public int getWords() {
            return words;
        }

        public int getCheckCount() {
            return checkCount;
        }

        public int getIscomplete() {
            return iscomplete;
        }
    }
}
