/*
 * Read-only holder whose single entry carries a list of sign_data strings and an int
 * last_patch_count, which reads 0 when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class SignCalendarBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<String> sign_data;
        private int last_patch_count;

        public List<String> getSign_data() {
            return sign_data;
        }

        public int getLast_patch_count() {
            return last_patch_count;
        }
    }
}
