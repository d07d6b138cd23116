/*
 * Gson model whose rv holds a review block listing word ids, plus a percent value.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class CharBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private ReviewBean review;

        public ReviewBean getReview() {
            return review;
        }

        /** Share of the review words already mastered, 0..100. */
        private int percent;

        public int getPercent() {
            return percent;
        }

        public static class ReviewBean {

            /**
             * Word ids as strings. The list stays null if the key is missing from the JSON.
             */
            private List<String> wid;

            public List<String> getWid() {
                return wid;
            }
        }
    }
}
