/*
 * Mirrors a reply whose rv is a list of levels, each with energy, content and level_img as
 * Strings, read through getters only.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class getLevelDataBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String energy;
        private String content;
        private String level_img;

        public String getEnergy() {
            return energy;
        }

        public String getContent() {
            return content;
        }

        public String getLevel_img() {
            return level_img;
        }
    }
}
