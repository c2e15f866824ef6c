/*
 * Robolectric tests of the HTTP layer against a JDK HttpServer on a free local port. Each test
 * sets the status and body that the server will send, makes a request through MyOkHttpClient, and
 * waits with Host.until until the listener puts something into result. The server handler records
 * the last request body and the HEAD-TOKEN header so tests can check what was sent. Other tests
 * cover PostEntry's plain form, TypeConvert parsing and CookieManager's handling of Set-Cookie.
 */
package com.evradex;

import com.evradex.model.bean.AdvertisingResponse;
import com.evradex.model.bean.UpgradeBean;
import com.evradex.network.http.BaseBean;
import com.evradex.network.http.CookieManager;
import com.evradex.network.http.MyHttpResponseListener;
import com.evradex.network.http.MyOkHttpClient;
import com.evradex.network.http.PostEntry;
import com.evradex.utils.HMacMD5;
import com.evradex.utils.TypeConvert;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** MyOkHttpClient's parsing of the header/body answer, PostEntry's two forms, TypeConvert, cookies. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    /**
     * status and response must be set before each request, because the server handler reads them
     * on its own thread.
     */
    private int status;
    private String response;
    /**
     * The handler writes these two fields for every request, and token is null when the header is
     * absent.
     */
    private String request;
    private String token;
    /**
     * Null means no answer yet. A test that makes a second request resets it to null, because
     * until waits for non-null.
     */
    private Object result;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            token = exchange.getRequestHeaders().getFirst("HEAD-TOKEN");
            byte[] body = response.getBytes(StandardCharsets.UTF_8);
            // Sending the exact body length gives the client a fixed-length answer.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each callback writes into result: a parsed object, a raw string, or the Integer status code
     * on failure.
     */
    private MyOkHttpClient client(int isSec) {
        return new MyOkHttpClient(new MyHttpResponseListener() {
            @Override
            protected void onResponseSuccess(Object response) {
                result = response;
            }

            @Override
            protected void onResponseSuccess(String response) {
                result = response;
            }

            @Override
            protected void onResponseFailed(int statusCode, String response) {
                result = statusCode;
            }
        }, isSec, 0);
    }

    /** Posts one parameter as the presenters do and waits for the listener's answer. */
    private Object post(int status, String response, Class<?> type, int isSec) {
        this.status = status;
        this.response = response;
        HashMap<String, String> params = new HashMap<>();
        params.put("versionNo", "1.0.2");
        // The single parameter versionNo = 1.0.2 is what the tests later look for in the sent
        // body.
        client(isSec).post(url(), type, params);
        Host.until(() -> result != null);
        return result;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @Test
    public void objectBodyIsParsedWithTheHeadersCodeAndMessage() throws Exception {
        UpgradeBean bean = (UpgradeBean) post(200, "{\"header\":{\"resultCode\":0,\"resultDesc\":\"ok\"},"
                + "\"body\":{\"versionNo\":\"1.0.3\",\"h5VersionNo\":\"20.09.01.01\"}}", UpgradeBean.class, 0);
        assertEquals(0, bean.getCode());
        assertEquals("ok", bean.getMessage());
        assertEquals("1.0.3", bean.getVersionNo());
        assertEquals("20090101", bean.getH5VersionNo());
        JSONObject sent = new JSONObject(request);
        assertEquals("580", sent.getJSONObject("header").getString("businessID"));
        assertEquals("1.0.2", sent.getJSONObject("body").getString("versionNo"));

        result = null;
        // A GET with null parameters still gets its answer parsed into the bean.
        client(0).get(url(), UpgradeBean.class, null);
        Host.until(() -> result != null);
        assertEquals("a GET answer is parsed as a POST's", "1.0.3", ((UpgradeBean) result).getVersionNo());
    }

    @Test
    public void cookiesAreStoredAndSentBackEvenWhenCleared() {
        // Two Set-Cookie values are stored, and the next connection sends them joined by ";" with
        // no space and with the Path attribute left out. An empty JSESSIONID then makes the stored
        // session id empty.
        List<String> cookies = new ArrayList<>(Arrays.asList("JSESSIONID=s1; Path=/", "rememberMe=r1"));
        CookieManager.getCookie(connection(cookies), Host.app());
        HttpURLConnection next = connection(null);
        CookieManager.setCookie(next, Host.app());
        assertEquals("JSESSIONID=s1;rememberMe=r1", next.getRequestProperty("cookie"));
        cookies.set(0, "JSESSIONID=; Path=/");
        CookieManager.getCookie(connection(cookies), Host.app());
        assertEquals("", CookieManager.getSessionId(Host.app()));
    }

    private static HttpURLConnection connection(List<String> setCookies) {
        return new HttpURLConnection(null) {
            public Map<String, List<String>> getHeaderFields() {
                return Collections.singletonMap("Set-Cookie", setCookies);
            }

            public void connect() {
            }

            public void disconnect() {
            }

            public boolean usingProxy() {
                return false;
            }
        };
    }

    @Test
    public void arrayBodyIsParsedIntoTheListField() {
        // A body that is an array fills the response's list, keeping the order of the entries.
        AdvertisingResponse res = (AdvertisingResponse) post(200, "{\"header\":{\"resultCode\":0,\"resultDesc\":\"\"},"
                + "\"body\":[{\"advertisingImgUrl\":\"http://a/1.png\"},{\"advertisingImgUrl\":\"http://a/2.png\"}]}", AdvertisingResponse.class, 0);
        assertEquals(2, res.getAdvertisings().size());
        assertEquals("http://a/2.png", res.getAdvertisings().get(1).getAdvertisingImgUrl());
    }

    @Test
    public void answerWithoutBodyGivesAnEmptyBeanWithNoCode() {
        // A header with resultCode 500 and no body gives a bean with code -1 and an empty message,
        // so the header's values are not copied when the body is missing.
        BaseBean bean = (BaseBean) post(200, "{\"header\":{\"resultCode\":500,\"resultDesc\":\"系统繁忙\"}}", UpgradeBean.class, 0);
        assertEquals(-1, bean.getCode());
        assertEquals("", bean.getMessage());
        assertNull(((UpgradeBean) bean).getVersionNo());
    }

    @Test
    public void failingStatusReachesOnResponseFailed() {
        // A non-success status reaches onResponseFailed, and result holds the boxed 404.
        assertEquals(404, post(404, "not found", UpgradeBean.class, 0));
    }

    @Test
    public void securedPostSignsTheBodyString() throws Exception {
        // With isSec 1, the body is sent as a JSON string rather than an object. The header
        // carries a four-character nonce, and its sign is HMacMD5 of body + timestamp + nonce.
        post(200, "{\"header\":{\"resultCode\":0,\"resultDesc\":\"\"},\"body\":{}}", UpgradeBean.class, 1);
        JSONObject sent = new JSONObject(request);
        JSONObject header = sent.getJSONObject("header");
        String body = sent.getString("body");
        assertEquals("1.0.2", new JSONObject(body).getString("versionNo"));
        assertEquals(4, header.getString("nonce").length());
        assertEquals(HMacMD5.encode(body + header.getString("timestamp") + header.getString("nonce")), header.getString("sign"));
    }

    @Test
    public void rawPostReturnsTheResponseWithTheToken() {
        status = 200;
        response = "{\"raw\":true}";
        // The raw post sends its body verbatim and its token as HEAD-TOKEN, and the answer comes
        // back as a string. A 500 reaches the failure callback, and an empty token sends no
        // header.
        client(0).post(url(), "tk1", "{\"q\":1}");
        Host.until(() -> result != null);
        assertEquals("{\"raw\":true}", result);
        assertEquals("{\"q\":1}", request);
        assertEquals("tk1", token);
        result = null;
        status = 500;
        client(0).post(url(), "", "{}");
        Host.until(() -> result != null);
        assertEquals(500, result);
        assertNull(token);
    }

    @Test
    public void postEntryPlainFormHasHeaderAndBodyObjects() throws Exception {
        PostEntry entry = new PostEntry();
        // With setCommon(0, 0) the body is an object and the header's sign is null.
        entry.setCommon(0, 0);
        entry.addParam("k", "v");
        JSONObject json = new JSONObject(entry.params2Json());
        assertEquals("v", json.getJSONObject("body").getString("k"));
        assertTrue(json.getJSONObject("header").isNull("sign"));
    }

    @Test
    public void typeConvertTruncatesAndDefaults() {
        assertEquals(3, TypeConvert.toInt("3.9"));
        assertEquals(-3, TypeConvert.toInt("-3.9"));
        assertEquals(0, TypeConvert.toInt("abc"));
        assertEquals(0, TypeConvert.toInt(null));
        assertEquals(0.0, TypeConvert.toDouble(""), 0);
        assertEquals(120.15, TypeConvert.toDouble("120.15"), 0);
        try {
            TypeConvert.toDouble("12o.1");
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
