package com.evradex.views.interfaces;

import com.evradex.model.bean.UpgradeBean;

/**
 * Receives the answer of the upgrade check.
 */
public interface IUpgradeView {
    /**
     * Delivers the result of the upgrade check and its data.
     */
    void onGetUpgradeSuccess(boolean needUpgrade, UpgradeBean bean);

    /**
     * Reports why the upgrade check failed.
     */
    void onGetUpgradeFailed(String message);
}
