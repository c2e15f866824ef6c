package com.evradex;

import android.app.Application;
import android.os.Looper;

import com.evradex.common.YkcApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the main looper, the main screen, and calls through DWebView's JavaScript entry. */
public class Host {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // Limited by wall-clock time. Each round advances the main looper 20 ms and sleeps 20 ms,
        // so threads off the looper, like HTTP calls, can progress.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Leaves no loading dialog behind for the next test, then lets the TBS SDK's thread go idle and
     * the preference writes queued in QueuedWork finish before Robolectric resets QueuedWork: a
     * commit lost there keeps the SDK's lock, and the next main screen waits for it for ever.
     */
    public static void reset() {
        com.evradex.views.ALiteLoadingDialog.hideDialog();
        idle();
        // Null when the SDK has not started its thread, and then there is nothing to idle.
        android.os.HandlerThread tbs = com.tencent.smtt.sdk.TbsDownloader.getsTbsHandlerThread();
        if (tbs != null) {
            shadowOf(tbs.getLooper()).idle();
        }
        android.app.QueuedWork.waitToFinish();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device finds itself at this point. */
    public static void locateAt(double lat, double lng) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix gets the current time as its timestamp.
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app().getSystemService(android.location.LocationManager.class)).simulateLocation(location);
        idle();
    }

    public static void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The launcher screen, created and resumed as the system does; the splash it opens is left out. */
    public static ActivityController<MainActivity> main() {
        // Restarts the callback counter, so each test's first bridge call answers on cb1.
        sCall = 0;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pops the splash start, so a test's first getNextStartedActivity returns its own screen.
        shadowOf(main.get()).getNextStartedActivity();
        return main;
    }

    public static ShadowWebView web(DWebView view) {
        return shadowOf((android.webkit.WebView) view.getView());
    }

    public static DWebView mainWeb() {
        return (DWebView) YkcApp.getInstance().getMainActivity().findViewById(R.id.wv_main);
    }

    private static int sCall;

    /**
     * Calls a bridge method as the page does. Returns the script that hands an asynchronous
     * method's answer to the page's callback, once it has come, else the synchronous answer.
     */
    public static String js(String method, Object data) throws Exception {
        // _dscbstub names the page callback. The pre-increment makes the first call cb1, matching
        // answered().
        String args = new org.json.JSONObject().put("data", data).put("_dscbstub", "cb" + ++sCall).toString();
        String answer = ((DWebView.Entry) web(mainWeb()).getJavascriptInterface(DWebView.BRIDGE_NAME)).call(method, args);
        idle();
        // If the asynchronous answer came while idling, its script is returned instead of the
        // direct return value.
        return answered() ? web(mainWeb()).getLastEvaluatedJavascript() : answer;
    }

    /** Waits for the page's callback of the last call and returns its script. */
    public static String answer() {
        until(Host::answered);
        return web(mainWeb()).getLastEvaluatedJavascript();
    }

    private static boolean answered() {
        String script = web(mainWeb()).getLastEvaluatedJavascript();
        // The "(" after the number keeps cb1 from matching cb10, and an older call's script is
        // never taken for this one.
        return script != null && script.startsWith("window.cb" + sCall + "(");
    }
}
