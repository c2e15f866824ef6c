package com.evradex.views.interfaces;

import com.evradex.bean.Advertisting;

import java.util.List;

/**
 * Receives the advertising list shown on the splash.
 */
public interface IGetAdvertisingView {
    /**
     * Delivers the advertising list for the splash.
     */
    void onGetAdvertisingSuccess(List<Advertisting> adList);

    /**
     * Reports why the advertising list could not be fetched.
     */
    void onGetAdvertisingFailed(String message);
}
