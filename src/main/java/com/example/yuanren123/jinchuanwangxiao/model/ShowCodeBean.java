/*
 * Read-only holder whose single entry carries a code string and an int invited_num, which reads 0
 * when never filled.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class ShowCodeBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String code;
        private int invited_num;

        public String getCode() {
            return code;
        }

        public int getInvited_num() {
            return invited_num;
        }
    }
}
