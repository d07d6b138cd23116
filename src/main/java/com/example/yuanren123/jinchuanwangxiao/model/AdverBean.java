/*
 * Gson model whose rv is a list of entries holding only a pic string.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class AdverBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        /**
         * Missing keys leave this null, so callers should expect null pic values.
         */
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
