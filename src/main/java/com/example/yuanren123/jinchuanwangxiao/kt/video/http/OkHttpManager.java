/*
 * GET helper for course-video requests. getAsync shows a loading dialog, runs the call on a shared
 * OkHttpClient, then switches to the activity's UI thread to close the dialog. There it delivers
 * either an error or the body parsed by Gson into the callback's type. Network failures and parse
 * failures both reach onError, and the response is handed over only after a successful parse.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.http;

import android.app.Activity;

import com.example.yuanren123.jinchuanwangxiao.view.dialog.LoadingDialog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 课程视频的请求: 显示加载框, 在界面线程上回调
 */
public class OkHttpManager {

    /**
     * A single client shared by every request, so OkHttp's connection pool and dispatcher threads
     * are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> void getAsync(final Activity activity, String url, final ResultCallback<T> callback, String loadingText) {
        final LoadingDialog dialog = new LoadingDialog(activity, loadingText);
        dialog.show();
        // The URL is passed through route from the app's util OkHttpManager before the request is
        // built.
        final Request request = new Request.Builder().url(com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager.route(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.close();
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on OkHttp's background thread before switching to the UI
                // thread.
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.close();
                        T result;
                        try {
                            // callback.type is the T captured by ResultCallback, so Gson builds
                            // the full generic type rather than a raw one.
                            result = new Gson().fromJson(body, callback.type);
                        } catch (Exception e) {
                            callback.onError(request, e);
                            // The early return keeps onResponse from running after a parse error.
                            return;
                        }
                        callback.onResponse(result);
                    }
                });
            }
        });
    }
}
