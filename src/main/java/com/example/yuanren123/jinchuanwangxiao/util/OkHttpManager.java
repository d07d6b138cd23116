/*
 * Sends requests through one OkHttp client held by a lazily created, synchronized singleton.
 * getRequest and postRequest build a request whose URL goes through route. enqueue then reads the
 * reply on OkHttp's thread and posts to the main looper. There, onError is called for a transport
 * failure, a non-2xx status or a parse error, and onSuccess is called otherwise.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: 异步 GET / 表单 POST, 结果在主线程交给 LoadCallBack
 */
public class OkHttpManager {

    private static OkHttpManager instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * 设置了 server.url 时, 所有主机的请求都发往该服务器(路径与参数不变;
     * 路径开头的多个 / 合为一个, 参数里的 { } 按 URL 编码发出)
     */
    public static String route(String url) {
        String server = System.getProperty("server.url");
        // Without the server.url system property, or for URLs not starting with http, the input is
        // returned unchanged.
        if (server == null || !url.startsWith("http")) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int path = url.indexOf('/', start);
        // Trailing slashes of the server are stripped. With a server ending in /, a path
        // //v1/x?q={1} becomes server plus /v1/x?q=%7B1%7D, and a URL with no path maps to server
        // plus /.
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path).replaceFirst("^/+", "/").replace("{", "%7B").replace("}", "%7D"));
    }

    public <T> void getRequest(String url, LoadCallBack<T> callBack, Context context) {
        enqueue(new Request.Builder().url(route(url)).build(), callBack);
    }

    public <T> void postRequest(String url, LoadCallBack<T> callBack, Map<String, String> params, Context context) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field instead of failing the form build.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(route(url)).post(body.build()).build(), callBack);
    }

    private <T> void enqueue(Request request, final LoadCallBack<T> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // -1 is passed as the code because no HTTP reply arrived.
                        callBack.onError(call, -1, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final int code = response.code();
                // The body is read on OkHttp's thread, since string() blocks and closes the body;
                // only the text reaches the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx reply goes to onError with its code and is never parsed, even
                        // when it has a body.
                        if (!response.isSuccessful()) {
                            callBack.onError(call, code, new IOException("HTTP " + code));
                            return;
                        }
                        T result;
                        try {
                            // Parsing runs on the main thread; a Gson error or a raw subclass
                            // becomes onError with the HTTP code.
                            result = callBack.parse(body);
                        } catch (Exception e) {
                            callBack.onError(call, code, e);
                            return;
                        }
                        // This call is outside the try, so an exception thrown by onSuccess is not
                        // turned into onError.
                        callBack.onSuccess(call, response, result);
                    }
                });
            }
        });
    }
}
