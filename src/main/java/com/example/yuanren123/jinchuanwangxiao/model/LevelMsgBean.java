/*
 * Read-only holder whose single entry carries one evaluation_level string, null when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class LevelMsgBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String evaluation_level;

        public String getEvaluation_level() {
            return evaluation_level;
        }
    }
}
