/*
 * Turns a picked or captured image into compressed Base64. It resolves a URI to a file path, then
 * on a worker thread downsamples, scales, rotates and JPEG-encodes the image. The result goes into
 * a static field and the caller is signalled through a Handler, so it must read
 * getCurrentImageBase64Data after message 0. A later conversion overwrites the value.
 */
package com.evradex.tools.picture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.evradex.utils.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理：按最大宽高缩放、压缩，并转为 Base64
 */
public class PictureHelper {
    /**
     * Shared by all calls; holds only the latest successful result and is left unchanged when a
     * conversion fails.
     */
    private static String sCurrentImageBase64Data;

    public static String getCurrentImageBase64Data() {
        return sCurrentImageBase64Data;
    }

    /**
     * file 和 content 两种 uri 转为文件路径，无法转换时返回 null
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor; a null cursor or an empty result falls through
            // to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
        }
        return null;
    }

    /**
     * 在工作线程中把图片缩放到 maxWidth x maxHeight 以内、旋转 degree 度、按 quality 压缩为 JPEG，
     * 结果保存为 Base64；成功向 handler 发送消息 0，失败发送 1
     */
    public static void getSuitableBitmap(Context context, final Handler handler, final String path,
                                         final int degree, final int quality, final int maxWidth, final int maxHeight) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, no pixels, so sizing costs no bitmap
                // memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // Doubles the power-of-two sample size while either dimension, halved once more,
                // would still reach its limit. For example, 4000x3000 with limits 1000x1000 stops
                // at 4 (4000/8 = 500, 3000/8 = 375) and decodes to 1000x750.
                while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                        || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A missing or undecodable file yields null and message 1.
                if (bitmap == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                // Scale is capped at 1, so small images are never enlarged; the 1000x750 example
                // gives min(1, 1000/1000, 1000/750) = 1.
                float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                        (float) maxHeight / bitmap.getHeight()));
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Rotation follows scaling in the same matrix, so one createBitmap pass does both.
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // The NO_WRAP encoding gives a single-line string.
                sCurrentImageBase64Data = new String(Base64.encode(out.toByteArray()));
                // Sent only after the static field is written, so the receiver reads the new
                // value.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
