/*
 * Holds a web page's request URL, body and token, read through getters; with no setters, the
 * fields can be filled only through reflection.
 */
package com.evradex.bean;

/**
 * H5 发起的网络请求：url、请求数据和 token
 */
public class H5HttpRequest {
    private String url;
    private String data;
    private String token;

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
