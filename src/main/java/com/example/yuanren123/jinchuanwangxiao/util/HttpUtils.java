/*
 * Posts form fields synchronously through HttpURLConnection and returns the reply text, decoded in
 * the same charset. It blocks the calling thread, so on Android it must run off the main thread. A
 * non-200 status and any exception both return an empty string, so callers cannot tell them apart.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步提交表单, 返回服务器的回复(失败时为 "")
 */
public class HttpUtils {

    public static String submitPostData(String strUrl, Map<String, String> params, String encode) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys go in raw while values are URL-encoded in the given charset: a=1 and b=x y
                // become a=1&b=x+y. A null value throws, and the catch turns that into an empty
                // result.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode));
            }
            byte[] data = body.toString().getBytes(encode);
            HttpURLConnection connection = (HttpURLConnection) new URL(OkHttpManager.route(strUrl)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // Only 200 counts as success; 201 or 204 also return an empty string.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return new String(result.toByteArray(), encode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
