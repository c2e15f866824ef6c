/*
 * Runs the start-up screens against Backend, an in-process HTTP server that the app reaches
 * through the JVM proxy settings. Each test can change what the upgrade check and the ad list
 * return, or make paths fail. Before each test the backend and a main screen are started and the
 * guide flag is set to false. splash() grants the permissions and builds the splash, leave() waits
 * until the splash has started another screen and returns that screen's class, and mainPage()
 * replays the return to MainActivity to read the URL it loads.
 */
package com.evradex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evradex.activities.GuideActivity;
import com.evradex.activities.LoadingActivity;
import com.evradex.common.YkcApp;
import com.evradex.host.Backend;
import com.evradex.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.evradex.Host.app;
import static com.evradex.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: splash, ad, upgrade, H5 package, count-down, guide. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The permissions granted by splash(); the launcher test grants the same list by answering the
     * splash's own request instead.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The bundled H5 page, expected whenever no downloaded package is used.
     */
    private static final String BUILT_IN = "file:////android_asset/VUE-APP/index.html?orgCode=" + BuildConfig.ORG_CODE;

    private Backend backend;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Starting the backend sets http.proxyHost and http.proxyPort, so the app's requests to
        // Backend.HOST reach this server.
        backend = Backend.start();
        main = Host.main();
        // With the guide flag false, the splash hands over to MainActivity; the first-start test
        // clears it to get the guide.
        PreferencesUtil.saveBoolean(app(), GuideActivity.GUIDE_KEY, false);
    }

    @After
    public void tearDown() {
        Host.reset();
        backend.stop();
    }

    /** The splash, with the permissions granted. */
    private ActivityController<LoadingActivity> splash() {
        Host.grant(PERMISSIONS);
        return Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    private static String skipText(ActivityController<LoadingActivity> splash) {
        return ((TextView) splash.get().findViewById(R.id.tv_loading_skip)).getText().toString();
    }

    /** Waits for the splash to hand over, and returns the screen it opens. */
    private String leave(ActivityController<LoadingActivity> splash) {
        // peek leaves the intent in place, so the following getNextStartedActivity can consume and
        // return it.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(splash.get().isFinishing());
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The main screen, back from the splash, loads the page and returns its url. */
    private String mainPage() {
        // The page URL is read from the shadow of the main web view after this pause and resume.
        main.pause().resume();
        return Host.web(Host.mainWeb()).getLastLoadedUrl();
    }

    @Test
    public void launcherOpensSplashWhichCountsDownAndLoadsTheBuiltInPage() {
        // Replaces the main screen from setUp, because a fresh launch must start the splash first.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent splashIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), splashIntent.getComponent().getClassName());
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class, splashIntent).setup();
        assertEquals("V1.0.2", ((TextView) splash.get().findViewById(R.id.tv_version)).getText().toString());
        // The splash asks for permissions with request code 8008, and the same code is answered
        // below.
        assertEquals(8008, shadowOf(splash.get()).getLastRequestedPermission().requestCode);
        splash.pause();
        Host.grant(PERMISSIONS);
        // All zeros means every permission was granted, because PackageManager.PERMISSION_GRANTED
        // is 0.
        int[] granted = new int[PERMISSIONS.length];
        splash.get().onRequestPermissionsResult(8008, PERMISSIONS, granted);
        splash.resume();
        // Clears anything already started, so that leave() sees only the splash's hand-over.
        shadowOf(app()).clearNextStartedActivities();
        // The skip label reads 跳过 N (skip N); seeing 3 shows that the count-down is running. The
        // ad image must also load from the backend.
        until(() -> "跳过 3".equals(skipText(splash)));
        until(() -> ((ImageView) splash.get().findViewById(R.id.iv_loading_ad)).getDrawable() != null);
        assertEquals(MainActivity.class.getName(), leave(splash));
        // Once the splash has handed over on its own, the label reads 0, so the count-down ran out
        // and was not skipped.
        assertEquals("跳过 0", skipText(splash));
        assertEquals(BUILT_IN, mainPage());
    }

    @Test
    public void skipButtonCutsTheCountDownShort() {
        ActivityController<LoadingActivity> splash = splash();
        until(() -> skipText(splash).startsWith("跳过"));
        // Clicking as soon as the label appears ends the splash without waiting for the
        // count-down.
        splash.get().findViewById(R.id.tv_loading_skip).performClick();
        assertTrue(splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheGuideWhoseEnterButtonOpensTheMainScreen() {
        // With no stored flag this is a first start, and the splash must open the guide.
        PreferencesUtil.clearAll(app());
        ActivityController<LoadingActivity> splash = splash();
        assertEquals(GuideActivity.class.getName(), leave(splash));
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        android.support.v4.view.ViewPager pager = guide.get().findViewById(R.id.whatsnew_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages, index 2, without animation.
        pager.setCurrentItem(2, false);
        guide.get().findViewById(R.id.iv_enter_home).performClick();
        // Entering stores false; it is read with a default of true, so an unsaved key would fail
        // the check.
        assertFalse(PreferencesUtil.readBoolean(app(), GuideActivity.GUIDE_KEY, true));
        assertTrue(guide.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BUILT_IN, mainPage());
    }

    @Test
    public void guideExitsOnTheSecondBackWithinTwoSeconds() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The two presses come back to back, well inside the two-second window, and the first only
        // toasts 再按一次退出.
        guide.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.get().isFinishing());
        guide.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void upgradeDialogHandsTheApkToDownloadManagerOrRemembersTheSkip() {
        // Backend flags an update when this is greater than the versionNo the app sends, comparing
        // each dotted part in turn.
        backend.appVersionNo = "1.0.3";
        splash();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("优化充电流程"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        DownloadManager dm = (DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Accepting queues a DownloadManager request for the releaseUrl that Backend built from
        // the version number.
        assertEquals(Backend.HOST + "/files/app-1.0.3.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // Each round builds a new splash against the same backend, and the dialog shadow is reset
        // so the wait sees only the new dialog.
        ShadowAlertDialog.reset();
        ActivityController<LoadingActivity> splash = splash();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // Declining stores skip_1.0.3 as true and lets the splash go on to MainActivity.
        assertTrue(PreferencesUtil.readBoolean(app(), "skip_1.0.3", false));
        assertEquals(MainActivity.class.getName(), leave(splash));

        ShadowAlertDialog.reset();
        ActivityController<LoadingActivity> again = splash();
        assertEquals(MainActivity.class.getName(), leave(again));
        // With the skip stored, the third splash reaches MainActivity without showing a dialog.
        assertNull("a skipped version is not asked again", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpgradeHasNoSkipButton() {
        // Backend sends forceUpdate as isForceUpdateFlag, so "1" marks this upgrade as forced.
        backend.appVersionNo = "2.0";
        backend.forceUpdate = "1";
        splash();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // A forced upgrade keeps the accept button visible and hides the skip button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void failedUpgradeCheckGoesOnToTheCountDown() {
        // Both requests get 404, because Backend fails any path that contains one of these
        // space-separated parts.
        backend.failing = "/app/checkUpgrade /app/advertising";
        assertEquals(MainActivity.class.getName(), leave(splash()));
        assertEquals(BUILT_IN, mainPage());
    }

    @Test
    public void newerH5PackageIsDownloadedUnzippedAndLoaded() {
        backend.h5VersionNo = "20.09.01.01";
        ActivityController<LoadingActivity> splash = splash();
        // The updating layout must appear while the package is fetched and unpacked.
        until(() -> splash.get().findViewById(R.id.ly_h5_updating).getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.class.getName(), leave(splash));
        assertEquals(View.GONE, splash.get().findViewById(R.id.pv_update).getVisibility());
        File folder = new File(app().getExternalCacheDir(), ".H5/20090101");
        assertTrue(new File(folder, "VUE-APP/index.html").isFile());
        // The main screen then loads the unpacked index.html as a file: URL with the same orgCode
        // query.
        assertEquals("file:" + folder + "/VUE-APP/index.html?orgCode=" + BuildConfig.ORG_CODE, mainPage());

        // Zip downloads now get 404, and clearing the stored H5 URL makes the next splash pick a
        // folder again.
        backend.failing = ".zip";
        YkcApp.getInstance().setH5Url("");
        assertEquals(MainActivity.class.getName(), leave(splash()));
        assertEquals("a complete folder is reused", folder.getPath(), YkcApp.getInstance().getH5Url());

        // Without .auth the folder counts as half-written, so the splash must unzip again from the
        // zip kept there, since downloads now fail.
        new File(folder, ".auth").delete();
        assertEquals(MainActivity.class.getName(), leave(splash()));
        assertEquals("a half-written folder is unzipped again from the zip there", folder.getPath(), YkcApp.getInstance().getH5Url());

        // With no folder left and no zip to download, start-up must fall back to the built-in
        // page.
        com.evradex.utils.Utils.deleteFile(new File(app().getExternalCacheDir(), ".H5"));
        assertEquals(MainActivity.class.getName(), leave(splash()));
        assertEquals("a failed download falls back to the built-in page", BUILT_IN, mainPage());
    }

    @Test
    public void olderOrEqualH5PackageKeepsTheBuiltInPage() {
        // This version is not newer than the bundled one, so nothing is downloaded and no .H5
        // folder appears.
        backend.h5VersionNo = "20.08.02.09";
        assertEquals(MainActivity.class.getName(), leave(splash()));
        assertEquals(BUILT_IN, mainPage());
        assertFalse(new File(app().getExternalCacheDir(), ".H5").exists());
    }
}
