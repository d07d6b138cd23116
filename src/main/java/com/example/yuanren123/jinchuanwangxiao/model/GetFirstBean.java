/*
 * Read-only holder whose single entry carries level, decoration image, has_plan, is_old and
 * total_energy, all kept as Strings, so any flag test or arithmetic must parse them first.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

public class GetFirstBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String level;
        private String decoration_image;
        private String has_plan;
        private String is_old;
        private String total_energy;

        public String getLevel() {
            return level;
        }

        public String getDecoration_image() {
            return decoration_image;
        }

        public String getHas_plan() {
            return has_plan;
        }

        public String getIs_old() {
            return is_old;
        }

        public String getTotal_energy() {
            return total_energy;
        }
    }
}
