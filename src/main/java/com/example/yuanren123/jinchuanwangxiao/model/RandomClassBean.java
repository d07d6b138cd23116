/*
 * Read-only holder for a list of classes, each with an id, NAME, description, image, total_rate,
 * user_count and is_vip, all Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class RandomClassBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String id;
        /**
         * Upper-case field read through getNAME(); renaming either to match MyClassBean changes
         * the field name any name-based mapping looks for.
         */
        private String NAME;
        private String description;
        private String img;
        private String total_rate;
        private String user_count;
        private String is_vip;

        public String getId() {
            return id;
        }

        public String getNAME() {
            return NAME;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getTotal_rate() {
            return total_rate;
        }

        public String getUser_count() {
            return user_count;
        }

        public String getIs_vip() {
            return is_vip;
        }
    }
}
