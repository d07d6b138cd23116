/*
 * Read-only holder for one class's detail: a single entry groups a list of student rows, the class
 * data and the current user's own row. The user row reuses the student type, so the same fields
 * and getters serve both the list items and the user. No setter or constructor assigns any field,
 * so every value stays null unless something fills it by reflection.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class ClassDetailBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<StudentDataBean> student_data;
        private ClassDataBean class_data;
        /**
         * Typed as StudentDataBean, so code that handles one student row accepts this value
         * unchanged.
         */
        private StudentDataBean user_data;

        /**
         * Returns the stored list itself, so a change a caller makes is seen by every other holder
         * of this object.
         */
        public List<StudentDataBean> getStudent_data() {
            return student_data;
        }

        public ClassDataBean getClass_data() {
            return class_data;
        }

        public StudentDataBean getUser_data() {
            return user_data;
        }

        public static class StudentDataBean {

            private String nickname;
            private String avatar;
            private String word_count;
            /**
             * Name kept as spelled; renaming it changes the field name any name-based mapping
             * looks for.
             */
            private String compelte_time;
            private String decoration_image;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getWord_count() {
                return word_count;
            }

            public String getCompelte_time() {
                return compelte_time;
            }

            public String getDecoration_image() {
                return decoration_image;
            }
        }

        public static class ClassDataBean {

            private String img;
            private String name;
            private String description;
            /**
             * total_rate, user_count and is_vip are Strings, so callers must parse them and allow
             * for null.
             */
            private String total_rate;
            private String user_count;
            private String is_vip;
            private String announcement;
            private String invitation_code;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getTotal_rate() {
                return total_rate;
            }

            public String getUser_count() {
                return user_count;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getAnnouncement() {
                return announcement;
            }

            public String getInvitation_code() {
                return invitation_code;
            }
        }
    }
}
