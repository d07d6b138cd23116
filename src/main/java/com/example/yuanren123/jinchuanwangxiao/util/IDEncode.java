/*
 * Encodes the string's bytes, in the platform charset, as URL-safe Base64 on one line without =
 * padding.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.util.Base64;

/**
 * 手机号上传前编码
 */
public class IDEncode {

    public static String IDEncode(String id) {
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
