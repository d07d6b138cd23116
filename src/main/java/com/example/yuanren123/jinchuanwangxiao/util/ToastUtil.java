/*
 * Shows a short or long toast from anywhere, using the application context so that callers need no
 * Activity or View.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.MyApplication;

public class ToastUtil {

    public static void showShortToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
