/*
 * Hosts the app's H5 front end in a DSBridge web view and offers public methods for title and back
 * state, status bar style, picture capture, sharing and upgrade checks. On first resume it starts
 * LoadingActivity over itself. loadPage shows a dialog and loads a local index.html or a network
 * address, chosen by a stored preference. Progress, title and error callbacks decide whether
 * LoadFailedView is shown, and its refresh calls loadPage again. Picture results and share
 * requests arrive through two Handlers built on the main thread, so listeners and the popup run
 * there. The back key steps through web history when canH5Back allows it, else needs a second
 * press within two seconds to exit.
 */
package com.evradex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evradex.activities.BaseActivity;
import com.evradex.activities.LoadingActivity;
import com.evradex.common.YkcApp;
import com.evradex.model.bean.UpgradeBean;
import com.evradex.network.upgrade.DownloadManagerUtil;
import com.evradex.presenter.UpgradePresenter;
import com.evradex.tools.picture.PictureHelper;
import com.evradex.tools.picture.PictureResultListener;
import com.evradex.tools.picture.PictureTools;
import com.evradex.utils.DialogUtil;
import com.evradex.utils.Locater;
import com.evradex.utils.OnUpgradeListener;
import com.evradex.utils.PreferencesUtil;
import com.evradex.utils.Utils;
import com.evradex.utils.share.GlobalShareListener;
import com.evradex.utils.share.QQShareUtil;
import com.evradex.views.ALiteLoadingDialog;
import com.evradex.views.LoadFailedView;
import com.evradex.views.interfaces.IUpgradeView;
import com.evradex.wxapi.WeiXinAPIHelper;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class MainActivity extends BaseActivity implements LoadFailedView.OnLoadFailedViewListener,IUpgradeView {
    /**
     * Filled in by MainActivity_ViewBinding; initViews sets its height to the status bar height on
     * Lollipop and later, and setStatusBar switches its colour between black and white.
     */
    @BindView(R.id.view_status_fill)
    View viewStatusBar;
    /**
     * Image strip over the status bar, sized to screen width by status bar height; setStatusBar
     * shows it with one of two pictures or hides it.
     */
    @BindView(R.id.view_status_bar_image)
    View viewStatusImage;

    @BindView(R.id.fy_root)
    FrameLayout fyRoot;

    /**
     * Created by doUpdate on first use and kept, so a later update can clear the earlier download
     * task.
     */
    private DownloadManagerUtil downloadManagerUtil;

    private LoadFailedView mFailedView;

    /**
     * Makes resume start LoadingActivity only once for this activity instance.
     */
    private boolean hasShowLoading = false;

    private DWebView mWebView;
    private String mCurrentDelta = "";

    /**
     * Set through setReload; resume clears it and calls loadPage, so a reload asked for while the
     * activity is in the background runs on the next resume.
     */
    private boolean mReload; // 是否加载重试

    private boolean canH5Back;
    // 图片处理
    private PictureResultListener mPictureResultListener;

    // 接受图片处理结果
    private Handler picHandler = new Handler() {
        // what 0 means the scaled image is ready and its Base64 text comes from PictureHelper;
        // what 1 means it failed. Nothing happens when setupPicture has not set a listener, and
        // other codes are ignored.
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 获取图片成功
                    if (mPictureResultListener != null) {
                        mPictureResultListener.onLoadPicSuccess(PictureHelper.getCurrentImageBase64Data());
                    }
                    break;
                case 1:
                    // 获取图片失败
                    if (mPictureResultListener != null) {
                        mPictureResultListener.onLoadPicFailed("图片信息错误");
                    }
                    break;
            }
        }
    };
    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press always shows the toast because the current time is far above 2000 ms.
     */
    private long exitTime = 0L;
    /**
     * Anchor view the share popup is shown against.
     */
    private View mViewShare;
    /**
     * Popup from the last popShareWindow call; resume dismisses it when coming back from a share.
     */
    private PopupWindow mPopShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initVariables() {
        // Stores this activity in the application singleton so other code can reach it.
        YkcApp.getInstance().setMainActivity(this);
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Runs before initViews looks up the web view and sets its clients.
        YkcApp.getInstance().initX5WebCore( );

        initViews();

        Locater.getInstance().initialLoation();
    }

    @Override
    protected void initData() {

    }

    /**
     * false hides the progress; true shows it with a fixed initialising message.
     */
    public void showProgress(boolean show) {
        if (!show) {
            hideProgress();
        } else {
            showProgress("初始化中",false);
        }
    }

    @Override
    protected void resume() {
        // Only the first resume opens LoadingActivity; later resumes skip it.
        if (!hasShowLoading) {
            hasShowLoading = true;
            showLoadding();
        }
        // isSharing is set when a share button is tapped, so returning from the share target
        // closes the popup still on screen.
        if (isSharing && mPopShare != null
                && mPopShare.isShowing()) {
            isSharing = false;
            mPopShare.dismiss();
        }
        if (mReload) {
            mReload = false;
            loadPage();
        }
    }

    private void showLoadding() {
        Intent intent = new Intent();
        intent.setClass(this, LoadingActivity.class);
        startActivity(intent);
        // Zero animation ids make LoadingActivity appear over this activity with no transition.
        overridePendingTransition(0, 0);
    }

    private void initViews() {
        mWebView = this.findViewById(R.id.wv_main);
        // The status bar views are sized only on Lollipop and later; below that they keep their
        // layout sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusHeight = Utils.getStatusBarHeight(this);

            ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
            params.height = statusHeight;
            viewStatusBar.setLayoutParams(params);

            params = viewStatusImage.getLayoutParams();
            params.width = Utils.getScreenWidth(this);
            params.height = statusHeight;
            viewStatusImage.setLayoutParams(params);
        }

        mViewShare = findViewById(R.id.view_share);
        mFailedView = findViewById(R.id.view_load_failed);
        mFailedView.setListener(this);

        // File access is needed for the file: addresses that url() can return.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        // Exposes YkcJsApi to page script; a null name puts it in DSBridge's default namespace.
        mWebView.addJavascriptObject(new YkcJsApi(), null);
        DWebView.setWebContentsDebuggingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {// 辅助WebView处理WebView不处理的事情：如Javascript警告框、文件上传、某些Console信息、定位请求、自定义View
            public boolean onConsoleMessage(ConsoleMessage message) {
                Log.d("console msg ", "console msg " + message.message());
                return super.onConsoleMessage(message);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only full progress counts as a finished load: the dialog shown by loadPage is
                // hidden and the title is checked for a failed page.
                if (newProgress == 100) {
                    //html加载完成之后，安卓调用js中的函数
                    ALiteLoadingDialog.hideDialog();

                    // 这里有可能网页加载失败了,需要判断下
                    String title = view.getTitle();

                    mWebView.callHandler("canBack", new Object[]{}, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                            retValue.intValue();
                        }
                    });

                    // An empty title, or one with the cannot-open text, leaves the failure view as
                    // it is; any other title hides it.
                    if (Utils.isStringEmpty(title) || title.contains("无法打开")){

                    }else {
                        mFailedView.hide();
                    }
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title matching runs only below API 23; from API 23 onReceivedError covers
                // main-frame failures. Example: a title of "404 Not Found" on API 21 shows the
                // failure view.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500")
                            || title.contains("Error") || title.contains("无法打开")) {
                        // 在 android 6.0 以前 无法监听 404 和 500 之类的错误，只能曲线救国
                        onLoadFailed("");
                        return;
                    }
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {// 辅助WebView处理各种通知事件 ，如：页面的开始和结束的时候、获取资源等等。
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                int code = error.getErrorCode();
                // Only host-lookup or timeout errors on a main-frame GET count as a page failure;
                // failed sub-resources such as images or scripts, and other error codes, leave the
                // page shown.
                if ((code == WebViewClient.ERROR_HOST_LOOKUP || code == WebViewClient.ERROR_TIMEOUT)
                        && "GET".equals(request.getMethod()) && request.isForMainFrame()) {
                    onLoadFailed("");
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP status errors are only logged; this callback never shows the failure view.
                Log.d("onReceivedHttpError", "onReceivedHttpError "
                        + errorResponse.getStatusCode());
            }
        });

    }

    public void setReload(boolean reload) {
        mReload = reload;
    }

    /**
     * Hides the progress and shows the failure view, whose refresh calls loadPage again through
     * onRefresh.
     */
    private void onLoadFailed(String errorMsg) {
        hideProgress();
        mFailedView.show();
    }

    public void loadPage() {
        // The dialog stays until onProgressChanged sees progress 100.
        ALiteLoadingDialog.showDialog(this, "初始化中", 0, false, null);
        Log.d("h5 resource update", "h5 resource update url "+url());
        // orgCode is appended after a "?", so url() has to return an address with no query string
        // of its own. Example: a local folder gives
        // file:<folder>/VUE-APP/index.html?orgCode=<code>.
        mWebView.loadUrl(url()+"?orgCode="+BuildConfig.ORG_CODE);
    }

    private static final String url() {
        String key = "load_h5_local";
        // The load_h5_local preference defaults to "1", so unless it was set to another value the
        // page loads from a local file.
        String used = PreferencesUtil.readString(
                YkcApp.getInstance().getApplicationContext(), key, "1");
        if ("1".equals(used)) {
            String path = YkcApp.getInstance().getH5Url();
            // A non-empty path from the application is used as the folder holding VUE-APP;
            // otherwise the copy in the app's assets is loaded.
            if (!Utils.isStringEmpty(path)) {
                path = "file:" + path + "/VUE-APP/index.html";
            } else {
                path = "file:////android_asset/VUE-APP/index.html";
            }
            return path;
        }
        // Any other stored value loads the page from a fixed network address instead.
        return "http://192.168.10.27:8080";
    }

    private void onClickBack() {
        mWebView.goBack();
    }

    /**
     * Stores the delta and whether canBack equals "1"; any other value, null included, makes the
     * canH5Back field false.
     */
    public void setTitle( final String title, final String canBack, final String delta) {
        mCurrentDelta = delta;
        canH5Back = "1".equals(canBack);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Does nothing below Lollipop, matching initViews, which sizes these views only on Lollipop
     * and later.
     */
    public void setStatusBar(final String type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // center and couponDetail show the image strip with their own picture over a black
                // bar; any other type, null included, hides the strip and makes the bar white.
                if ("center".equals(type)) {
                    viewStatusImage.setVisibility(View.VISIBLE);
                    viewStatusImage.setBackgroundResource(R.mipmap.ic_login_status_bar);
                } else if ("couponDetail".equals(type)) {
                    viewStatusImage.setVisibility(View.VISIBLE);
                    viewStatusImage.setBackgroundResource(R.mipmap.ic_coupon_detail);
                } else {
                    viewStatusImage.setVisibility(View.GONE);
                    viewStatusBar.setBackgroundColor(Color.WHITE);
                    return;
                }
                viewStatusBar.setBackgroundColor(Color.BLACK);
            }
        });
    }


    /**
     * Keeps the listener for picHandler to call once the chosen image is processed; camera opens
     * the camera, any other type the album. A later call replaces the earlier listener.
     */
    public void setupPicture(String type, PictureResultListener pictureResultListener) {
        mPictureResultListener = pictureResultListener;
        if ("camera".equals(type)) {
            PictureTools.openCameraIntent(this);
        } else {
            PictureTools.openAlbumIntent(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick ends here, and the listener is never called for it.
        if (resultCode == RESULT_CANCELED) {

            return;
        }

        // Result codes other than OK and CANCELED do nothing.
        if (resultCode == RESULT_OK) {
            String picPath = "";
            switch (requestCode) {
                // 选取本地图片
                case PictureTools.REQUEST_ALBUM:
                    Uri selectedImage = data != null ? data.getData() : null;
                    picPath = PictureHelper.getAbsolutePath(this, selectedImage);
                    // 在这里对图片进行压缩处理
                    if (picPath == null || picPath.equals("")) {
                        return;
                    } else {
                        // The result reaches picHandler as message 0 or 1.
                        PictureHelper.getSuitableBitmap(MainActivity.this, picHandler, picPath, 0,
                                100, 480, 600);
                    }
                    break;

                // 拍照
                case PictureTools.REQUEST_CAMERA:
                    // 没有返回数据时使用拍照生成的图片路径
                    Uri uri = data != null ? data.getData() : Uri.fromFile(PictureTools.getCurrentImagePath());
                    // uri is the returned data URI, or, when data is null, the file PictureTools
                    // gave for the capture; an empty or null path ends here without calling the
                    // listener.
                    picPath = PictureHelper.getAbsolutePath(MainActivity.this, uri);

                    // 在这里对图片进行压缩处理
                    if (picPath == null || picPath.equals("")) {
                        return;
                    } else {
                        PictureHelper.getSuitableBitmap(MainActivity.this, picHandler, picPath, 0,
                                100, 480, 600);
                    }
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: only ACTION_DOWN is handled here, and it is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是返回键,退出应用程序
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Web history goes back first when canH5Back allows it, so the exit toast shows
                // only on the listed top-level pages or with no history.
                if (canH5Back()) {
                    onClickBack();
                    return true;
                }
                // Example: a first press at 10,000 ms shows the toast and stores 10,000; a second
                // at 11,500 is 1,500 ms later and calls exitApp, but one at 12,500 shows the toast
                // again.
                if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
                {
                    Utils.showToast(getApplicationContext(), getString(R.string.twice_to_exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    this.exitApp();
                }
                return true;
            }
        }
        // Volume keys get default handling; every other key, and a back key that is not
        // ACTION_DOWN, is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Web back needs history and a URL that does not contain mapH5/mapH5, eletricList/eletricList
     * or personalCenter/personalCenter.
     */
    private boolean canH5Back() {
        String webUrl = mWebView.getUrl();
        return mWebView.canGoBack()
                && !webUrl.contains("mapH5/mapH5")
                && !webUrl.contains("eletricList/eletricList")
                && (!webUrl.contains("order/order") || webUrl.contains("order/"))
                && !webUrl.contains("personalCenter/personalCenter");
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void doDestroy() {
    }

    /**
     * Called through LoadFailedView's listener to retry the page load.
     */
    @Override
    public void onRefresh() {
        loadPage();
    }

    /**
     * Receives the ShareInfo posted by share and opens the popup on the main thread; a null obj
     * does nothing.
     */
    private Handler hShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareInfo bean = (ShareInfo) msg.obj;
            if (bean != null) {
                popShareWindow(mViewShare, bean.url, bean.title, bean.content);
            }
        }
    };
    /**
     * Set by any share button; resume reads and clears it to close the popup.
     */
    private boolean isSharing = false;

    /**
     * Posts instead of showing the popup directly, so callers on other threads still open it on
     * the main thread; ShareInfo takes title, content and url in that order.
     */
    public void share(String url, String title, String content) {
        hShare.sendMessage(hShare.obtainMessage(0, new ShareInfo(title, content, url)));
    }

    private void popShareWindow(View parent, final String url, final String title, final String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        // Focusable full-width popup; each call builds a new one and replaces mPopShare.
        mPopShare = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvQQ = view.findViewById(R.id.tv_share_qq);
        TextView tvWxFriends = view.findViewById(R.id.tv_share_wx_friend);
        TextView tvWxQ = view.findViewById(R.id.tv_share_wx_group);
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button starts its share and then reports success to the global listener at
                // once, before any result comes back from the target app.
                doQQShare(url, title, content);
                if (GlobalShareListener.getListener() != null) {
                    GlobalShareListener.getListener().onShareSuccess();
                }
                isSharing = true;
            }
        });
        tvWxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession sends to a chat; the next button uses WXSceneTimeline.
                doWXShare(SendMessageToWX.Req.WXSceneSession, url, title, content);
                if (GlobalShareListener.getListener() != null) {
                    GlobalShareListener.getListener().onShareSuccess();
                }
                isSharing = true;
            }
        });
        tvWxQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWXShare(SendMessageToWX.Req.WXSceneTimeline, url, title, content);
                if (GlobalShareListener.getListener() != null) {
                    GlobalShareListener.getListener().onShareSuccess();
                }
                isSharing = true;
            }
        });
        mPopShare.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
        mPopShare.setTouchable(true);
        mPopShare.setOutsideTouchable(false);
        mPopShare.setFocusable(true);
        mPopShare.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing undoes the dim by setting the window alpha back to 1.
        mPopShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                mPopShare.dismiss();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha while the popup is shown at bottom centre.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopShare.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopShare.update();
    }

    private void doWXShare(int session, String url, String title, String content) {
        WeiXinAPIHelper wexinHelper = WeiXinAPIHelper.getInstance();
        wexinHelper.setContext(MainActivity.this);
        if (wexinHelper == null) {
            return;
        }
        // When isUseAble is false nothing is shared and no message is shown, though the button
        // still reports success.
        if (wexinHelper.isUseAble()) {
            // 微信分享
            wexinHelper.doShare(
                    MainActivity.this,
                    url,
                    title,
                    content,
                    session);
        }
    }

    private void doQQShare(final String url, final String title, String content) {
        QQShareUtil.share(MainActivity.this, url, title, content);
    }

    public void checkUpgrade() {
        // Posts to the UI thread, so this can be called from any thread; doCheckUpgrade shows a
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doCheckUpgrade();
            }
        });
    }

    private void doCheckUpgrade() {
        // The presenter reports back through onGetUpgradeSuccess or onGetUpgradeFailed, and both
        // call hideProgress.
        ALiteLoadingDialog.showDialog(this,"",0,false,null);
        UpgradePresenter upgradePresenter =
                new UpgradePresenter(this,MainActivity.this);
        upgradePresenter.doCheckUpgrde(Utils.getVersionName(this));
    }

    @Override
    public void onGetUpgradeSuccess(boolean needUpgrade, final UpgradeBean bean) {
        hideProgress();
        // With no upgrade needed a toast says so and no dialog opens; otherwise the dialog's go
        // action downloads from the URL it passes, and skip does nothing.
        if (!needUpgrade) {
            // 已经是最新版本
            Utils.showToast(this, "当前版本是最新版本");
            return;
        }
        DialogUtil.showUpdateDialog(this, bean, false, new OnUpgradeListener() {
            @Override
            public void goUpgrade(String url) {
                doUpdate(url);
            }

            @Override
            public void skipUpgrade() {

            }
        });
    }

    @Override
    public void onGetUpgradeFailed(String message) {
        // Failure shows a fixed toast; the message text is not shown.
        hideProgress();
        Utils.showToast(this, "检查版本更新失败");
    }

    /**
     * Id of the current download; 0 means none.
     */
    private long downLoadId = 0;
    public void doUpdate(final String url) {
        if (downloadManagerUtil == null) {
            downloadManagerUtil = new DownloadManagerUtil(this);
        }
        // An earlier download is cleared before a new one starts, so only the latest request keeps
        // a task.
        if (downLoadId != 0) {
            downloadManagerUtil.clearCurrentTask(downLoadId);
            downLoadId = 0;
        }
        downLoadId = downloadManagerUtil.download(url, Utils.getString(R.string.app_name), "下载完成后点击安装");
    }

    /**
     * Carries a share request from share to hShare; as an inner class each instance holds a
     * reference to the activity.
     */
    private class ShareInfo {
        public ShareInfo(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }

        private String title;
        private String content;
        private String url;
    }
}
