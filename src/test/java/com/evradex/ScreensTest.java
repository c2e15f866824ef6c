/*
 * Each test builds one screen under Robolectric and checks it through Robolectric's shadows.
 * WebPageActivity is checked for its title, loading, history and handing of foreign URL schemes to
 * other apps; AMapNavActivity for its spoken route and its cancel. The suite also covers the map
 * app started for an H5 navigator call, UIScan decoding a synthetic camera frame or taking manual
 * input, and the manifest entry that routes WeChat's refresh broadcast to AppRegister. Tests that
 * need the bridge first create the main screen with Host.main(), call it through Host.js and read
 * its replies from Host.answer(); Host.reset() runs after every test.
 */
package com.evradex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evradex.activities.AMapNavActivity;
import com.evradex.activities.WebPageActivity;
import com.evradex.tools.scan.UIScan;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

import wendu.dsbridge.DWebView;

import static com.evradex.Host.app;
import static com.evradex.Host.install;
import static com.evradex.Host.js;
import static com.evradex.Host.locateAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page, navigation and scan screens, the map apps, and WeChat's registration. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void tearDown() {
        Host.reset();
    }



    @Test
    public void webPageShowsTitleLoadsUrlAndGoesBackThenCloses() {
        // The page takes its title and URL from the intent extras "title" and "url".
        Intent intent = new Intent(app(), WebPageActivity.class).putExtra("title", "帮助").putExtra("url", "http://example.com/help");
        ActivityController<WebPageActivity> page = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        Activity activity = page.get();
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        DWebView web = activity.findViewById(R.id.wv_page);
        assertEquals("http://example.com/help", Host.web(web).getLastLoadedUrl());

        // Two history entries give the back key somewhere to go back to.
        Host.web(web).pushEntryToHistory("http://example.com/help");
        Host.web(web).pushEntryToHistory("http://example.com/help/2");
        // The hardware back key walks the web history: one goBack call, and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, Host.web(web).getGoBackInvocations());
        // The top-bar back button does not call goBack again; it finishes the page.
        activity.findViewById(R.id.top_back).performClick();
        assertEquals(1, Host.web(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageOpensOtherAppsForTheirSchemes() {
        Intent intent = new Intent(app(), WebPageActivity.class).putExtra("url", "http://example.com/pay");
        Activity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        DWebView web = activity.findViewById(R.id.wv_page);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        assertTrue(Host.web(web).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business/?t=1"));
        assertEquals("weixin://dl/business/?t=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // tel: links also leave the web view, as ACTION_VIEW intents.
        assertTrue(Host.web(web).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Ordinary http links return false, so the web view loads them itself.
        assertFalse(Host.web(web).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/next"));
    }

    @Test
    public void navigationPlansTheRouteSpeaksAndEndsOnCancel() {
        // The start (30.0, 120.0) and end (30.25, 120.15) are given as separate latitude and
        // longitude extras.
        Intent intent = new Intent(app(), AMapNavActivity.class).putExtra("start_lat", 30.0).putExtra("start_lng", 120.0)
                .putExtra("end_lat", 30.25).putExtra("end_lng", 120.15);
        ActivityController<AMapNavActivity> nav = Robolectric.buildActivity(AMapNavActivity.class, intent).setup();
        Host.idle();
        // The test fires the TTS init listener itself with SUCCESS; after that, both route
        // messages must be in the spoken list.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertEquals("路径规划成功", spoken.get(0));
        // 31.3 km matches the straight-line distance between the two points: 0.25° of latitude is
        // about 27.8 km and 0.15° of longitude at 30° north about 14.5 km, and sqrt(27.8² + 14.5²)
        // ≈ 31.3.
        assertEquals("开始导航，全程约31.3公里", spoken.get(1));

        ((ViewGroup) nav.get().findViewById(R.id.navi_view)).getChildAt(0).performClick();
        // Clicking the navigation view's first child cancels; within 900 ms of main-looper time it
        // must speak 导航结束 (navigation ended) and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("导航结束", shadowOf(tts).getLastSpokenText());
        assertTrue(nav.get().isFinishing());
    }

    @Test
    public void navigationWithoutAnEndPlansNothing() {
        // There are no end extras, so no route may be planned.
        Intent intent = new Intent(app(), AMapNavActivity.class).putExtra("start_lat", 30.0).putExtra("start_lng", 120.0);
        Robolectric.buildActivity(AMapNavActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Either no TextToSpeech was created, or it spoke nothing within a second.
        assertTrue(tts == null || shadowOf(tts).getSpokenTextList().isEmpty());
    }

    @Test
    public void navigatorOpensTheInstalledMapAppsAtTheDestination() throws Exception {
        ActivityController<MainActivity> main = Host.main();
        // The location permission and both map packages are set up first, so that gd can open AMap
        // and bd can open Baidu Maps.
        Host.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        // The arguments are map code, longitude, latitude: 120.15 becomes lon and 30.25 becomes
        // lat in the AMap URL below.
        js("navigator", "gd,120.15,30.25");
        // The started intent is read only after a position fix at (30.0, 120.0) is delivered.
        locateAt(30.0, 120.0);
        Intent amap = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap://navi?sourceApplication=示例应用&poiname=终点&lat=30.25&lon=120.15&dev=0", amap.getDataString());

        js("navigator", "bd,120.15,30.25");
        locateAt(30.0, 120.0);
        Intent baidu = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // Baidu receives coordinates that differ from the 30.25/120.15 passed in; only their
        // leading digits are checked.
        assertTrue(baidu.getDataString(), baidu.getDataString().startsWith("bdapp://map/direction?destination=latlng:30.256"));
        assertTrue(baidu.getDataString().contains(",120.156"));
    }

    @Test
    public void scanReadsACodeFromTheCameraOrTakesManualInput() throws Exception {
        Host.main();
        Host.grant(Manifest.permission.CAMERA);
        js("scanCode", "");
        // The test builds the UIScan screen itself after the bridge's scanCode call.
        ActivityController<UIScan> scan = Robolectric.buildActivity(UIScan.class).setup();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("PILE-0001", BarcodeFormat.QR_CODE, size.height, size.height);
        // The buffer has the size of a YUV 4:2:0 frame, a full-size luma plane plus half as much
        // chroma; a 640×480 preview, for example, gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written. The code is height×height, so the columns past
                // the height stay white (255), dark modules are 0, and the chroma bytes stay 0.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        // An all-zero frame of the same length holds no code, so the scanner must keep running.
        scan.get().onPreviewFrame(new byte[frame.length], camera);
        assertFalse("an empty frame reads nothing", scan.get().isFinishing());
        scan.get().onPreviewFrame(frame, camera);
        assertTrue(scan.get().isFinishing());
        // The result comes back through the first bridge callback as an escaped JSON string of
        // type scan.
        assertEquals("window.cb1(\"{\\\"result\\\":\\\"PILE-0001\\\",\\\"type\\\":\\\"scan\\\"}\")", Host.answer());

        js("scanCode", "");
        ActivityController<UIScan> manual = Robolectric.buildActivity(UIScan.class).setup();
        // The manual-input button closes the scanner at once; the second callback gets an empty
        // result of type input.
        manual.get().findViewById(R.id.btn_scan_input).performClick();
        assertTrue(manual.get().isFinishing());
        assertEquals("window.cb2(\"{\\\"result\\\":\\\"\\\",\\\"type\\\":\\\"input\\\"}\")", Host.answer());
    }

    @Test
    public void weChatRefreshReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The manifest must list AppRegister as the first receiver for WeChat's refresh action.
        assertEquals(AppRegister.class.getName(),
                app().getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        // There is no assertion after delivery, so the test fails only if receiving the broadcast
        // throws.
        app().sendBroadcast(refresh);
        Host.idle();
    }
}
