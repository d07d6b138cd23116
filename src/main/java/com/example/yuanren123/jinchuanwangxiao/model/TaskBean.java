/*
 * Read-only holder for tasks: a single entry carries a tips string, one weekly task and a list of
 * task rows. Each row has a type, title, gold, energy and completion flag; the weekly task has
 * extra gold and energy, an image and a receive flag. Every value is a String.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class TaskBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String tips;
        private WeekTaskBean week_task;

        public String getTips() {
            return tips;
        }

        public WeekTaskBean getWeek_task() {
            return week_task;
        }

        /**
         * Declared after the getters above; its position among the members changes nothing about
         * access.
         */
        private List<TaskListBean> task_list;

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public static class TaskListBean {
            private String type;
            private String title;
            private String gold;
            private String energy;
            /**
             * Flags such as is_complete and is_receive are Strings, so callers compare text, and
             * null means the value was never filled.
             */
            private String is_complete;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getGold() {
                return gold;
            }

            public String getEnergy() {
                return energy;
            }

            public String getIs_complete() {
                return is_complete;
            }
        }

        public static class WeekTaskBean {

            private String ext_gold;
            private String ext_energy;
            private String week_image;
            private String is_receive;

            public String getExt_gold() {
                return ext_gold;
            }

            public String getExt_energy() {
                return ext_energy;
            }

            public String getWeek_image() {
                return week_image;
            }

            public String getIs_receive() {
                return is_receive;
            }
        }
    }
}
