/*
 * Callback for a location result: a LocationBean or failure message.
 */
package com.evradex.utils;

import com.evradex.bean.LocationBean;

public interface OnLocationListener {
    void onLocationSuccess(LocationBean bean);
    void onLocationFailed(String msg);
}
