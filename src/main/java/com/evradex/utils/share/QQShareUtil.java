/*
 * Shares a link to QQ through the Tencent SDK and reports the result to the listener held by
 * GlobalShareListener. share prepares a cached local image path and a Tencent instance on first
 * use and keeps both in static fields, then builds the request Bundle and hands the SDK a
 * BaseUiListener that forwards completion, error or cancel. setQqAppId must be called before the
 * first share, because the Tencent instance is created once from QQ_APP_ID and is not rebuilt when
 * the id changes later.
 */
package com.evradex.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evradex.R;
import com.evradex.utils.FileStorageHelper;
import com.evradex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QQShareUtil {
    public static String QQ_APP_ID = "";
    private static Tencent tencent;
    private static String localImagePath;


    public static void setQqAppId(String qqAppId) {
        QQ_APP_ID = qqAppId;
    }

    /**
     * @param activity
     * @param targetUrl 分享的链接
     * @param title     分享标题
     * @param summary   分享摘要
     */
    public static void share(Activity activity, String targetUrl, String title, String summary) {
        // The raw resource is copied into the external cache only when the file is missing there,
        // and the resulting path is reused by every later call.
        if (Utils.isStringEmpty(localImagePath)) {
            File file = new File(activity.getExternalCacheDir(), "ic_qq_share.png");
            if (!file.exists()) {
                FileStorageHelper.copyFilesFromRaw(activity, R.raw.ic_ch_jwc, "ic_qq_share.png", file.getParent());
            }
            localImagePath = file.getAbsolutePath();
        }

        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }

        // If createInstance yields null, the share is dropped with no listener callback.
        if (tencent == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageLocalUrl", localImagePath);
        bundle.putString("appName", "示例应用");
        tencent.shareToQQ(activity, bundle, new BaseUiListener());
    }


    /**
     * Copies the named asset into the internal cache directory under the same name. It returns
     * true after a copy, or at once when the file already holds more than 10 bytes; a smaller
     * existing file is written again. It returns false when the file cannot be created or an
     * IOException occurs.
     */
    private static boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Completion maps to onShareSuccess; an error maps to onShareFailed with the SDK's error
     * message appended; cancellation maps to onShareFailed with a cancel text.
     */
    public static class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            if (GlobalShareListener.getListener() != null) {
                GlobalShareListener.getListener().onShareSuccess();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (GlobalShareListener.getListener() != null) {
                GlobalShareListener.getListener().onShareFailed("分享失败"+uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (GlobalShareListener.getListener() != null) {
                GlobalShareListener.getListener().onShareFailed("取消分享");
            }
        }
    }

}
