/*
 * Gson model for an address list. Each rv entry holds an id, an is_active flag, a recipient name
 * and phone, three level fields and a detail line, all as strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class AddressList {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        /**
         * Gson fills these fields by reflection, so their names must match the JSON keys. With no
         * setters, the class is read-only for other code.
         */
        private String id;
        private String is_active;
        private String user_name;
        private String user_phone;
        private String level1;
        private String level2;
        private String level3;
        private String detail;

        public String getId() {
            return id;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public String getLevel1() {
            return level1;
        }

        public String getLevel2() {
            return level2;
        }

        public String getLevel3() {
            return level3;
        }

        public String getDetail() {
            return detail;
        }
    }
}
