/*
 * Application subclass that publishes itself as a static instance and sets up the image loader
 * with default settings. It also holds app-wide state, the main activity reference and the
 * downloaded web bundle directory, through plain getters and setters. The X5 web core is not set
 * up in onCreate; initX5WebCore must be called separately.
 */
package com.evradex.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.evradex.MainActivity;

/**
 * 应用入口：保存主界面和当前使用的 H5 资源目录
 */
public class YkcApp extends Application {
    private static YkcApp sInstance;

    private MainActivity mMainActivity;

    // 下载的 H5 资源目录，为空时使用内置的页面
    private String mH5Url = "";

    public static YkcApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so nothing may use it before the
        // Application is created.
        sInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 初始化 X5 内核；没有 X5 内核时 WebView 使用系统内核
     */
    public void initX5WebCore() {
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }
}
