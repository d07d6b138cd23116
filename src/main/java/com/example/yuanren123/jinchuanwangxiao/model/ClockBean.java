/*
 * Read-only holder whose single entry carries a list of time strings; the list stays null unless
 * filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class ClockBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<String> time;

        public List<String> getTime() {
            return time;
        }
    }
}
