/*
 * Read-only holder for a list of entries, each pairing an attribute string with an image string;
 * the list is null when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class ThemeBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String attribute;
        private String image;

        public String getAttribute() {
            return attribute;
        }

        public String getImage() {
            return image;
        }
    }
}
