/*
 * Queues an APK download with the system DownloadManager and cancels it by the id that enqueue
 * returns.
 */
package com.evradex.network.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统 DownloadManager 下载 APK 到应用的下载目录
 */
public class DownloadManagerUtil {
    private final Context mContext;

    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    public long download(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // The file name is the URL's last path segment, so a URL ending in /app/v2.apk saves as
        // v2.apk in the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment());
        // Keep the returned id; clearCurrentTask needs it to cancel or remove this download.
        return getDownloadManager().enqueue(request);
    }

    public void clearCurrentTask(long downloadId) {
        getDownloadManager().remove(downloadId);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
