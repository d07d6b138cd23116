/*
 * Read-only holder whose single entry carries two int counts, activeDays and wordsCount; both read
 * 0 when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class InfoDrawerBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private int activeDays;
        private int wordsCount;

        public int getActiveDays() {
            return activeDays;
        }

        public int getWordsCount() {
            return wordsCount;
        }
    }
}
