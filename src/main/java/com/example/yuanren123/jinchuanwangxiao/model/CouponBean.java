/*
 * Read-only holder for coupons split into three lists, unused, used and timed out, whose element
 * types all extend Coupon and so share its name, time range and money fields. Only the unused type
 * adds an id, so code that needs an id works with that list alone.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

public class CouponBean {

    private RvBean rv;

    public RvBean getRv() {
        return rv;
    }

    public static class RvBean {

        private List<NouseCouponsBean> nouse_coupons;
        private List<UsedCouponsBean> used_coupons;
        private List<TimeOutCouponsBean> time_out_coupons;

        public List<NouseCouponsBean> getNouse_coupons() {
            return nouse_coupons;
        }

        public List<UsedCouponsBean> getUsed_coupons() {
            return used_coupons;
        }

        public List<TimeOutCouponsBean> getTime_out_coupons() {
            return time_out_coupons;
        }

        public static class NouseCouponsBean extends Coupon {

            private String id;

            public String getId() {
                return id;
            }
        }

        /**
         * Empty subclasses give each list its own element type while every field comes from
         * Coupon.
         */
        public static class UsedCouponsBean extends Coupon {
        }

        public static class TimeOutCouponsBean extends Coupon {
        }

        public static class Coupon {

            private String name;
            private String start_time;
            private String end_time;
            /**
             * Money amounts are Strings; comparing or subtracting them needs parsing by the
             * caller, with null handled.
             */
            private String discount_money;
            private String full_money;

            public String getName() {
                return name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getDiscount_money() {
                return discount_money;
            }

            public String getFull_money() {
                return full_money;
            }
        }
    }
}
