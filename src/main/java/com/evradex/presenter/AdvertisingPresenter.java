/*
 * Posts the organization and business codes to the advertising endpoint, then hands the parsed
 * advertisement list or a failure message to the view. A response with a nonzero code counts as
 * failure even when the HTTP request succeeded, and the server's message goes to the view.
 */
package com.evradex.presenter;

import android.content.Context;

import com.evradex.BuildConfig;
import com.evradex.model.bean.AdvertisingResponse;
import com.evradex.network.http.BaseBean;
import com.evradex.network.http.MyHttpResponseListener;
import com.evradex.network.http.MyOkHttpClient;
import com.evradex.views.interfaces.IGetAdvertisingView;

import java.util.HashMap;

/**
 * 获取启动页广告
 */
public class AdvertisingPresenter {
    public static final String URL_ADVERTISING = BuildConfig.HOST_URL + "/app/advertising";

    private final IGetAdvertisingView mView;

    public AdvertisingPresenter(Context context, IGetAdvertisingView view) {
        mView = view;
    }

    public void getAdvertising() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orgCode", BuildConfig.ORG_CODE);
        params.put("businessCode", BuildConfig.BUSSINESS_CODE);
        new MyOkHttpClient(new MyHttpResponseListener() {
            @Override
            protected void onResponseSuccess(Object response) {
                // The cast holds because post below asks for the response to be parsed into
                // AdvertisingResponse.
                AdvertisingResponse res = (AdvertisingResponse) response;
                if (res.getCode() != BaseBean.CODE_SUCCESS) {
                    mView.onGetAdvertisingFailed(res.getMessage());
                    return;
                }
                mView.onGetAdvertisingSuccess(res.getAdvertisings());
            }

            @Override
            protected void onResponseFailed(int statusCode, String response) {
                // Transport or HTTP failures reach the view as status and body joined by a colon,
                // e.g. "500:" followed by the body.
                mView.onGetAdvertisingFailed(statusCode + ":" + response);
            }
        }, 1, 0).post(URL_ADVERTISING, AdvertisingResponse.class, params);
    }
}
