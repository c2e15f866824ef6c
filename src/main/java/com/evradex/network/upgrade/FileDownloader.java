/*
 * Singleton that streams a URL into a file on a new background thread, using one shared OkHttp
 * client. It reports percent progress, then success or failure, to a listener. Every callback runs
 * on that background thread, so UI work in the listener must be posted to the main thread. Each
 * call starts its own thread, so concurrent downloads don't wait for each other.
 */
package com.evradex.network.upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：在工作线程中下载，回调也在工作线程
 */
public class FileDownloader {
    private static FileDownloader sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized FileDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new FileDownloader();
        }
        return sInstance;
    }

    public void downloadFile(final String url, final String path, final DownLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // try-with-resources closes the response, and with it the body, on every path,
                // including the early failure return.
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status is reported as its bare code, e.g. "404", and no file
                        // is written.
                        listener.onDownloadFailed(String.valueOf(response.code()));
                        return;
                    }
                    // Creates any missing parent directories before the output stream opens.
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            done += count;
                            // contentLength is -1 when the server sends no length; progress is
                            // then skipped and only success is reported. With a known length, 4096
                            // of 8192 bytes gives 50.
                            if (total > 0) {
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    // Deletes any partial file, so a failed download leaves nothing behind; the
                    // error string is "-1:" plus the exception message.
                    file.delete();
                    listener.onDownloadFailed("-1:" + e.getMessage());
                }
            }
        }).start();
    }

    public interface DownLoadListener {
        void onDownloading(int progress);

        void onDownloadSuccess();

        void onDownloadFailed(String errcode);
    }
}
