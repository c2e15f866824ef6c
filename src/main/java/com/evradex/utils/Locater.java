/*
 * Singleton that requests updates from every enabled non-passive provider and reports the first
 * fix to a single listener. If no fix arrives within mTimeout milliseconds, it reports a timeout
 * failure instead. The first fix and the timeout each cancel the other, and all callbacks run on
 * the main thread. Coordinates are passed on exactly as the providers give them.
 */
package com.evradex.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evradex.bean.LocationBean;
import com.evradex.common.YkcApp;

/**
 * 定位：通过系统 LocationManager 取第一个定位结果，超时未定位到则失败
 */
public class Locater {
    private static Locater sInstance;

    private LocationManager mLocationManager;
    private OnLocationListener mListener;
    /**
     * In milliseconds, 10 seconds by default; only setTimeout with a positive value changes it.
     */
    private int mTimeout = 10000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancels the timeout and unregisters from every provider, so only the first fix from
            // any provider is delivered.
            mHandler.removeCallbacks(mTimeoutTask);
            mLocationManager.removeUpdates(this);
            if (mListener != null) {
                mListener.onLocationSuccess(new LocationBean(String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Unregisters before reporting, so no fix can follow the timeout failure.
            stopLocate();
            if (mListener != null) {
                mListener.onLocationFailed("定位超时");
            }
        }
    };

    public static synchronized Locater getInstance() {
        if (sInstance == null) {
            sInstance = new Locater();
        }
        return sInstance;
    }

    public void initialLoation() {
        mLocationManager = (LocationManager) YkcApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * @param timeout 毫秒，不大于 0 时不变
     */
    public void setTimeout(int timeout) {
        if (timeout > 0) {
            mTimeout = timeout;
        }
    }

    public void setLocationListener(OnLocationListener listener) {
        mListener = listener;
    }

    public void startLocate() {
        // Fetches the system service on first use, so startLocate works without an earlier
        // initialLoation call.
        if (mLocationManager == null) {
            initialLoation();
        }
        // Clears any earlier request and pending timeout, so repeated starts don't stack listeners
        // or timers.
        stopLocate();
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                // The passive provider is skipped; each other enabled provider is asked for
                // updates every second with no minimum distance.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 1000, 0, mLocationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A missing location permission ends here, and no timeout is scheduled.
            mListener.onLocationFailed(e.getMessage());
            return;
        }
        // The timer starts only after every provider is registered; with the default, failure
        // comes 10000 ms later.
        mHandler.postDelayed(mTimeoutTask, mTimeout);
    }

    public void stopLocate() {
        mHandler.removeCallbacks(mTimeoutTask);
        // Works even before the first start, when no manager exists yet.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
}
