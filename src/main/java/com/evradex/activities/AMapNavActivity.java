/*
 * Runs a driving navigation screen with the AMap navigation SDK, between one start point and one
 * end point passed in the launching intent's extras. onCreate reads the coordinates into
 * mStartList and mEndList, wires up the AMapNaviView and registers NAVListener on the shared
 * AMapNavi instance. When the SDK reports successful initialisation, NAVListener requests a drive
 * route, and a successful route starts navigation at once. Most SDK callbacks do nothing; a few
 * pass fixed or SDK-supplied text to mTtsController.playText. The lifecycle methods forward to the
 * map view and mTtsController, and onDestroy stops navigation and GPS before destroying the
 * navigator.
 */
package com.evradex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.evradex.R;

import java.util.ArrayList;
import java.util.List;

public class AMapNavActivity extends Activity {

    /**
     * Obtained in onCreate, then stopped and destroyed in onDestroy.
     */
    private AMapNavi mAMapNavi;
    private TTSController mTtsController;
    private AMapNaviView mAMapNaviView;
    /**
     * Each list gets at most one point, added in onCreate. onInitNaviSuccess uses them as origin
     * and destination and does nothing if either list is empty.
     */
    private List<NaviLatLng> mStartList = new ArrayList<>();
    private List<NaviLatLng> mEndList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_amap_nav);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStartList.clear();
            mEndList.clear();
            // A missing key leaves its coordinate at 0, and a point is added only when both of its
            // coordinates are strictly greater than 0. For example, start_lat 31.2 with no
            // start_lng leaves mStartList empty, so no route is ever requested.
            double startLat = 0, startLng = 0,
                    endLat = 0, endLng = 0;
            if (bundle.containsKey("start_lat"))
                startLat = bundle.getDouble("start_lat");
            if (bundle.containsKey("start_lng"))
                startLng = bundle.getDouble("start_lng");
            if (bundle.containsKey("end_lat"))
                endLat = bundle.getDouble("end_lat");
            if (bundle.containsKey("end_lng"))
                endLng = bundle.getDouble("end_lng");
            if (startLat > 0 && startLng > 0)
                mStartList.add(new NaviLatLng(startLat, startLng));
            if (endLat > 0 && endLng > 0)
                mEndList.add(new NaviLatLng(endLat, endLng));
        }
        mAMapNaviView = findViewById(R.id.navi_view);
        // The map view must get onCreate with the saved state before it is used; onResume, onPause
        // and onDestroy below forward the matching calls.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(new NavViewListener());
        mAMapNaviView.setNaviMode(0);
        mTtsController = new TTSController(this);
        // The navigator is fetched with the application context rather than the activity.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // From here NAVListener drives route calculation; it starts in onInitNaviSuccess.
        mAMapNavi.addAMapNaviListener(new NAVListener());
        mAMapNavi.startGPS();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTtsController.onSpeakResumed();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTtsController.onSpeakPaused();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the view first, then mTtsController, then navigation and GPS are stopped
        // before the navigator itself is destroyed.
        mAMapNaviView.onDestroy();
        mTtsController.destroy();
        mAMapNavi.stopNavi();
        mAMapNavi.stopGPS();
        mAMapNavi.destroy();
    }

    private class NavViewListener implements AMapNaviViewListener {

        @Override
        public void onNaviSetting() {
        }

        @Override
        public void onNaviCancel() {
            mTtsController.playText("导航结束");
            // The delay gives playText 800 ms before finish leads to onDestroy, which destroys
            // mTtsController.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }

        @Override
        public void onNaviMapMode(int i) {

        }

        @Override
        public void onNaviTurnClick() {

        }

        @Override
        public void onNextRoadClick() {

        }

        @Override
        public void onScanViewButtonClick() {

        }

        @Override
        public void onLockMap(boolean b) {

        }

        /**
         * Returning false leaves the back click unconsumed by this listener.
         */
        @Override
        public boolean onNaviBackClick() {
            return false;
        }

        @Override
        public void onNaviViewLoaded() {
        }
    }


    private class NAVListener implements AMapNaviListener {

        @Override
        public void onInitNaviSuccess() {
            if (mStartList.size() < 1 || mEndList.size() < 1) return;  // 起点终点列表都要有点
            // The strategy defaults to 0 and stays 0 if strategyConvert throws. Otherwise it is
            // the code the SDK returns for this flag combination, in which only the first flag is
            // set.
            int strategy = 0;
            try {
                strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No waypoints are passed. The outcome arrives in onCalculateRouteSuccess or
            // onCalculateRouteFailure.
            mAMapNavi.calculateDriveRoute(mStartList, mEndList, null, strategy);
        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

        }

        @Override
        public void onGetNavigationText(int type, String text) {
            // Guidance text from the SDK goes straight to playText and the type is ignored; the
            // one-argument overload below does nothing with its text.
            mTtsController.playText(text);
        }

        @Override
        public void onGetNavigationText(String text) {

        }

        @Override
        public void onEndEmulatorNavi() {
            // This callback and the arrival, route-failure, yaw and jam callbacks below each pass
            // one fixed message to playText.
            mTtsController.playText("导航结束");
        }

        @Override
        public void onArriveDestination() {
            mTtsController.playText("您已到达目的地");
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // Navigation starts with type 1 as soon as a route is computed; the ids in the array
            // are not read.
            mTtsController.playText("路径规划成功");
            mAMapNavi.startNavi(1);
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            mTtsController.playText("路径计算失败，请检查网络或输入参数");
        }

        @Override
        public void onReCalculateRouteForYaw() {
            mTtsController.playText("您已偏离航向");
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            mTtsController.playText("前方路线拥堵，路线重新规划");
        }

        /**
         * The callbacks from here on do nothing; they exist only to satisfy AMapNaviListener.
         */
        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }
    }
}
