/*
 * Shows a non-cancelable upgrade dialog built from an UpgradeBean; the positive button passes the
 * release URL to the listener. A skip button appears only for non-forced updates. Skipping can
 * record a per-version flag in preferences so the same version isn't offered again.
 */
package com.evradex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evradex.model.bean.UpgradeBean;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 升级对话框；跳过时记住该版本（"skip_" + versionNo），启动页不再提示
     */
    public static void showUpdateDialog(Context context, UpgradeBean bean, OnUpgradeListener listener) {
        // Convenience overload that always remembers a skip.
        showUpdateDialog(context, bean, true, listener);
    }

    /**
     * 升级对话框：强制升级时没有跳过按钮
     *
     * @param rememberSkip 跳过时是否记住该版本
     */
    public static void showUpdateDialog(final Context context, final UpgradeBean bean,
                                               final boolean rememberSkip, final OnUpgradeListener listener) {
        // Not cancelable, so back presses and outside taps can't close it; the user must pick a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + bean.getVersionNo())
                .setMessage(bean.getUpdateContent())
                .setCancelable(false)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.goUpgrade(bean.getReleaseUrl());
                    }
                });
        // Only an isForceUpdateFlag of "1" forces the update; null or any other value shows the
        // skip button.
        if (!"1".equals(bean.getIsForceUpdateFlag())) {
            builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rememberSkip) {
                        // The key is "skip_" plus the version number, e.g. "skip_2.1.0", stored as
                        // true.
                        PreferencesUtil.saveBoolean(context, "skip_" + bean.getVersionNo(), true);
                    }
                    listener.skipUpgrade();
                }
            });
        }
        builder.show();
    }
}
