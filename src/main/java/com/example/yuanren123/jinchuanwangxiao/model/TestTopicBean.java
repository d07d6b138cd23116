/*
 * Read-only holder for a list of questions, each with an id, title, a list of option strings and
 * an answer string.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** Questions of one level test (evaluation/listEvaluationTopic.php). */
public class TestTopicBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {

        private String id;
        private String title;
        private List<String> options;
        /**
         * A String on its own; nothing here ties it to a position in options, so matching it to an
         * option is up to the caller.
         */
        private String answer;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
