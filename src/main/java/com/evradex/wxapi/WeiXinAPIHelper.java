/*
 * Wraps one process-wide WeChat API object used for registration, requests and web page sharing.
 * setAppId must come before setContext, which builds the API with that id and registers it.
 * isUseAble then reports whether registration succeeded and WeChat is installed. sendReq and
 * doShare use the API that setContext built, so they need setContext to have run first.
 */
package com.evradex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evradex.BuildConfig;

/**
 * 微信分享和支付
 */
public class WeiXinAPIHelper {
    /**
     * Public and mutable. WXPayEntryActivity reads it when it builds its own API. It is empty
     * until setAppId is called.
     */
    public static String APP_ID = "";

    private static WeiXinAPIHelper sInstance;

    private IWXAPI mApi;
    private boolean mRegistered;

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized WeiXinAPIHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WeiXinAPIHelper();
        }
        return sInstance;
    }

    /**
     * 用当前的 APP_ID 注册到微信
     */
    public void setContext(Context context) {
        // The application context keeps the API from holding an activity. The true argument is the
        // SDK's signature-check flag.
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        // The registration result is kept for isUseAble. Calling setContext again replaces the API
        // and registers again.
        mRegistered = mApi.registerApp(APP_ID);
    }

    /**
     * 已注册且安装了微信
     */
    public boolean isUseAble() {
        return mApi != null && mRegistered && mApi.isWXAppInstalled();
    }

    public boolean sendReq(BaseReq req) {
        return mApi.sendReq(req);
    }

    /**
     * @param scene SendMessageToWX.Req.WXSceneSession（好友）或 WXSceneTimeline（朋友圈）
     */
    public void doShare(Activity activity, String url, String title, String content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is optional. If decoding gives null, the message is sent without one.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), BuildConfig.WX_SHARE_ICON);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction name differ from call to call.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The boolean that sendReq returns is not passed back to the caller.
        sendReq(req);
    }
}
