/*
 * Wraps the response body string sent back to the web page.
 */
package com.evradex.bean;

/**
 * 返回给 H5 的网络请求结果
 */
public class H5HttpResponse {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
