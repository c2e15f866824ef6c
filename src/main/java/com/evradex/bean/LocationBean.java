/*
 * Latitude and longitude are kept as text, not numbers; both are set once in the constructor and
 * read through getters.
 */
package com.evradex.bean;

/**
 * 定位结果（GCJ-02 经纬度）
 */
public class LocationBean {
    private String latitude;
    private String longitude;

    public LocationBean(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
