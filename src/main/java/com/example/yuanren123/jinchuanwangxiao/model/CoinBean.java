/*
 * Read-only holder for a coin summary: an int current count plus a list of detail rows, each with
 * a source type, count and creation time as Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class CoinBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        /**
         * An int, so it reads 0 both for a real zero and when never filled.
         */
        private int now_count;
        private List<DetailDataBean> detail_data;

        public int getNow_count() {
            return now_count;
        }

        public List<DetailDataBean> getDetail_data() {
            return detail_data;
        }

        public static class DetailDataBean {

            private String source_type;
            /**
             * Unlike now_count this is a String, so summing rows needs parsing.
             */
            private String count;
            private String createtime;

            public String getSource_type() {
                return source_type;
            }

            public String getCount() {
                return count;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
