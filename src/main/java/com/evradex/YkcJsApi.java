/*
 * Exposes native phone features to script running in the app's web pages through dsbridge, where
 * each annotated public method is callable by name from the page. Most methods take the page's
 * argument as one string, split it on "," or ",=", and hand the pieces to the main activity, the
 * preference store, the locater, the scanner, the payment helper or the share helpers.
 * Asynchronous methods answer by passing a Gson-built JSON string to the CompletionHandler, and
 * failures go through returnErrMsg. Location, scan and share results arrive through listeners kept
 * in single static or singleton slots, so each new call replaces the listener installed by the
 * previous one.
 */
package com.evradex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.evradex.activities.WebPageActivity;
import com.evradex.bean.DeviceBean;
import com.evradex.bean.H5HttpResponse;
import com.evradex.bean.ItemBean;
import com.evradex.bean.JsMsgBean;
import com.evradex.bean.LocationBean;
import com.evradex.bean.NavTypesBean;
import com.evradex.bean.PicBase64DataBean;
import com.evradex.bean.ScanResultBean;
import com.evradex.common.YkcApp;
import com.evradex.network.H5HttpUtils;
import com.evradex.pay.PayHelper;
import com.evradex.tools.picture.PictureResultListener;
import com.evradex.tools.scan.ScanResultListener;
import com.evradex.tools.scan.UIScan;
import com.evradex.utils.Locater;
import com.evradex.utils.NavUtil;
import com.evradex.utils.OnLocationListener;
import com.evradex.utils.PermissionUtil;
import com.evradex.utils.PreferencesUtil;
import com.evradex.utils.TypeConvert;
import com.evradex.utils.Utils;
import com.evradex.utils.share.GlobalShareListener;
import com.evradex.utils.share.QQShareUtil;
import com.evradex.utils.share.ShareListener;
import com.evradex.wxapi.WeiXinAPIHelper;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;

/**
 * Methods that take a CompletionHandler reply later through handler.complete with a JSON string.
 * Methods without one give the page nothing back, except the two that return a String directly.
 */
public class YkcJsApi {
    /*
        以下方法供h5交互调用
     */
    ///////////////////////////////////////////////////////////////////////////
    // 原生界面操作类
    ///////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void updateTitle(Object o) {
        // Expects "title,backType,backUrl". split drops trailing empty strings, so "Home,1," gives
        // only two parts and the call is ignored. A comma inside the title shifts every later
        // field: "A,B,1,/x" gives backType "B" and backUrl "1".
        String[] params = o.toString().split(",");
        if (params.length < 3) return;
        String title = params[0];
        String backType = params[1];
        String backUrl = params[2];
        // With no main activity registered, the title update is silently dropped.
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().setTitle(title, backType, backUrl);
        }
    }

    @JavascriptInterface
    public void loadH5Local(Object content) {
        // Stores the page's text as-is under the fixed key "load_h5_local" in the same preference
        // store that clearItemsFromNative wipes.
        PreferencesUtil.saveString(YkcApp.getInstance().getApplicationContext(), "load_h5_local", content.toString());
    }


    @JavascriptInterface
    public void setStatusBar(Object content) {
        String type = content.toString();
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().setStatusBar(type);
        }
    }

    @JavascriptInterface
    public void checkUpgrade(Object content) {
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().checkUpgrade();
        }
    }

    @JavascriptInterface
    public void showProgress(Object content) {
        String type = content.toString();
        if (YkcApp.getInstance().getMainActivity() != null) {
            // Only the exact string "1" shows the progress indicator; any other value, including
            // "true", hides it.
            YkcApp.getInstance().getMainActivity().showProgress("1".equals(type));
        }
    }

    @JavascriptInterface
    public void getDeviceInfo(Object content, CompletionHandler handler) {
        Context context = YkcApp.getInstance().getApplicationContext();

        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDeviceNo(Utils.getDeviceNo(context));
        // The versionCode field carries the Android OS release string, not the app's version;
        // getAppVersion returns the app version name.
        deviceBean.setVersionCode(Build.VERSION.RELEASE);
        deviceBean.setTerminalBrand(Build.BRAND);
        deviceBean.setTerminalModel(Build.MODEL);
        String jsonBean = new Gson().toJson(deviceBean);
        handler.complete(jsonBean);
    }

    @JavascriptInterface
    public void setLocationTimeout(Object content) {
        String params = content.toString();
        String[] values = params.split(",");
        // At least two comma-separated values are required, yet only the first is used: "5000,x"
        // sets a timeout of 5000, while "5000" alone changes nothing.
        if (values.length < 2) return;
        String timeout = values[0];
        int intTimeout = TypeConvert.toInt(timeout);

        Locater.getInstance().setTimeout(intTimeout);
    }

    @JavascriptInterface
    public void getLocation(Object content, final CompletionHandler handler) {
        // content is an Object, but String.equals still matches when the page passed the string
        // "bd", which is refused before any permission check.
        if ("bd".equals(content)) {
            //百度地图不支持
            returnErrMsg(handler, Utils.getString(R.string.not_support_location_type));
            return;
        }

        if (!PermissionUtil.hasLocationPermission()) {
            returnErrMsg(handler, Utils.getString(R.string.no_location_authority));
            return;
        }

        // The locater is a singleton with one listener slot, so this replaces whatever listener an
        // earlier getLocation call installed, and only this handler receives later results.
        Locater.getInstance().setLocationListener(new OnLocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                // Locating is stopped before replying, so a single fix completes the handler once.
                // The failure path below only reports the error.
                Locater.getInstance().stopLocate();
                // 定位之后，成功回调，返回定位信息
                String jsonBean = new Gson().toJson(locationBean);
                handler.complete(jsonBean);
            }

            @Override
            public void onLocationFailed(String errMsg) {
                // 定位失败，返回错误信息
                returnErrMsg(handler, errMsg);
            }
        });

        // Started only after the listener is set, so the first result already reaches this call's
        // handler.
        Locater.getInstance().startLocate();
    }

    @JavascriptInterface
    public void getNavTypes(Object content, CompletionHandler handler) {
        Context context = YkcApp.getInstance().getApplicationContext();

        ArrayList<String> maps = NavUtil.getInstalledMaps(context);
        String json = new Gson().toJson(new NavTypesBean(maps));
        handler.complete(json);
    }

    @JavascriptInterface
    public void navigator(Object content, CompletionHandler handler) {
        // type,lng,lat
        String params = content.toString();
        // Argument order is type, longitude, latitude, for example "gd,120.1,30.2".
        String[] values = params.split(",");
        if (values.length < 3) {
            returnErrMsg(handler, Utils.getString(R.string.params_error));
            return;
        }

        if (!PermissionUtil.hasLocationPermission()) {
            returnErrMsg(handler, Utils.getString(R.string.no_location_authority));
            return;
        }

        String navType = values[0];
        double lng = TypeConvert.toDouble(values[1]);
        double lat = TypeConvert.toDouble(values[2]);

        // Only "bd" and "gd" are checked against the installed map list. Every other type goes
        // straight to NavUtil. An empty list and a list lacking the type give the same "not
        // installed" error.
        if ("bd".equals(navType) || "gd".equals(navType)) {
            Context context = YkcApp.getInstance().getApplicationContext();
            ArrayList<String> maps = NavUtil.getInstalledMaps(context);
            if (Utils.isListEmpty(maps)) {
                returnErrMsg(handler, Utils.getString(R.string.not_install_nav_soft));
                return;
            }
            if (!maps.contains(navType)) {
                returnErrMsg(handler, Utils.getString(R.string.not_install_nav_soft));
                return;
            } else {
                NavUtil.startNavigate(navType, YkcApp.getInstance().getMainActivity(), lng, lat);
                // "nav success" is sent as soon as startNavigate returns, not when navigation
                // finishes.
                returnOkMsg(handler, "nav success");
            }
        } else {
            NavUtil.startNavigate(navType, YkcApp.getInstance().getMainActivity(), lng, lat);
            returnOkMsg(handler, "nav success");
        }
    }

    @JavascriptInterface
    public void scanCode(Object content, final CompletionHandler handler) {
        if (!PermissionUtil.hasCameraPermission()) {
            returnErrMsg(handler, Utils.getString(R.string.no_camera_authority));
            return;
        }

        if (!Utils.isCameraCanUse()) {
            returnErrMsg(handler, Utils.getString(R.string.invalid_camera));
            return;
        }

        // The scanner reads its listener from this static field, so a second scanCode before the
        // first finishes redirects results to the newer handler.
        UIScan.sScanResultListener = new ScanResultListener() {
            @Override
            public void onScanSuccess(String result, boolean isCustomInput) {
                // The page tells a typed code from a camera scan by the second field, "input" or
                // "scan".
                String json = new Gson().toJson(new ScanResultBean(result, isCustomInput ? "input" : "scan"));
                handler.complete(json);
            }

            @Override
            public void onScanFailed(String errMsg) {
                returnErrMsg(handler, errMsg);
            }

            @Override
            public void onCustomInput() {
                // Choosing manual input without a code yet replies with an empty result tagged
                // "input".
                String json = new Gson().toJson(new ScanResultBean("", "input"));
                handler.complete(json);
            }
        };

        Activity activity = YkcApp.getInstance().getMainActivity();

        Intent intent = new Intent();
        intent.setClass(activity, UIScan.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void chooseImage(Object content, final CompletionHandler handler) {
        MainActivity activity = YkcApp.getInstance().getMainActivity();
        if (activity == null) {
            returnErrMsg(handler, Utils.getString(R.string.invalid_page));
            return;
        }

        // The type string is passed through to setupPicture unchanged; the image comes back as
        // base64 wrapped in PicBase64DataBean.
        String type = content.toString();
        activity.setupPicture(type, new PictureResultListener() {
            @Override
            public void onLoadPicSuccess(String base64Data) {
                String json = new Gson().toJson(new PicBase64DataBean(base64Data));
                handler.complete(json);
            }

            @Override
            public void onLoadPicFailed(String errMsg) {
                returnErrMsg(handler, Utils.getString(R.string.get_image_failed) + errMsg);
            }
        });
    }

    @JavascriptInterface
    public void callTel(Object content, CompletionHandler handler) {
        Activity activity = YkcApp.getInstance().getMainActivity();
        // When the call permission is missing, the system prompt is raised with request code 1204
        // and the page gets a failure at once. The page must call again after the user grants it.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1204);
            returnErrMsg(handler, Utils.getString(R.string.no_call_authority));
            return;
        }

        String tel = content.toString();
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is checked first. The number is appended to "tel:" unchanged.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        activity.startActivity(intent);
        returnOkMsg(handler, "");
    }

    @JavascriptInterface
    public void saveItem2Native(Object content) {
        String keyValue = content.toString();
        // The separator ",=" lets values contain commas: "token,=a,b" stores "a,b" under "token".
        // A second ",=" cuts the value there. "k,=" splits to one part, so empty values are never
        // stored this way.
        String[] values = keyValue.split(",==");
        if (values.length < 2) return;
        String key = values[0];
        String value = values[1];

        PreferencesUtil.saveString(YkcApp.getInstance().getApplicationContext(), key, value);
    }

    @JavascriptInterface
    public void readItemFromNative(Object content, CompletionHandler handler) {
        String key = content.toString();
        // A missing key reads as "", the same as a key cleared by deleteItemFromNative.
        String value = PreferencesUtil.readString(YkcApp.getInstance().getApplicationContext(), key, "");

        ItemBean itemBean = new ItemBean();
        itemBean.setContent(value);
        String json = new Gson().toJson(itemBean);
        handler.complete(json);
    }

    @JavascriptInterface
    public void deleteItemFromNative(Object content) {
        String key = content.toString();
        // Deletion writes an empty string rather than removing the key, so readItemFromNative
        // cannot tell deleted from never set.
        PreferencesUtil.saveString(YkcApp.getInstance().getApplicationContext(), key, "");
    }

    @JavascriptInterface
    public void clearItemsFromNative(Object content) {
        PreferencesUtil.clearAll(YkcApp.getInstance().getApplicationContext());
    }

    @JavascriptInterface
    public void share(Object content, CompletionHandler handler) {
        String args = content.toString();
        String[] values = args.split(",");
        if (values.length < 5) {
            returnErrMsg(handler, Utils.getString(R.string.params_error));
            return;
        }
        String wxAppId = values[0];
        String qqAppId = values[1];
        String type = values[2];
        String title = values[3];
        String url = values[4];

        // The app ids are set globally before the share starts so the share helpers use the ids
        // this page supplied.
        WeiXinAPIHelper.setAppId(wxAppId);
        QQShareUtil.setQqAppId(qqAppId);
        // One global share listener; a newer share call replaces it, and only the newest handler
        // hears the outcome.
        GlobalShareListener.setListener(new ShareListener() {
            @Override
            public void onShareSuccess() {
                returnOkMsg(handler, "分享成功");
            }

            @Override
            public void onShareFailed(String errMsg) {
                returnErrMsg(handler, errMsg);
            }
        });

        // With no main activity the share is skipped, and the page receives no reply.
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().share(url, title, type);
        }
    }

    @JavascriptInterface
    public void aliPay(Object content, CompletionHandler handler) {
        String payData = content.toString();
        Activity context = YkcApp.getInstance().getMainActivity();
        // payData goes to the payment helper unparsed; its result maps to returnOkMsg or
        // returnErrMsg with the helper's message.
        PayHelper.instance.doAliPay(context, payData, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void wxPay(Object content, CompletionHandler handler) {
        String payData = content.toString();
        // An empty payload is refused here with a parameter error before reaching the payment
        // helper.
        if (!Utils.isStringEmpty(payData)) {
            PayHelper.instance.doWxPay(payData, new PayHelper.PayListener() {
                @Override
                public void onResult(boolean isSuccess, String msg) {
                    if (isSuccess) {
                        returnOkMsg(handler, msg);
                    } else {
                        returnErrMsg(handler, msg);
                    }
                }
            });
        } else {
            returnErrMsg(handler, "充值参数错误");
        }
    }

    @JavascriptInterface
    public void httpRequest(Object content, CompletionHandler handler) {
        String params = content.toString();
        if (!Utils.isStringEmpty(params)) {
            // A new H5HttpUtils is built per call with its own listener, and the whole argument
            // string goes to doRequest. On success the raw response text is wrapped as the data
            // field, so the page receives it as a string inside JSON.
            new H5HttpUtils(new H5HttpUtils.HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    H5HttpResponse res = new H5HttpResponse();
                    res.setData(response);
                    String json = new Gson().toJson(res);
                    handler.complete(json);
                }

                @Override
                public void onFailed(String errMsg) {
                    returnErrMsg(handler, errMsg);
                }
            }).doRequest(params);
        } else {
            returnErrMsg(handler, "请求参数为空");
        }
    }

    @JavascriptInterface
    public void loadPageInNative(Object content) {
        String param = content.toString();
        String[] params = param.split(",==");
        String title = params.length > 1 ? params[0] : "示例应用";
        String url = params.length > 1 ? params[1] : params[0];
        Bundle bundle = new Bundle();
        // WebPageActivity receives the page through the "title" and "url" bundle keys.
        bundle.putString("title", title);
        bundle.putString("url", url);
        YkcApp.getInstance().getMainActivity().jumpToPage(WebPageActivity.class, bundle, false);
    }

    @JavascriptInterface
    public void exitApp(Object content) {
        YkcApp.getInstance().getMainActivity().exitApp();
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        // Synchronous calls return their value straight to the script. "hi" comes back as "hi［syn
        // call］" with full-width brackets.
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public String getAppVersion(Object msg) {
        // 返回当前apk版本名
        return Utils.getVersionName(YkcApp.getInstance().getApplicationContext());
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler handler) {
        // The asynchronous counterpart answers through the handler; "hi" becomes "hi [ asyn
        // call]".
        handler.complete(msg + " [ asyn call]");
    }


    private void returnErrMsg(CompletionHandler handler, String errMsg) {
        // Every error reply carries code "failed" plus the message. The page should check this
        // code, since success replies use the same JsMsgBean shape.
        String json = new Gson().toJson(new JsMsgBean().code("failed").message(errMsg));
        handler.complete(json);
    }

    private void returnOkMsg(CompletionHandler handler, String msg) {
        // Only the message is set, so the code keeps JsMsgBean's default value, which is what sets
        // success apart from returnErrMsg.
        String json = new Gson().toJson(new JsMsgBean().message(msg));
        handler.complete(json);
    }
}
