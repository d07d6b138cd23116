/*
 * Mirrors a reply whose single rv object holds end_time, alert_type and rule text, now_season_data
 * with its id, the user's own user_data, and three lists: rank_data, last_award_data and
 * price_data. Every value is a String, ranks and energy included, so any numeric use needs parsing
 * first. A key missing from the reply leaves its nested bean or list null.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class WinningBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private String end_time;
        private String alert_type;
        private String rule;
        private NowSeasonDataBean now_season_data;
        private UserDataBean user_data;
        /**
         * The three lists keep the order of the reply, and nothing here sorts them.
         */
        private List<RankDataBean> rank_data;
        private List<LastAwardDataBean> last_award_data;
        private List<PriceDataBean> price_data;

        public String getEnd_time() {
            return end_time;
        }

        public String getAlert_type() {
            return alert_type;
        }

        public String getRule() {
            return rule;
        }

        public NowSeasonDataBean getNow_season_data() {
            return now_season_data;
        }

        public UserDataBean getUser_data() {
            return user_data;
        }

        public List<RankDataBean> getRank_data() {
            return rank_data;
        }

        public List<LastAwardDataBean> getLast_award_data() {
            return last_award_data;
        }

        public List<PriceDataBean> getPrice_data() {
            return price_data;
        }

        public static class NowSeasonDataBean {

            private String id;

            public String getId() {
                return id;
            }
        }

        public static class UserDataBean {

            private String nickname;
            private String avatar;
            private String energy;
            /**
             * energy and rank_num are text, so compare them as numbers only after parsing:
             * compared as strings, 10 sorts before 9.
             */
            private String rank_num;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getEnergy() {
                return energy;
            }

            public String getRank_num() {
                return rank_num;
            }
        }

        public static class RankDataBean {

            private String nickname;
            private String avatar;
            private String energy;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getEnergy() {
                return energy;
            }
        }

        public static class LastAwardDataBean {

            /**
             * Text, like the value SharedPreferencesUtils.getUid returns, so the two can be
             * compared with equals.
             */
            private String uid;
            private String nickname;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class PriceDataBean {

            /**
             * rank is text too, and it is paired with name in each price_data entry.
             */
            private String rank;
            private String name;

            public String getRank() {
                return rank;
            }

            public String getName() {
                return name;
            }
        }
    }
}
