/*
 * Drives the app under Robolectric instead of a device, and differs from the Android system in a
 * few ways. Permissions are granted wholesale. At most eight activity switches are followed. Each
 * wait for the next activity ends after 300 idle rounds.
 */
package com.evradex.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evradex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host here, starts the app as Android does. It launches the
 * manifest's launcher activity, grants the permissions at the prompt as a user would, runs the
 * main looper while the start-up goes on against the backend stand-in, starts each activity the
 * app starts, and for each screen prints its visible texts and loaded url and saves a PNG under
 * target/screens. Run with: mvn -B test -Dtest=StartApp. It asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    private final Map<Class<?>, ActivityController<? extends Activity>> running = new HashMap<>();
    private int shot;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(launch);
        for (int screen = 0; screen < 8; screen++) {
            Intent next = waitForNextActivity(current);
            if (next == null) break;
            current = launch(next);
            if (current.findViewById(R.id.whatsnew_viewpager) != null) {
                ((ViewPager) current.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2, false);
                settle(500);
                show(current, "guide, last page");
                System.out.println("[start] tapping the guide's enter button");
                current.findViewById(R.id.iv_enter_home).performClick();
            }
        }
        backend.stop();
    }

    /** Starts an activity, or brings a running one back, as the system does. */
    private Activity launch(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> other : running.values()) {
            if (!other.get().isFinishing()) other.pause().stop();
        }
        ActivityController<? extends Activity> controller = running.get(cls);
        if (controller != null && !controller.get().isDestroyed()) {
            controller.newIntent(intent).restart().resume();
        } else {
            controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            running.put(cls, controller);
        }
        Activity activity = controller.get();
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("[start] permission prompt: granting " + String.join(", ", asked));
            controller.pause();
            // Grants every permission in PERMISSIONS, not only the ones asked for, and the user
            // gets no choice. The activity is paused around the result callback, as the system's
            // permission dialog would pause it.
            shadowOf(app).grantPermissions(PERMISSIONS);
            int[] results = new int[asked.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
            controller.resume();
        }
        settle(300);
        show(activity, "started");
        return activity;
    }

    /** Runs the main looper until the app starts another activity, or 15 s pass. */
    private Intent waitForNextActivity(Activity current) throws Exception {
        String lastTexts = "";
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(current, "before leaving");
                return next;
            }
            String texts = texts(current.getWindow().getDecorView());
            if (!texts.equals(lastTexts) && i > 0) show(current, "changed");
            lastTexts = texts;
            Thread.sleep(50);
        }
        return null;
    }

    private void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(Activity activity, String moment) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("[start] " + name + " (" + moment + "): " + texts(root));
        printUrls(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   saved " + file);
    }

    private static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "[" + text + "] " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void printUrls(View view) {
        if (view instanceof android.webkit.WebView) {
            ShadowWebView web = shadowOf((android.webkit.WebView) view);
            System.out.println("[start]   WebView loaded: " + web.getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printUrls(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
