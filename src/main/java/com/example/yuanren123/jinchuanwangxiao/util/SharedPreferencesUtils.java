/*
 * Keeps user data and settings in one private SharedPreferences file named user. Every setter
 * writes one key through apply, which updates memory at once and saves to disk in the background.
 * Every getter returns a fixed default when its key is absent. Keys that end in an id, such as a
 * book, season or class id, give each id its own entry.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地保存的用户信息与设置
 */
public class SharedPreferencesUtils {

    /**
     * Looked up on every call; Android caches preferences per file name, so each lookup returns
     * the same instance.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply reports no failure; a read right after it already sees the new value from memory.
        sp(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    //用户id,未登录为"0"
    public static String getUid(Context context) {
        return sp(context).getString("uid", "0");
    }

    public static void setUid(Context context, String uid) {
        put(context, "uid", uid);
    }

    public static String getMac_id(Context context) {
        return sp(context).getString("mac_id", "");
    }

    public static void setMac_id(Context context, String mac_id) {
        put(context, "mac_id", mac_id);
    }

    public static boolean getIsNewUser(Context context) {
        return sp(context).getBoolean("isNewUser", false);
    }

    public static void setIsNewUser(Context context) {
        // Sets true only; nothing in this class clears the flag.
        putBoolean(context, "isNewUser", true);
    }

    public static void goFirst(Context context, String first) {
        put(context, "goFirst", first);
    }

    //当前计划的书
    public static String getSBid(Context context) {
        return sp(context).getString("bid", "");
    }

    public static void SaveBid(Context context, String bid) {
        put(context, "bid", bid);
    }

    //书的单词版本
    public static String getVersion(Context context, String bid) {
        // Keys are joined by concatenation: bid 12 reads version12, and an empty bid reads plain
        // version.
        return sp(context).getString("version" + bid, "");
    }

    public static void saveVersion(Context context, String version, String bid) {
        put(context, "version" + bid, version);
    }

    public static boolean updateDataBase(Context context) {
        return sp(context).getBoolean("updateDataBase", false);
    }

    public static void saveUpdateDataBase(Context context) {
        putBoolean(context, "updateDataBase", true);
    }

    //今天这一组单词是否已掌握: 存的是掌握那天的日期
    public static boolean getIsCompleteWords(Context context, String bid) {
        // The stored value is the yyyy-MM-dd date of the save, so the flag lapses when the date
        // changes, without any clearing. An absent key gives empty text, which never equals today.
        return today().equals(sp(context).getString("isCompleteWords" + bid, ""));
    }

    public static boolean getBookComplete(Context context, String bid) {
        return sp(context).getBoolean("bookComplete" + bid, false);
    }

    public static void setIsCompleteWords(Context context, String bid) {
        // Overwrites the earlier date, so one key per book serves every day.
        put(context, "isCompleteWords" + bid, today());
    }

    private static String today() {
        // Builds a new formatter per call, since SimpleDateFormat is not thread-safe; the date
        // follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void setBookComplete(Context context, String bid) {
        // Only sets true; nothing here resets a finished book.
        putBoolean(context, "bookComplete" + bid, true);
    }

    public static int getUserLevel(Context context) {
        // 0 when no level has been saved.
        return sp(context).getInt("level", 0);
    }

    public static void setUserLevel(Context context, int level) {
        putInt(context, "level", level);
    }

    public static String getUserBadge(Context context) {
        return sp(context).getString("badge", "");
    }

    public static void setUserBadge(Context context, String badge) {
        put(context, "badge", badge);
    }

    public static float getSpeed(Context context) {
        // 1.0 when no speed was saved; this class only reads this key.
        return sp(context).getFloat("speed", 1.0f);
    }

    public static void setVideo(Context context, int video) {
        putInt(context, "video", video);
    }

    public static void setIsSetSex(Context context) {
        putBoolean(context, "isSetSex", true);
    }

    public static void setInformationLogin(Context context) {
        putBoolean(context, "informationLogin", true);
    }

    //赛季结果只提示一次
    public static boolean getRankTips(Context context, String season) {
        // One flag per season: season 7 reads rankTips7, which stays false until setRankTips is
        // called for it.
        return sp(context).getBoolean("rankTips" + season, false);
    }

    public static void setRankTips(Context context, String season) {
        putBoolean(context, "rankTips" + season, true);
    }

    //班级公告是否显示
    public static boolean getNoticeShow(Context context, String class_id) {
        // Defaults to true, so a class notice counts as shown until it is hidden for that
        // class_id.
        return sp(context).getBoolean("notice" + class_id, true);
    }

    public static void setNoticeShow(Context context, String class_id, boolean show) {
        putBoolean(context, "notice" + class_id, show);
    }

    //联系方式
    public static String getContactMobile(Context context) {
        // Each contact detail is a separate key that defaults to an empty string.
        return sp(context).getString("contactMobile", "");
    }

    public static void setContactMobile(Context context, String mobile) {
        put(context, "contactMobile", mobile);
    }

    public static String getContactQQ(Context context) {
        return sp(context).getString("contactQQ", "");
    }

    public static void setContactQQ(Context context, String qq) {
        put(context, "contactQQ", qq);
    }

    public static String getContactWx(Context context) {
        return sp(context).getString("contactWx", "");
    }

    public static void setContactWx(Context context, String wx) {
        put(context, "contactWx", wx);
    }

    //课程与订单
    public static int getLid(Context context) {
        // Ints default to 0, so a saved 0 and a missing value look the same to callers.
        return sp(context).getInt("lid", 0);
    }

    public static void saveLid(Context context, int lid) {
        putInt(context, "lid", lid);
    }

    public static String getCourseName(Context context) {
        return sp(context).getString("courseName", "");
    }

    public static void saveCourseName(Context context, String name) {
        put(context, "courseName", name);
    }

    /**
     * Prices are ints, so only whole numbers can be kept.
     */
    public static int getCourseOPrice(Context context) {
        return sp(context).getInt("courseOPrice", 0);
    }

    public static void saveCourseOPrice(Context context, int price) {
        putInt(context, "courseOPrice", price);
    }

    public static int getCourseDPrice(Context context) {
        return sp(context).getInt("courseDPrice", 0);
    }

    public static void saveCourseDPrice(Context context, int price) {
        putInt(context, "courseDPrice", price);
    }

    public static String getOid(Context context) {
        // Empty string when no oid was saved.
        return sp(context).getString("oid", "");
    }

    public static void saveOid(Context context, String oid) {
        put(context, "oid", oid);
    }

    public static String getCouponId(Context context) {
        return sp(context).getString("couponId", "");
    }

    public static void SaveCouponId(Context context, String id) {
        put(context, "couponId", id);
    }

    public static int getCouponPrice(Context context) {
        // Like the course prices, this is 0 both when no coupon price exists and when 0 was saved.
        return sp(context).getInt("couponPrice", 0);
    }

    public static void SaveCouponPrice(Context context, int price) {
        putInt(context, "couponPrice", price);
    }
}
