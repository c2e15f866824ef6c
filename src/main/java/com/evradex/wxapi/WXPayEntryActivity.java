/*
 * Receives WeChat's payment result. The SDK starts this activity with an intent, handleIntent
 * turns that intent into an onResp callback, and pay responses are passed to PayHelper by their
 * errCode. The activity finishes in onCreate, so it shows nothing of its own.
 */
package com.evradex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evradex.pay.PayHelper;

/**
 * 微信支付结果：微信 SDK 启动本界面送回结果，交给 PayHelper 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built with whatever APP_ID was last set on WeiXinAPIHelper.
        WXAPIFactory.createWXAPI(this, WeiXinAPIHelper.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance can get a new intent here. It is handled the same way but without
        // finish().
        WXAPIFactory.createWXAPI(this, WeiXinAPIHelper.APP_ID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayHelper.instance.onWxPayResult(resp.errCode);
        }
    }
}
