/*
 * Holds one advertisement's image URL, exposed only through its getter.
 */
package com.evradex.bean;

/**
 * 广告信息
 */
public class Advertisting {
    private String advertisingImgUrl;

    public String getAdvertisingImgUrl() {
        return advertisingImgUrl;
    }
}
