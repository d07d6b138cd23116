/*
 * Mirrors a two-level reply: rv lists entries that each have a title and a list of sections, and
 * each section has its own title, section_id, video_url and is_unlock. Field order inside the
 * classes does not affect parsing, which matches by key name.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class VideoGKBean {

    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String title;

        public String getTitle() {
            return title;
        }

        private List<SectionsBean> sections;

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class SectionsBean {
            private String title;

            public String getTitle() {
                return title;
            }


            private String section_id;
            private String video_url;
            private String is_unlock;

            public String getSection_id() {
                return section_id;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getIs_unlock() {
                return is_unlock;
            }
        }
    }
}
