/*
 * Read-only holder for course groups: each group has a tag and a list of courses with an int id,
 * two int prices and a title.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.io.Serializable;
import java.util.List;

public class CourseListBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    /**
     * The outer class is not Serializable, so only a group or a single course can go through Java
     * serialization; DataBean must stay Serializable for a group's course elements to serialize.
     */
    public static class RvBean implements Serializable {

        private String tag;
        private List<DataBean> data;

        public String getTag() {
            return tag;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private int lid;
            private int oprice;
            private int dprice;
            private String title;

            public int getLid() {
                return lid;
            }

            public int getOprice() {
                return oprice;
            }

            public int getDprice() {
                return dprice;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
