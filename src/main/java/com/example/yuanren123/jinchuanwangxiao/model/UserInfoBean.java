/*
 * Mirrors a reply whose single rv object carries nickname, avatar and sex, all as Strings; a key
 * missing from the reply leaves its field null.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class UserInfoBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String nickname;
        private String avatar;
        private String sex;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }
    }
}
