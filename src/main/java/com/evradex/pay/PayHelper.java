/*
 * Starts Alipay or WeChat Pay and reports a success flag with a message to a PayListener. Alipay's
 * call blocks, so it runs on a new thread and posts its result to the main thread. WeChat answers
 * asynchronously: doWxPay stores the listener, and onWxPayResult must later be called with
 * WeChat's error code to deliver the result and clear the listener. Only one WeChat payment can be
 * pending at a time.
 */
package com.evradex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.evradex.common.YkcApp;
import com.evradex.wxapi.WeiXinAPIHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝和微信支付
 */
public class PayHelper {
    public static final PayHelper instance = new PayHelper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single pending WeChat listener; a second doWxPay before a result replaces the first, which
     * then never hears back.
     */
    private PayListener mWxPayListener;

    /**
     * 支付宝支付：在工作线程调起支付，结果在主线程回调（resultStatus 9000 为成功）
     */
    public void doAliPay(final Activity activity, final String payData, final PayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes, hence the worker thread; true asks the SDK
                // to show its loading UI.
                final Map<String, String> result = new PayTask(activity).payV2(payData, true);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success; any other status reports
                        // failure with the SDK's memo text appended.
                        boolean success = "9000".equals(result.get("resultStatus"));
                        listener.onResult(success, success ? "支付成功" : "支付失败:" + result.get("memo"));
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付：payData 为服务端返回的支付参数（JSON），结果由 WXPayEntryActivity 送回
     */
    public void doWxPay(String payData, PayListener listener) {
        WeiXinAPIHelper helper = WeiXinAPIHelper.getInstance();
        helper.setContext(YkcApp.getInstance());
        // Availability is checked before parsing; if WeChat is missing, failure is reported at
        // once and no listener is stored.
        if (!helper.isUseAble()) {
            listener.onResult(false, "未安装微信");
            return;
        }
        try {
            // If any of appid, partnerid, prepayid, package, noncestr, timestamp or sign is
            // missing, a JSONException is thrown before anything is sent.
            JSONObject json = new JSONObject(payData);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The listener is stored only after every field parses, just before the request goes
            // out.
            mWxPayListener = listener;
            helper.sendReq(req);
        } catch (JSONException e) {
            listener.onResult(false, "充值参数错误");
        }
    }

    /**
     * 微信送回的支付结果
     */
    public void onWxPayResult(int errCode) {
        // A result with no pending listener, such as a duplicate, is dropped.
        if (mWxPayListener == null) {
            return;
        }
        PayListener listener = mWxPayListener;
        // Cleared before the callback, so a repeated result can't fire the same listener twice.
        mWxPayListener = null;
        boolean success = errCode == BaseResp.ErrCode.ERR_OK;
        // ERR_OK means paid and ERR_USER_CANCEL means cancelled; any other code is a generic
        // failure.
        listener.onResult(success, success ? "支付成功" : errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败");
    }

    public interface PayListener {
        void onResult(boolean isSuccess, String msg);
    }
}
