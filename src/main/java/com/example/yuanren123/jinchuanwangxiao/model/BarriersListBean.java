/*
 * Gson model holding a list of levels, each with an id, title and grade, all as strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** Quiz levels (questions/barriersList.php) and levels with wrong answers (questions/errorBarrierList.php). */
public class BarriersListBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String id;
        private String title;
        /**
         * Kept as a string, so it must be parsed before any numeric use.
         */
        private String grade;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getGrade() {
            return grade;
        }
    }
}
