/*
 * Posts the current version name, a terminal type and the organization and business codes to the
 * upgrade-check endpoint. It then tells the view whether an update exists and passes the full
 * bean. A nonzero code is reported as a failure carrying the server's message.
 */
package com.evradex.presenter;

import android.content.Context;

import com.evradex.BuildConfig;
import com.evradex.model.bean.UpgradeBean;
import com.evradex.network.http.BaseBean;
import com.evradex.network.http.MyHttpResponseListener;
import com.evradex.network.http.MyOkHttpClient;
import com.evradex.views.interfaces.IUpgradeView;

import java.util.HashMap;

/**
 * 检查 App 升级（同时返回 H5 资源包的版本）
 */
public class UpgradePresenter {
    public static final String URL_CHECK_UPGRADE = BuildConfig.HOST_URL + "/app/checkUpgrade";

    private final IUpgradeView mView;

    public UpgradePresenter(Context context, IUpgradeView view) {
        mView = view;
    }

    public void doCheckUpgrde(String versionName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionNo", versionName);
        // Terminal type is always sent as the fixed string "1".
        params.put("terminalType", "1");
        params.put("orgCode", BuildConfig.ORG_CODE);
        params.put("businessCode", BuildConfig.BUSSINESS_CODE);
        new MyOkHttpClient(new MyHttpResponseListener() {
            @Override
            protected void onResponseSuccess(Object response) {
                UpgradeBean bean = (UpgradeBean) response;
                if (bean.getCode() != BaseBean.CODE_SUCCESS) {
                    mView.onGetUpgradeFailed(bean.getMessage());
                    return;
                }
                // Only an isUpdateFlag of exactly "1" means an update is available; null or any
                // other value means none. The bean is passed either way, so the view can read its
                // other fields.
                mView.onGetUpgradeSuccess("1".equals(bean.getIsUpdateFlag()), bean);
            }

            @Override
            protected void onResponseFailed(int statusCode, String response) {
                // Network or HTTP failures arrive as status and body joined by a colon.
                mView.onGetUpgradeFailed(statusCode + ":" + response);
            }
        }, 1, 0).post(URL_CHECK_UPGRADE, UpgradeBean.class, params);
    }
}
