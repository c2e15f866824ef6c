/*
 * Registers the app ID from WeiXinAPIHelper with the WeChat open SDK each time this receiver gets
 * a broadcast, through an IWXAPI created fresh each time with no app ID of its own.
 */
package com.evradex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evradex.wxapi.WeiXinAPIHelper;

/**
 * description :应用注册到微信平台
 */

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        /** 注册应用到微信 **/
        msgApi.registerApp(WeiXinAPIHelper.APP_ID);
    }
}
