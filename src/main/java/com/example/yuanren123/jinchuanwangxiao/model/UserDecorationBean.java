/*
 * Mirrors a JSON reply whose rv object holds two lists, is_have and no_have. Entries of the first
 * carry id, name, image and is_default; entries of the second carry name, description and image.
 * Only getters exist, so the private fields are filled reflectively by key name, as
 * LoadCallBack.parse does with Gson.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class UserDecorationBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<IsHaveBean> is_have;
        private List<NoHaveBean> no_have;

        /**
         * Returns null rather than an empty list when the reply has no is_have key; no_have
         * behaves the same way.
         */
        public List<IsHaveBean> getIs_have() {
            return is_have;
        }

        public List<NoHaveBean> getNo_have() {
            return no_have;
        }

        public static class IsHaveBean {

            private String id;
            private String name;
            private String image;
            /**
             * Kept as the text the reply sends, not a boolean, so any check on it compares
             * strings.
             */
            private String is_default;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getIs_default() {
                return is_default;
            }
        }

        public static class NoHaveBean {

            private String name;
            private String description;
            private String image;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
