package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigation engine (a device-side native engine; the served 10.x SDK no
 * longer fits AMapNavActivity). It reports init success once GPS starts, a route found when a
 * start and an end are given and a failure when not, and navigation started, with one guidance
 * text giving the straight-line distance, on startNavi. Callbacks come on the main thread.
 */
public class AMapNavi {
    private static AMapNavi sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private NaviLatLng mFrom;
    private NaviLatLng mTo;

    /**
     * The context is ignored.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        mListeners.add(listener);
    }

    public boolean startGPS() {
        post(new Event() {
            public void on(AMapNaviListener l) {
                l.onInitNaviSuccess();
            }
        });
        return true;
    }

    /**
     * Does nothing here, whereas the SDK stops its location updates.
     */
    public boolean stopGPS() {
        return true;
    }

    /** Packs the five preferences into a strategy code, one bit each. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost,
                               boolean highSpeed, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0)
                | (highSpeed ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * The waypoints and the strategy are ignored. Any non-empty start and end give the same single
     * route id, 12, where the SDK plans an actual route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean found = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        mFrom = found ? from.get(0) : null;
        mTo = found ? to.get(to.size() - 1) : null;
        post(new Event() {
            public void on(AMapNaviListener l) {
                if (found) {
                    l.onCalculateRouteSuccess(new int[]{12});
                } else {
                    l.onCalculateRouteFailure(2);
                }
            }
        });
        return found;
    }

    public boolean startNavi(final int naviType) {
        if (mFrom == null || mTo == null) {
            return false;
        }
        final String text = String.format("开始导航，全程约%.1f公里", distanceKm(mFrom, mTo));
        post(new Event() {
            public void on(AMapNaviListener l) {
                l.onStartNavi(naviType);
                l.onGetNavigationText(1, text);
            }
        });
        return true;
    }

    /**
     * Only forgets the endpoints, so a later startNavi returns false until calculateDriveRoute
     * succeeds again.
     */
    public void stopNavi() {
        mFrom = null;
        mTo = null;
    }

    public void destroy() {
        mListeners.clear();
        synchronized (AMapNavi.class) {
            sInstance = null;
        }
    }

    private static double distanceKm(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private interface Event {
        void on(AMapNaviListener listener);
    }

    private void post(final Event event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(mListeners)) {
                    event.on(l);
                }
            }
        });
    }
}
