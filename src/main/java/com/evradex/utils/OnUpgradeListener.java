/*
 * Callback with two outcomes: skip, or proceed with a URL.
 */
package com.evradex.utils;

public interface OnUpgradeListener {
    void skipUpgrade();
    void goUpgrade(String url);
}
