/*
 * Streams one URL, passed through OkHttpManager.route, into saveDir/fileName with OkHttp. The
 * listener hears progress, success or failure on OkHttp's callback thread, not the main thread, so
 * UI work there must be posted. A lazily created shared instance keeps one client for all
 * downloads.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到指定目录, 在下载线程上回调进度与结果
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(OkHttpManager.route(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file is opened, and so created or emptied, before the status check; an error
                // status therefore lands in the catch, which deletes it.
                File file = new File(saveDir, fileName);
                byte[] buf = new byte[2048];
                int len;
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a whole percent of bytes so far: 3000 of 12000 bytes gives
                        // 25. When the length is unknown (-1), it reports 0 throughout.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                    fos.flush();
                } catch (Exception e) {
                    // Deleting here removes the partial file, so a failed or rejected download
                    // does not leave a truncated file behind.
                    file.delete();
                    listener.onDownloadFailed(e);
                    return;
                }
                // Reached only after the try-with-resources has closed both streams, so the file
                // is complete on disk when success is reported.
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
