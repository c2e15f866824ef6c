/*
 * Static helpers for screen metrics, emptiness checks, toasts, version and device id lookups, a
 * camera probe, recursive deletion, zip extraction and short random or time strings. None keeps
 * state between calls. getString is the only one that needs no Context, because it goes through
 * the app's singleton instance.
 */
package com.evradex.utils;

import android.content.Context;
import android.hardware.Camera;
import android.provider.Settings;
import android.widget.Toast;

import com.evradex.common.YkcApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 通用工具
 */
public class Utils {

    public static int getStatusBarHeight(Context context) {
        // The status bar height is looked up by the platform's dimen resource name. An id of 0
        // means the resource was not found, and the method then answers 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isStringEmpty(String str) {
        // Because of trim, a string of only whitespace also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getString(int resId) {
        return YkcApp.getInstance().getString(resId);
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure here gives an empty string, never null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceNo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 能打开相机即可用
     */
    public static boolean isCameraCanUse() {
        try {
            // The probe works by opening the camera. On success it releases the camera at once so
            // other code can open it. A null camera or any exception answers false.
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, and that ends the recursion. Children are removed
        // before their directory because a non-empty directory is not deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 解压 zipPath 到 folder，成功返回 true
     */
    public static boolean unZip(String zipPath, String folder) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created here, since a file entry can come before, or
                // without, its own directory entry.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                }
            }
            // True is returned only after every entry is written. An IOException part-way leaves
            // the files already written in place and answers false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 四位随机数字
     */
    public static String fourBitNostr() {
        // nextInt(10000) gives 0 to 9999, and %04d pads it, so 7 becomes "0007" and the result
        // always has four digits.
        return String.format(Locale.US, "%04d", new Random().nextInt(10000));
    }

    public static String getTimestamp() {
        // Gives 14 digits in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
