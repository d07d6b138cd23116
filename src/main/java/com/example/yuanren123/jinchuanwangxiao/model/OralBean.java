/*
 * Read-only holder whose top-level field is list, not rv; each row pairs a url string with
 * japanese and chinese text.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class OralBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String url;
        private String japanese;
        private String chinese;

        public String getUrl() {
            return url;
        }

        public String getJapanese() {
            return japanese;
        }

        public String getChinese() {
            return chinese;
        }
    }
}
