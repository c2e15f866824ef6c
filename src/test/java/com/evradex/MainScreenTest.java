/*
 * Drives MainActivity under Robolectric, with a fresh main screen from Host.main() before each
 * test and Host.reset() after. Web failures are fed straight into the main DWebView's
 * WebViewClient, history is set through the shadow from Host.web, and keys go through onKeyDown.
 * Bridge calls come in through Host.js and their replies are read from Host.answer(). Toasts,
 * popups, started activities and process kills are checked through Robolectric shadows.
 */
package com.evradex;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.PopupWindow;

import com.evradex.utils.share.QQShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.evradex.Host.app;
import static com.evradex.Host.js;
import static com.evradex.Host.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: load failure, back, network loss, share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The page the main screen is expected to load: the bundled H5 app, with the build's ORG_CODE
     * as the orgCode parameter.
     */
    private static final String PAGE = "file:////android_asset/VUE-APP/index.html?orgCode=" + BuildConfig.ORG_CODE;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = Host.main();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Sends one back key-down straight to the activity and returns whether onKeyDown consumed it.
     */
    private boolean back() {
        return main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A GET of the url that fails with a host lookup error. */
    private void failGet(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the rest describe a plain GET with no gesture
        // or redirect.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            // -2 equals WebViewClient.ERROR_HOST_LOOKUP, which matches the name-not-resolved
            // description.
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // Calls the client that the activity installed on the main web view, as WebView itself
        // would after a failed load.
        web(Host.mainWeb()).getWebViewClient().onReceivedError((android.webkit.WebView) Host.mainWeb().getView(), request, error);
    }

    @Test
    public void failedPageShowsLoadFailedViewWhoseRefreshReloads() {
        View failed = main.get().findViewById(R.id.view_load_failed);
        // A failed sub-resource (mainFrame false) must not replace the page with the failure view.
        failGet("http://example.com/logo.png", false);
        assertEquals("a failed image leaves the page", View.GONE, failed.getVisibility());
        failGet(PAGE, true);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // Nothing has been loaded yet, so showing the failure view does not retry the page by
        // itself.
        assertNull(web(Host.mainWeb()).getLastLoadedUrl());
        failed.findViewById(R.id.btn_refresh).performClick();
        // Only the refresh button reloads, and it loads PAGE again.
        assertEquals(PAGE, web(Host.mainWeb()).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheH5HistoryElseExitsOnTheSecondPress() {
        web(Host.mainWeb()).pushEntryToHistory(PAGE);
        web(Host.mainWeb()).pushEntryToHistory("file:////android_asset/VUE-APP/index.html#/order/detail");
        // With two history entries, back goes back one step and reports the key as consumed.
        assertTrue(back());
        assertEquals(1, web(Host.mainWeb()).getGoBackInvocations());

        // On the map route, back does not walk the history: the first press only toasts 再按一次退出
        // (press again to exit) and the activity keeps running.
        web(Host.mainWeb()).pushEntryToHistory("file:////android_asset/VUE-APP/index.html#/mapH5/mapH5");
        assertTrue(back());
        assertEquals("the map page does not go back", 1, web(Host.mainWeb()).getGoBackInvocations());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        // The second press finishes the activity and kills the app's own process.
        back();
        assertTrue(main.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lostNetworkIsToasted() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        // While the shadow still reports an active network, a connectivity broadcast must stay
        // silent; Host.idle lets the receiver run.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertNull("a network is still there", ShadowToast.getTextOfLatestToast());
        // With no active network, the next broadcast must toast that the network is disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersQQAndWeChatAndSharesTheLink() throws Exception {
        // The comma-separated arguments are two app ids, a 1, the title and the link; the last
        // assertion shows that the second one becomes QQShareUtil.QQ_APP_ID.
        js("share", "wx01,qq01,1,充电站分享,http://example.com/station/7");
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing WeChat friends must answer the bridge with 分享成功 (share succeeded).
        popup.getContentView().findViewById(R.id.tv_share_wx_friend).performClick();
        assertTrue(Host.answer().contains("分享成功"));

        // QQ is installed first, and the share opened again, before the QQ option is tried.
        Host.install("com.tencent.mobileqq");
        js("share", "wx01,qq01,1,充电站分享,http://example.com/station/7");
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertTrue(Host.answer().contains("分享成功"));
        // The QQ share goes out as an activity intent aimed at the QQ package, with the link and
        // title taken from the share arguments.
        Intent sent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("http://example.com/station/7", sent.getStringExtra("targetUrl"));
        assertEquals("充电站分享", sent.getStringExtra("title"));
        assertEquals("qq01", QQShareUtil.QQ_APP_ID);
    }
}
