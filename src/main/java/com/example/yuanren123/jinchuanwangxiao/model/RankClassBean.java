/*
 * Read-only holder for a class ranking: a single entry groups a list of student rows and the
 * current user's row. The user type extends the student type and adds only rank_num, so the user
 * row exposes every student getter as well. All values are Strings.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class RankClassBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<StudentDataBean> student_data;
        private UserDataBean user_data;

        public List<StudentDataBean> getStudent_data() {
            return student_data;
        }

        public UserDataBean getUser_data() {
            return user_data;
        }

        public static class StudentDataBean {

            private String nickname;
            private String avatar;
            /**
             * Day counts and complete_rate are Strings; sorting or comparing them numerically
             * needs parsing by the caller.
             */
            private String learned_day_count;
            private String join_day_count;
            private String complete_rate;
            private String decoration_image;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getLearned_day_count() {
                return learned_day_count;
            }

            public String getJoin_day_count() {
                return join_day_count;
            }

            public String getComplete_rate() {
                return complete_rate;
            }

            public String getDecoration_image() {
                return decoration_image;
            }
        }

        public static class UserDataBean extends StudentDataBean {

            /**
             * Present only on the user row; list rows carry no rank number field.
             */
            private String rank_num;

            public String getRank_num() {
                return rank_num;
            }
        }
    }
}
