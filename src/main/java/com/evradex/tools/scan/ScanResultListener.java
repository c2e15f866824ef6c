/*
 * Scan outcomes: decoded text, a failure message, or a request for manual input.
 */
package com.evradex.tools.scan;

/**
 * 扫码结果
 */
public interface ScanResultListener {
    void onScanSuccess(String result, boolean isCustomInput);

    void onScanFailed(String errMsg);

    void onCustomInput();
}
