/*
 * Delegates to NetWorkUtils.isNetworkAvailable without adding anything.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.content.Context;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
