/*
 * Robolectric tests that call the main screen's H5 bridge methods through Host.js, as page script
 * would. They check the answers, the activities started, the dialogs and the stored values. Each
 * test gets a fresh local Backend and a resumed MainActivity. A synchronous answer comes straight
 * back from js. An asynchronous one is the callback script read by answer(), which runs the main
 * looper until it appears. Callback names count up per js call within a test, so cbN belongs to
 * the Nth call, and asserted cb numbers depend on how many calls come before them.
 */
package com.evradex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.evradex.activities.AMapNavActivity;
import com.evradex.activities.BaseActivity;
import com.evradex.activities.WebPageActivity;
import com.evradex.host.Backend;
import com.evradex.tools.scan.UIScan;
import com.evradex.utils.NavUtil;
import com.evradex.utils.PreferencesUtil;
import com.evradex.views.ALiteLoadingDialog;

import org.junit.After;
import wendu.dsbridge.DWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static com.evradex.Host.answer;
import static com.evradex.Host.app;
import static com.evradex.Host.grant;
import static com.evradex.Host.install;
import static com.evradex.Host.js;
import static com.evradex.Host.locateAt;
import static com.evradex.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 bridge calls, made through DWebView's JavaScript entry as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * This is the start of a failure answer as it appears inside the escaped string handed to the
     * page callback. Tests append the expected message after it.
     */
    private static final String FAILED = "{\\\"code\\\":\\\"failed\\\",\\\"message\\\":\\\"";
    private Backend backend;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        main = Host.main();
    }

    @After
    public void tearDown() {
        // Host.reset hides any leftover loading dialog and drains queued work before the server
        // stops.
        Host.reset();
        backend.stop();
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the started
        // activities in order.
        return shadowOf(main.get()).getNextStartedActivity();
    }


    @Test
    public void testCallsAnswerSynchronouslyAndAsynchronously() throws Exception {
        // Synchronous calls answer a JSON string with code 0. testAsyn is the third call, so its
        // answer goes to window.cb3. An unknown method answers code -1.
        assertEquals("{\"code\":0,\"data\":\"hi［syn call］\"}", js("testSyn", "hi"));
        assertEquals("{\"code\":0,\"data\":\"1.0.2\"}", js("getAppVersion", ""));
        assertEquals("window.cb3(\"hi [ asyn call]\")", js("testAsyn", "hi"));
        assertTrue(js("noSuchMethod", "").contains("\"code\":-1"));
    }

    @Test
    public void updateTitleSetsWhetherThePageCanGoBack() throws Exception {
        // The private canH5Back field is read by reflection. After the three-field call it is
        // true. A later call with only two fields leaves it unchanged.
        js("updateTitle", "订单,1,-1");
        java.lang.reflect.Field canBack = MainActivity.class.getDeclaredField("canH5Back");
        canBack.setAccessible(true);
        assertTrue((Boolean) canBack.get(main.get()));
        js("updateTitle", "订单,0");
        assertTrue("too few parameters leave it", (Boolean) canBack.get(main.get()));
    }

    @Test
    public void loadH5LocalIsStored() throws Exception {
        js("loadH5Local", "0");
        // The default "1" passed to readString lets the assert tell a stored "0" apart from no
        // value at all.
        assertEquals("0", PreferencesUtil.readString(app(), "load_h5_local", "1"));
    }

    @Test
    public void setStatusBarShowsAndHidesTheImage() throws Exception {
        View image = main.get().findViewById(R.id.view_status_bar_image);
        // "center" makes the status bar image visible, and "white" sets it to GONE.
        js("setStatusBar", "center");
        assertEquals(View.VISIBLE, image.getVisibility());
        js("setStatusBar", "white");
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void checkUpgradeToastsWhenLatestAndAsksWhenNewer() throws Exception {
        // The backend first reports the app's own version, which gives the up-to-date toast. After
        // appVersionNo is raised to 1.0.3, an alert appears whose message carries the backend's
        // update text.
        js("checkUpgrade", "");
        until(() -> "当前版本是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        backend.appVersionNo = "1.0.3";
        js("checkUpgrade", "");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("修复已知问题"));
    }

    @Test
    public void showProgressShowsAndHidesTheLoadingDialog() throws Exception {
        // "1" shows the loading dialog and "0" hides the same dialog. The direct showDialog call
        // then checks that the given icon resource reaches the loading image view.
        js("showProgress", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        js("showProgress", "0");
        assertFalse(dialog.isShowing());
        ALiteLoadingDialog.showDialog(main.get(), "", R.mipmap.ic_progress_arc, false, null);
        assertTrue(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_loading)).getDrawable() != null);
    }

    @Test
    public void getDeviceInfoAnswersTheDevice() throws Exception {
        // ANDROID_ID is set so that deviceNo has a value. Only the keys are checked, with escaped
        // quotes because the JSON sits inside a string.
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2");
        String answer = js("getDeviceInfo", "");
        for (String field : new String[]{"deviceNo", "versionCode", "terminalBrand", "terminalModel"}) {
            assertTrue(answer, answer.contains("\\\"" + field + "\\\""));
        }
    }

    @Test
    public void getLocationAnswersTheFirstFixOrFails() throws Exception {
        // "bd" is rejected before any permission check, and "gd" fails while fine location is not
        // granted. With permission, the third call stays pending until locateAt supplies a fix,
        // and the fix is answered through cb3 as latitude and longitude strings.
        assertTrue(js("getLocation", "bd").contains(FAILED + "不支持该定位类型"));
        assertTrue(js("getLocation", "gd").contains(FAILED + "没有定位权限"));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        js("getLocation", "gd");
        locateAt(30.25, 120.15);
        assertEquals("window.cb3(\"{\\\"latitude\\\":\\\"30.25\\\",\\\"longitude\\\":\\\"120.15\\\"}\")", answer());
    }

    @Test
    public void setLocationTimeoutEndsALocationWithNoFix() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With a timeout set and no fix ever simulated, the pending getLocation ends with the
        // timeout failure.
        js("setLocationTimeout", "300,1");
        js("getLocation", "gd");
        assertTrue(answer().contains(FAILED + "定位超时"));
    }

    @Test
    public void getNavTypesListsInstalledMaps() throws Exception {
        // With no map packages installed, the first call answers an empty list through cb1. After
        // the two installs, the list holds "gd" then "bd", in that order.
        assertEquals("window.cb1(\"{\\\"list\\\":[]}\")", js("getNavTypes", ""));
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        assertEquals("window.cb2(\"{\\\"list\\\":[\\\"gd\\\",\\\"bd\\\"]}\")", js("getNavTypes", ""));
    }

    @Test
    public void navigatorStartsInAppNavigationToTheDestination() throws Exception {
        // A string with only two fields fails with the parameter error before the permission
        // check. Once permission is granted, "gd" fails because its app is not installed, while
        // "nav" answers success at once and waits for a fix. The string is type, longitude,
        // latitude, so "nav,120.15,30.25" gives end_lat 30.25 and end_lng 120.15.
        assertTrue(js("navigator", "gd,120.15").contains(FAILED + "参数错误"));
        assertTrue(js("navigator", "nav,120.15,30.25").contains(FAILED + "没有定位权限"));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(js("navigator", "gd,120.15,30.25").contains(FAILED + "未安装导航软件"));
        assertTrue(js("navigator", "nav,120.15,30.25").contains("nav success"));
        locateAt(30.0, 120.0);
        until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent nav = nextStarted();
        assertEquals(AMapNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(30.25, nav.getDoubleExtra("end_lat", 0), 1e-9);
        assertEquals(120.15, nav.getDoubleExtra("end_lng", 0), 1e-9);
        assertEquals(30.0, nav.getDoubleExtra("start_lat", 0), 1e-9);
        // Calling NavUtil directly with start latitude 30.0 and longitude 120.0 puts those values
        // into start_lat and start_lng.
        NavUtil.doStartNavigate(main.get(), 30.0, 120.0, 120.15, 30.25);
        nav = nextStarted();
        assertEquals(30.0, nav.getDoubleExtra("start_lat", 0), 1e-9);
        assertEquals(120.0, nav.getDoubleExtra("start_lng", 0), 1e-9);
    }

    @Test
    public void scanCodeOpensTheScanScreenAndAnswersItsResult() throws Exception {
        // Without camera permission the call fails. With it, UIScan is started, and a result
        // delivered through its static listener answers the second call's cb2 with the result and
        // type "scan".
        assertTrue(js("scanCode", "").contains(FAILED + "没有相机权限"));
        grant(Manifest.permission.CAMERA);
        js("scanCode", "");
        assertEquals(UIScan.class.getName(), nextStarted().getComponent().getClassName());
        UIScan.sScanResultListener.onScanSuccess("PILE-0001", false);
        assertEquals("window.cb2(\"{\\\"result\\\":\\\"PILE-0001\\\",\\\"type\\\":\\\"scan\\\"}\")", answer());
    }

    @Test
    public void chooseImageAnswersThePictureAsBase64() throws Exception {
        // "album" starts ACTION_PICK. "camera" starts ACTION_IMAGE_CAPTURE with an output Uri, and
        // the test writes a 960x1200 PNG at that path before returning RESULT_OK.
        js("chooseImage", "album");
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        js("chooseImage", "camera");
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        // Creates the output path's directories so the test can write the photo there.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(960, 1200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // Only the start of the base64 is checked. Slashes appear escaped, as the JSON string
        // writer emits them.
        assertTrue(answer().startsWith("window.cb2(\"{\\\"base64\\\":\\\"\\/9j\\/"));
    }

    @Test
    public void callTelAsksForThePermissionThenCalls() throws Exception {
        // The first call fails and requests CALL_PHONE. After the grant, the call answers success
        // and starts ACTION_CALL with a tel: Uri for the number.
        assertTrue(js("callTel", "10086").contains(FAILED + "没有拨打电话权限"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.CALL_PHONE);
        assertTrue(js("callTel", "10086").contains("success"));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void itemsAreSavedReadDeletedAndCleared() throws Exception {
        // In "key,==value" everything after ",==" is the value, including commas, so
        // "token,==abc,1" stores "abc,1". Reads are the second and fourth calls, hence cb2 and
        // cb4. A deleted key reads as empty content. A string without the separator and
        // clearItemsFromNative both leave "user" empty.
        js("saveItem2Native", "token,==abc,1");
        assertEquals("window.cb2(\"{\\\"content\\\":\\\"abc,1\\\"}\")", js("readItemFromNative", "token"));
        js("deleteItemFromNative", "token");
        assertEquals("window.cb4(\"{\\\"content\\\":\\\"\\\"}\")", js("readItemFromNative", "token"));
        js("saveItem2Native", "user,==u1");
        js("saveItem2Native", "missing separator");
        js("clearItemsFromNative", "");
        assertTrue(js("readItemFromNative", "user").contains("\\\"content\\\":\\\"\\\""));
    }

    @Test
    public void aliPayAnswersUnpaidUnlessPaid() throws Exception {
        // PayTask answers unpaid by default. The finally block restores that default so later
        // tests are unaffected.
        js("aliPay", "order=1");
        assertTrue(answer().contains(FAILED + "支付失败"));
        PayTask.answerPaidForTest(true);
        try {
            js("aliPay", "order=1");
            assertTrue(answer().contains("支付成功"));
        } finally {
            PayTask.answerPaidForTest(false);
        }
    }

    @Test
    public void wxPayFailsWithoutPayloadOrWeChat() throws Exception {
        // An empty payload fails with the parameter error. A payload without WeChat installed
        // fails with the not-installed message.
        assertTrue(js("wxPay", "").contains(FAILED + "充值参数错误"));
        assertTrue(js("wxPay", "{\"appid\":\"wx1\"}").contains(FAILED + "未安装微信"));
    }

    @Test
    public void httpRequestAnswersTheServersResponse() throws Exception {
        // An empty request and an empty url fail with different messages. A real backend path
        // answers its body, and an unknown path answers a failure that starts with the status
        // "404:".
        assertTrue(js("httpRequest", "").contains(FAILED + "请求参数为空"));
        assertTrue(js("httpRequest", "{\"url\":\"\",\"data\":\"{}\"}").contains(FAILED + "请求参数错误"));
        js("httpRequest", "{\"url\":\"" + Backend.HOST + "/app/advertising\",\"data\":\"{}\",\"token\":\"t1\"}");
        assertTrue(answer(), answer().contains("advertisingImgUrl"));
        js("httpRequest", "{\"url\":\"" + Backend.HOST + "/nothing\",\"data\":\"{}\"}");
        assertTrue(answer().contains(FAILED + "404:"));
    }

    @Test
    public void loadPageInNativeOpensTheWebPageScreen() throws Exception {
        // "title,==url" gives the title and url extras of WebPageActivity. The private jumpToPage
        // is then called by reflection with a null Bundle to check that it still starts the
        // screen.
        js("loadPageInNative", "帮助,==http://example.com/help");
        Intent page = nextStarted();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("帮助", page.getStringExtra("title"));
        assertEquals("http://example.com/help", page.getStringExtra("url"));

        Method jump = BaseActivity.class.getDeclaredMethod("jumpToPage", Class.class, Bundle.class, boolean.class, Class.class, boolean.class);
        jump.setAccessible(true);
        jump.invoke(main.get(), WebPageActivity.class, null, false, null, false);
        assertEquals(WebPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitAppFinishesEveryScreenAndEndsTheProcess() throws Exception {
        // exitApp finishes the main screen and kills the process, as ShadowProcess records.
        js("exitApp", "");
        assertTrue(main.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void canBackHandlerIsCalledWhenThePageHasLoaded() throws Exception {
        // Reporting progress 100 makes the screen ask the page's canBack handler. The evaluated
        // script ends with the callback id.
        Host.web(Host.mainWeb()).getWebChromeClient().onProgressChanged((android.webkit.WebView) Host.mainWeb().getView(), 100);
        Host.idle();
        String script = Host.web(Host.mainWeb()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("window._dsbridgeHandle(\"canBack\",[],"));
        // The id sits between the last comma and the closing parenthesis, so "...,[],3)" gives
        // "3".
        String id = script.substring(script.lastIndexOf(',') + 1, script.length() - 1);
        // Returning data for that id through _dsb.returnValue answers code 0 with null data.
        assertEquals("{\"code\":0,\"data\":null}", ((DWebView.Entry) Host.web(Host.mainWeb()).getJavascriptInterface(DWebView.BRIDGE_NAME))
                .call("_dsb.returnValue", "{\"id\":" + id + ",\"data\":1}"));
    }
}
