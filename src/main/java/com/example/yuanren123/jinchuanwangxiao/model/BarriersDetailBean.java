/*
 * Gson model for the questions of one quiz level. Each rv entry has an id, an integer list_type, a
 * title, four options, the right option and a listen_url.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class BarriersDetailBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String id;
        /**
         * The only numeric field. Gson rejects the whole parse if the JSON value here cannot be
         * read as a number.
         */
        private int list_type;
        private String title;
        private String option_a;
        private String option_b;
        private String option_c;
        private String option_d;
        /**
         * Kept as a string, so comparing it with the chosen option is a string comparison.
         */
        private String right_option;
        private String listen_url;

        public String getId() {
            return id;
        }

        public int getList_type() {
            return list_type;
        }

        public String getTitle() {
            return title;
        }

        public String getOption_a() {
            return option_a;
        }

        public String getOption_b() {
            return option_b;
        }

        public String getOption_c() {
            return option_c;
        }

        public String getOption_d() {
            return option_d;
        }

        public String getRight_option() {
            return right_option;
        }

        public String getListen_url() {
            return listen_url;
        }
    }
}
