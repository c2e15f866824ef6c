/*
 * Copies a raw resource to a file, creating the target folder first, and returns true only when
 * the whole stream was written.
 */
package com.evradex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件存储
 */
public class FileStorageHelper {

    /**
     * 把 raw 资源复制到 folder/fileName
     */
    public static boolean copyFilesFromRaw(Context context, int rawId, String fileName, String folder) {
        File dir = new File(folder);
        // Fails early if the folder is missing and can't be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
