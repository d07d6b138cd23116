/*
 * Helpers for compressing a bitmap under a size limit, checking for one installed package, and
 * reading an asset or a file into a string. bmpToByteArray lowers JPEG quality step by step until
 * the output fits. getJson and encodeBase64File both read their whole stream through readAll,
 * which closes the stream once it reaches the end.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Until {

    //压缩图片,使大小不超过 maxKb
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality drops by 10 on each pass and stops at 10, so the result can still be larger than
        // maxKb. From 100 down to 10 there are at most ten compress calls.
        while (output.size() > maxKb * 1024 && quality > 10) {
            // reset discards the previous attempt, so the output holds only the latest encoding.
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }

    //是否安装了微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package. Flags 0 asks for no extra details, since only packageName
        // is read.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    //读取 assets 中的文件
    public static String getJson(Context context, String fileName) throws IOException {
        return new String(readAll(context.getAssets().open(fileName)), "UTF-8");
    }

    public static String encodeBase64File(String path) throws Exception {
        // NO_WRAP keeps the Base64 text on a single line, with no newline characters.
        return Base64.encodeToString(readAll(new FileInputStream(new File(path))), Base64.NO_WRAP);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 at end of stream, and only the len bytes actually read are copied on
        // each pass.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
