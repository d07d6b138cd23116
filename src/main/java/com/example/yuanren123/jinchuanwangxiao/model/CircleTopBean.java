/*
 * Read-only holder wrapping a single entry with a title and an introduction string, both reached
 * through getRv().
 */
package com.example.yuanren123.jinchuanwangxiao.model;

/** circle/circleDetail.php: the head of one circle. */
public class CircleTopBean {
    /**
     * A single object, not a list; it stays null if never filled.
     */
    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {
        private String title;
        private String introduction;

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
