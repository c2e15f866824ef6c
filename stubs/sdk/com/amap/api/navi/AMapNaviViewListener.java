package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's view listener, with the methods AMapNavActivity
 * overrides (the served 10.x SDK no longer fits it).
 */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    boolean onNaviBackClick();

    void onNaviViewLoaded();
}
