package com.evradex.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend at BuildConfig.HOST_URL (a server that can't be had here). An
 * in-process HTTP server on 127.0.0.1, reached through the JVM's http.proxyHost/http.proxyPort so
 * that the app keeps its host name. It answers the upgrade check and the advertising list in the
 * {"header":{"resultCode","resultDesc"},"body":...} form, and serves the APK, the ad image and the
 * H5 package zip. Its data is backend.properties beside it; a test may change the public fields.
 */
public class Backend {
    public static final String HOST = "http://gw3.evcharge.example";

    public String appVersionNo;
    public String updateContent;
    public String forceUpdate;
    public String h5VersionNo;
    public String adImages;
    /** Space-separated parts of paths answered with 404, to make a download or a check fail. */
    public String failing = "";

    private final HttpServer server;

    private Backend() throws IOException {
        Properties data = new Properties();
        try (InputStream in = Backend.class.getResourceAsStream("backend.properties")) {
            data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        appVersionNo = data.getProperty("app.versionNo");
        updateContent = data.getProperty("app.updateContent");
        forceUpdate = data.getProperty("app.forceUpdate");
        h5VersionNo = data.getProperty("h5.versionNo");
        adImages = data.getProperty("ad.images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server and points the JVM's HTTP proxy at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (isFailing(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/app/checkUpgrade")) {
            JsonObject params = bodyOf(request);
            boolean newer = compareVersions(appVersionNo, params.get("versionNo").getAsString()) > 0;
            JsonObject body = new JsonObject();
            body.addProperty("versionNo", appVersionNo);
            body.addProperty("releaseUrl", HOST + "/files/app-" + appVersionNo + ".apk");
            body.addProperty("updateContent", updateContent);
            body.addProperty("isUpdateFlag", newer ? "1" : "0");
            body.addProperty("isForceUpdateFlag", forceUpdate);
            body.addProperty("terminalType", params.get("terminalType").getAsString());
            body.addProperty("h5VersionNo", h5VersionNo);
            body.addProperty("h5Url", HOST + "/files/h5-" + h5VersionNo + ".zip");
            sendJson(exchange, body);
        } else if (path.equals("/app/advertising")) {
            StringBuilder body = new StringBuilder("[");
            for (String image : adImages.split(",")) {
                body.append(body.length() > 1 ? "," : "")
                        .append("{\"advertisingImgUrl\":\"").append(HOST).append("/files/").append(image.trim()).append("\"}");
            }
            sendJson(exchange, JsonParser.parseString(body + "]"));
        } else if (path.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", ("APK " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            try (InputStream in = Backend.class.getResourceAsStream(path.substring("/files/".length()))) {
                send(exchange, 200, "image/png", readAll(in));
            }
        } else if (path.endsWith(".zip")) {
            send(exchange, 200, "application/zip", h5Package(path));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean isFailing(String path) {
        for (String part : failing.split(" ")) {
            if (!part.isEmpty() && path.contains(part)) return true;
        }
        return false;
    }

    /** The request's body, in either of PostEntry's forms: an object, or a JSON string of one. */
    private static JsonObject bodyOf(byte[] request) {
        JsonElement body = JsonParser.parseString(new String(request, StandardCharsets.UTF_8))
                .getAsJsonObject().get("body");
        return body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()).getAsJsonObject() : body.getAsJsonObject();
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static byte[] h5Package(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("VUE-APP/index.html"));
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>示例应用 " + path
                    + "</title></head><body><h1>示例应用</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        JsonObject header = new JsonObject();
        header.addProperty("resultCode", 0);
        header.addProperty("resultDesc", "成功");
        JsonObject answer = new JsonObject();
        answer.add("header", header);
        answer.add("body", body);
        send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
