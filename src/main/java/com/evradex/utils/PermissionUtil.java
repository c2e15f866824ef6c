/*
 * Checks runtime permissions, either against a given activity or against the app's main activity
 * taken from YkcApp, and asks the system for any that are missing. Methods that request return
 * false at once. The user's answer arrives later in the activity's permission-result callback
 * under the request code passed here, so callers must check again afterwards.
 */
package com.evradex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evradex.MainActivity;
import com.evradex.common.YkcApp;

public class PermissionUtil {

    public static boolean checkAllPermissions(Activity activity) {
        boolean pass = true;
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pass = false;
            }
        }
        if (!pass) {
            // The whole set is requested under code 8008, including permissions that are already
            // granted.
            ActivityCompat.requestPermissions(activity, permissions, 8008);
        }
        return pass;
    }

    /**
     * Either coarse or fine location counts as granted, and this check never prompts the user.
     */
    public static boolean hasLocationPermission() {
        MainActivity activity = YkcApp.getInstance().getMainActivity();
        boolean pass1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean pass2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return pass1 || pass2;
    }

    public static boolean hasCameraPermission() {
        MainActivity activity = YkcApp.getInstance().getMainActivity();
        boolean pass = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Prompts for the camera only when it is missing; the returned false reflects the
            // state before the prompt.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1202);
            pass = false;
        }
        return pass;
    }

    public static boolean hasStorgePermission() {
        MainActivity activity = YkcApp.getInstance().getMainActivity();
        boolean pass = true;
        // Only READ_EXTERNAL_STORAGE is checked and requested here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1203);
            pass = false;
        }
        return pass;
    }
}
