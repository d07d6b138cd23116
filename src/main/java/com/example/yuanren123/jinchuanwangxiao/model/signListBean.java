package com.example.yuanren123.jinchuanwangxiao.model;

/** The sign-in list handed to the task list. */
public class signListBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {
        /** "Y" when the user has signed in today. */
        private String is_sign;

        public String getIs_sign() {
            return is_sign;
        }
    }
}
