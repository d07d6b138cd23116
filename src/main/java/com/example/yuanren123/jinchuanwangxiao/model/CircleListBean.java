/*
 * Read-only holder for a list of circle entries, each carrying an id, a title and an image as
 * Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** circle/circleList.php: the circles. */
public class CircleListBean {
    /**
     * Null rather than empty when never filled, since no code here assigns it.
     */
    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String id;
        private String title;
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
