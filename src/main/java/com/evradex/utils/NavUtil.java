/*
 * Opens navigation to a destination, either in an external map app chosen by a type tag or in the
 * in-app AMapNavActivity. The typed startNavigate first gets one location fix through getLocation.
 * It then builds a deep-link URI with getGdMapUri or getBaiduMapUri (after gd2BD conversion for
 * "bd") and starts it, or it passes start and end coordinates as intent extras to AMapNavActivity.
 * getInstalledMaps reports which of the two tags, "gd" and "bd", have a matching app on the
 * device. In startNavigate and doStartNavigate, the destination longitude comes before the
 * destination latitude.
 */
package com.evradex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.evradex.activities.AMapNavActivity;
import com.evradex.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class NavUtil {

    public static void startNavigate(final String type, final Context context, final double endLng, final double endLat) {
        // Zero or negative destination coordinates are rejected up front, so nothing happens for
        // points south of the equator or west of the prime meridian.
        if (!(endLng <= 0) && !(endLat <= 0)) {
            getLocation(new OnLocationListener() {
                @Override
                public void onLocationFailed(String msg) {

                }

                @Override
                public void onLocationSuccess(LocationBean bean) {
                    double lat = TypeConvert.toDouble(bean.getLatitude());
                    double lng = TypeConvert.toDouble(bean.getLongitude());
                    if ("gd".equals(type)) {
                        openGaoDeMap(context, lat, lng, endLat, endLng, "终点");
                    } else if ("bd".equals(type)) {
                        // Both ends are converted with gd2BD before they are passed on, while the
                        // "gd" branch above uses the raw coordinates.
                        LatLng point = gd2BD(lat, lng);
                        LatLng endPoint = gd2BD(endLat, endLng);
                        openBaiduMap(context, point.latitude, point.longitude, "", endPoint.latitude, endPoint.longitude, "终点");
                    } else {
                        // Any other tag opens AMapNavActivity, which is started only from an
                        // Activity; with any other context nothing is launched.
                        if (context instanceof Activity) {
                            startNavigate((Activity) context, lat, lng, endLng, endLat);
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts the start and end coordinates into extras under start_lat, start_lng, end_lat and
     * end_lng, then starts AMapNavActivity.
     */
    public static void startNavigate(Activity activity, double startLat, double startLng, double endLng, double endLat) {
        Intent intent = new Intent();
        intent.putExtra("start_lat", startLat);
        intent.putExtra("start_lng", startLng);
        intent.putExtra("end_lat", endLat);
        intent.putExtra("end_lng", endLng);
        intent.setClass(activity, AMapNavActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Delivers one fix: the locater is stopped as soon as a success arrives, while failures are
     * forwarded without stopping it. The wrapping listener is installed before startLocate is
     * called.
     */
    public static void getLocation(final OnLocationListener listener) {
        Locater.getInstance().setLocationListener(new OnLocationListener() {
            @Override
            public void onLocationFailed(String msg) {
                listener.onLocationFailed(msg);
            }

            @Override
            public void onLocationSuccess(LocationBean bean) {
                Locater.getInstance().stopLocate();
                listener.onLocationSuccess(bean);
            }
        });
        Locater.getInstance().startLocate();
    }

    /**
     * Builds the same extras as startNavigate(Activity, ...) but starts from any Context.
     */
    public static void doStartNavigate(Context context, double startLat, double startLng, double endLng, double endLat) {
        Intent intent= new Intent();
        intent.putExtra("start_lat", startLat);
        intent.putExtra("start_lng", startLng);
        intent.putExtra("end_lat", endLat);
        intent.putExtra("end_lng", endLng);
        intent.setClass(context, AMapNavActivity.class);
        context.startActivity(intent);
    }

    public static ArrayList<String> getInstalledMaps(Context context) {
        ArrayList<String> list = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        if (pinfo != null) {
            // The scan ends once two tags are found. Since package names are unique, each tag
            // appears at most once, in PackageManager listing order. An empty list means neither
            // package is installed.
            for (int i = 0; i < pinfo.size() && list.size() < 2; i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.autonavi.minimap".equals(pn)) {
                    list.add("gd");
                }
                if ("com.baidu.BaiduMap".equals(pn)) {
                    list.add("bd");
                }
            }
        }
        return list;
    }

    public static void openBaiduMap(Context context, double startLat, double startLng, String startName, double endLat, double endLng, String endName) {
        try {
            Intent intent = Intent.parseUri(getBaiduMapUri(String.valueOf(startLat), String.valueOf(startLng), startName, String.valueOf(endLat), String.valueOf(endLng), endName, "", ""), 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBaiduMapUri(String slat, String slng, String sname, String elat, String elng, String ename, String city, String src) {
        return String
                .format("intent://map/direction?destination=latlng:%1$s,%2$s|name:%3$s&mode=driving&" +
                        "region=%4$s&src=%5$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", elat,
                        elng, ename, city, src);
    }

    /**
     * The VIEW intent is pinned to one package, so only that app can handle the androidamap URI.
     * Failures are logged and swallowed.
     */
    public static void openGaoDeMap(Context context, double startLat, double startLng, double endLat, double endLng, String poiName) {
        try {
            String uri = getGdMapUri("示例应用", String.valueOf(startLat), String.valueOf(startLng), "我的位置", String.valueOf(endLat), String.valueOf(endLng), poiName);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getGdMapUri(String sname, String slat, String slng, String pname, String elat, String elng, String ename) {
        return String
                .format("androidamap://navi?sourceApplication=%1$s&poiname=%2$s&lat=%3$s&lon=%4$s&dev=0", sname,
                        ename, elat, elng);
    }

    /**
     * Treats the input as CoordType.COMMON and returns whatever point the CoordinateConverter
     * produces.
     */
    public static LatLng gd2BD(double lat, double lng){
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new LatLng(lat, lng));
        return converter.convert();
    }
}
