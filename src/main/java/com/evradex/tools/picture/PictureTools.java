/*
 * Launches the camera or the gallery for a result, using fixed request codes that the caller's
 * onActivityResult must match. For the camera, it picks a timestamped file in the external cache
 * and keeps it statically, so the caller can find the photo afterwards.
 */
package com.evradex.tools.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照（请求码 111）和从相册选图（请求码 112）
 */
public class PictureTools {
    public static final int REQUEST_CAMERA = 111;
    public static final int REQUEST_ALBUM = 112;

    private static File sCurrentImagePath;

    public static void openCameraIntent(Activity activity) {
        // Each call replaces the previous path, so only the latest capture can be located.
        sCurrentImagePath = new File(activity.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sCurrentImagePath));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openAlbumIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Restricts the picker to image MIME types.
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照图片的保存路径
     */
    public static File getCurrentImagePath() {
        return sCurrentImagePath;
    }
}
