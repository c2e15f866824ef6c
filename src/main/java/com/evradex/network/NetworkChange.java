/*
 * Singleton broadcast receiver that, on each connectivity-change broadcast, works out whether a
 * connected active network exists. It passes that to every registered listener along with the
 * current Wi-Fi state and three fixed Wi-Fi state constants. Listeners are added and removed
 * through the singleton. Registering the receiver with the system is not done in this class.
 */
package com.evradex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播：每次网络变化通知所有监听者；没有可用网络时 netWorkState 等于 wifiStateDisabled
 */
public class NetworkChange extends BroadcastReceiver {
    private static NetworkChange sInstance;

    private final List<OnNetWorkChange> mListeners = new ArrayList<>();

    public static synchronized NetworkChange getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkChange();
        }
        return sInstance;
    }

    public void setOnNetWorkChange(OnNetWorkChange listener) {
        // Duplicate registrations are ignored, so each listener hears a change once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void delOnNetWorkChange(OnNetWorkChange listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected active network maps to WIFI_STATE_ENABLED; anything else, including no
        // active network, maps to WIFI_STATE_DISABLED. The Wi-Fi constants serve here as a
        // connected flag.
        int netWorkState = info != null && info.isConnected()
                ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED;
        // Iterating over a copy lets a listener unregister itself inside onChange without a
        // ConcurrentModificationException.
        for (OnNetWorkChange listener : new ArrayList<>(mListeners)) {
            // Only the first and last arguments change between calls. The middle three are always
            // the same constants, passed so listeners can compare the Wi-Fi state against them.
            listener.onChange(wm.getWifiState(), WifiManager.WIFI_STATE_ENABLING,
                    WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_DISABLING, netWorkState);
        }
    }

    public interface OnNetWorkChange {
        void onChange(int wifiState, int wifiStateEnabling, int wifiStateDisabled, int wifiStateDisabling, int netWorkState);
    }
}
