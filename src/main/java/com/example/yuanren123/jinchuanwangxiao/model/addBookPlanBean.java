/*
 * Mirrors a reply that groups books by category. rv lists categories, each with a category_name
 * and rows whose entries carry id, name, image, wcount, learned_user_count and introdution.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class addBookPlanBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String category_name;
        private List<RowsBean> rows;

        public String getCategory_name() {
            return category_name;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String id;
            private String name;
            private String image;
            /**
             * wcount and learned_user_count arrive as text, so they can be shown as they are but
             * must be parsed before any arithmetic.
             */
            private String wcount;
            private String learned_user_count;
            /**
             * The field name must equal the reply's key exactly; renaming it would leave the value
             * null.
             */
            private String introdution;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getWcount() {
                return wcount;
            }

            public String getLearned_user_count() {
                return learned_user_count;
            }

            public String getIntrodution() {
                return introdution;
            }
        }
    }
}
