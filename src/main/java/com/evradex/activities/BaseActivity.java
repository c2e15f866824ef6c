/*
 * Gives every screen that extends it a fixed start-up and teardown sequence built from abstract
 * hooks, plus shared helpers for page jumps, key handling, a loading dialog and status-bar
 * styling. onCreate calls initVariables. Then, if getLayoutId returns a positive id, it inflates
 * and binds the layout, styles the status bar, calls initViews and initData, records the activity
 * in a static list and registers a shared connectivity receiver. onDestroy undoes the receiver and
 * the list entry around doDestroy. The static list lets exitApp and removeOtherActivities finish
 * activities in bulk, and currentActivity points at whichever one sits between onResume and
 * onPause.
 */
package com.evradex.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.evradex.network.NetworkChange;
import com.evradex.utils.Utils;
import com.evradex.views.ALiteLoadingDialog;
import com.evradex.views.interfaces.IBaseView;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    /**
     * Stays 60 until setTranslucentStatus() runs and replaces it with the height the tint manager
     * reports.
     */
    protected int statusBarHeight = 60;
    private static final String TAG = "BaseActivity";
    /**
     * Set to this in onResume and cleared in onPause, so it is null between one activity's onPause
     * and the next one's onResume.
     */
    public static Activity currentActivity;
    /**
     * Each BaseActivity that finished onCreate with a valid layout, in creation order;
     * removeActivity drops the entry in onDestroy.
     */
    private static ArrayList<Activity> sLstActivity =
            new ArrayList<Activity>();
    /**
     * When true, exceptions thrown by keyDown are caught, and the key then falls through to the
     * superclass.
     */
    private boolean mIsTryCatch = false;

    /**
     * Called by the NetworkChange singleton. It shows the disconnection toast only when
     * netWorkState equals the wifiStateDisabled value passed in the same call.
     */
    private NetworkChange.OnNetWorkChange home_onChange = new NetworkChange.OnNetWorkChange() {
        @Override
        public void onChange(int wifiState, int wifiStateEnabling, int wifiStateDisabled, int wifiStateDisabling, int netWorkState) {
            if (netWorkState == wifiStateDisabled) {
                Utils.showToast(getApplicationContext(), "网络已断开，请检查网络");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariables runs before setContentView, so it must not touch views.
        initVariables();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            // Binding comes before initViews so that @BindView fields are already filled when
            // subclasses use them.
            ButterKnife.bind(this);
            setStateBarColor(this);
            initViews(savedInstanceState);
            initData();
            addActivity(this);
            registerNetworkChange();
        } else {
            Utils.showToast(this, "初始化Activity失败");
        }
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initVariables();

    //检查权限
    protected void checkPermission() {
    }

    @Override
    protected void onDestroy() {
        // The receiver and its listener are released first, then the subclass hook runs, and the
        // list entry is removed before the framework teardown.
        unRegisterNetworkChange();
        doDestroy();
        removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
        pause();
    }

    protected abstract void pause();

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        resume();
    }

    protected abstract void resume();

    // Not named destroy(): android-all, which the build compiles against, has a hidden public
    // Context.destroy() that a protected hook cannot override.
    protected abstract void doDestroy();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subclass hook runs after the framework's handling, for every request code.
        activityResult(requestCode, resultCode, data);
    }

    /**
     * Starts targetActivity with FLAG_ACTIVITY_CLEAR_TOP, so if an instance already exists in the
     * task, the activities above it are cleared. needForResult chooses startActivityForResult with
     * requestCode, and isFinish closes this screen afterwards. A null target does nothing.
     */
    public void jumpToPage(Class<?> targetActivity, Bundle bundle,
                           boolean needForResult, int requestCode, boolean isFinish) {
        if (targetActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (needForResult) {
            this.startActivityForResult(intent, requestCode);
        } else {
            this.startActivity(intent);
        }
        // Passing 0 for both animations suppresses the transition.
        overridePendingTransition(0, 0);
        if (isFinish) {
            finish();
        }
    }

    /**
     * Unlike the public overload, this one never asks for a result and keeps the default
     * transition; either isFinish or isClear finishes this activity.
     */
    protected void jumpToPage(Class<?> clazz, Bundle bundle, boolean isFinish,
                              Class<?> aClass, boolean isClear) {
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
        if (isClear) {
            finish();
        }
    }

    /**
     * For example, jumpToPage(MainActivity.class, null, true) becomes
     * jumpToPage(MainActivity.class, null, false, 0, true): a plain start followed by finish.
     */
    public void jumpToPage(Class<?> targetActivity, Bundle bundle, boolean isFinish) {
        jumpToPage(targetActivity, bundle, false, 0, isFinish);
    }

    protected void jumpToPage(Class<?> targetActivity) {
        jumpToPage(targetActivity, null, false, 0, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否默认处理回退事件,通过返回值控制
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // 虚拟键盘回退按钮默认的处理事件
            if (keyBack()) {
                return true;
            }
        }
        // A back press that keyBack declines, and any other key, goes to keyDown. Only when
        // keyDown returns false does the superclass handle it.
        boolean isDispatchKey = false;
        if (mIsTryCatch) {
            try {
                isDispatchKey = keyDown(keyCode, event);
            } catch (Exception e) {
            }
        } else {
            isDispatchKey = keyDown(keyCode, event);
        }
        if (isDispatchKey) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 虚拟键盘回退按钮默认的处理事件
     *
     * @return true：默认处理回退事件，false：不默认处理回退事件
     */
    protected boolean keyBack() {
        return false;
    }

    protected boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Both dialog methods post to the UI thread, so they can be called from background threads. An
     * exception thrown while posting is printed and ignored.
     */
    @Override
    public void showProgress(final String tips, final boolean isCancel) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    ALiteLoadingDialog.showDialog(BaseActivity.this, tips, 0, isCancel, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    ALiteLoadingDialog.hideDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initViews(Bundle bundle);

    /**
     * The same activity can be added more than once, and each removeActivity call removes one
     * occurrence.
     */
    public void addActivity(Activity activity) {
        sLstActivity.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (sLstActivity == null) {
            return;
        }
        if (sLstActivity.contains(activity)) {
            sLstActivity.remove(activity);
        }
    }

    /**
     * Only calls finish on each entry. The entries leave the list later, as each activity reaches
     * onDestroy.
     */
    private static void removeActivities() {
        if (sLstActivity == null) {
            return;
        }
        for (Activity activity : sLstActivity) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Comparison uses equals, so the given activity stays open while every other recorded one is
     * finished.
     */
    protected static void removeOtherActivities(Activity activity) {
        if (sLstActivity == null) {
            return;
        }
        for (Activity activity1 : sLstActivity) {
            if (activity1 != null) {
                if (!activity1.equals(activity)) {
                    activity1.finish();
                }
            }
        }
    }

    /**
     * Finishing every recorded activity is requested, then the process is killed at once, so their
     * onDestroy callbacks may not run.
     */
    public void exitApp() {
        try {
            BaseActivity.removeActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册网络变化广播
     */
    private void registerNetworkChange() {
        // Each activity registers the same NetworkChange singleton against its own context, and
        // unRegisterNetworkChange must undo this in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(NetworkChange.getInstance(), filter);
        // delOnNetWorkChange in unRegisterNetworkChange removes this same listener instance.
        NetworkChange.getInstance().setOnNetWorkChange(home_onChange);
    }

    /**
     * 反注册网络变化监听
     */
    private void unRegisterNetworkChange() {
        NetworkChange.getInstance().delOnNetWorkChange(home_onChange);
        unregisterReceiver(NetworkChange.getInstance());
    }

    protected void activityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * On API 19 and later the window is made translucent. The tint manager then sets a transparent
     * status-bar tint and reports the height stored in statusBarHeight.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        statusBarHeight = tintManager.getConfig().getStatusBarHeight();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setStateBarColor(Activity activity) {
        // On API 21 and later the layout extends under the status bar and the light-status-bar
        // flag is set. The bar itself is drawn transparent, which needs system-bar backgrounds
        // enabled and the translucent flag cleared. Earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
