/*
 * Splash screen that waits for the permission check, asks the server whether the app or its H5 web
 * resources need updating, and then shows a skip countdown before moving on to the guide or main
 * screen. An ad image is requested at the same time and shown if a URL comes back. An app upgrade
 * is handed to DownloadManagerUtil. The H5 path compares version numbers and then does one of
 * three things: reuses an unpacked folder under the external cache, unzips a cached archive, or
 * downloads a new one. It publishes the chosen folder, or an empty string, through
 * YkcApp.setH5Url. Background results reach the views through three Handlers, and the flags
 * hasPermissionCheck, hasCheckUpgrade and showCountDown decide what resume() and startCountDown()
 * do.
 */
package com.evradex.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evradex.MainActivity;
import com.evradex.R;
import com.evradex.bean.Advertisting;
import com.evradex.common.YkcApp;
import com.evradex.model.bean.UpgradeBean;
import com.evradex.network.upgrade.DownloadManagerUtil;
import com.evradex.network.upgrade.FileDownloader;
import com.evradex.network.upgrade.FolderUtil;
import com.evradex.presenter.AdvertisingPresenter;
import com.evradex.presenter.UpgradePresenter;
import com.evradex.utils.DialogUtil;
import com.evradex.utils.OnUpgradeListener;
import com.evradex.utils.PermissionUtil;
import com.evradex.utils.PreferencesUtil;
import com.evradex.utils.TypeConvert;
import com.evradex.utils.Utils;
import com.evradex.views.ALiteLoadingDialog;
import com.evradex.views.YKCProgress;
import com.evradex.views.interfaces.IGetAdvertisingView;
import com.evradex.views.interfaces.IUpgradeView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity implements IUpgradeView, IGetAdvertisingView {

    private static final String TAG = "LoadingActivity";
    /**
     * Created on the first doUpdate call and reused for later ones.
     */
    private DownloadManagerUtil downloadManagerUtil;

    private boolean mIsLoadingAd = false;

    /**
     * Cleared by checkH5Version once an H5 unzip or download starts; startCountDown then skips the
     * countdown and leaves at once.
     */
    private boolean showCountDown = true;

    /**
     * Set by both upgrade callbacks; after that, resume() goes to the next screen instead of
     * checking again.
     */
    private boolean hasCheckUpgrade = false;

    /**
     * True when checkAllPermissions passes in initViews, or once any permission result arrives,
     * whatever was granted; until then resume() does nothing.
     */
    private boolean hasPermissionCheck;

    private TextView mTvSkip;
    private ImageView mIvAd;

    @BindView(R.id.pv_update)
    YKCProgress mPvUpdate;
    @BindView(R.id.ly_h5_updating)
    LinearLayout lyUpdating;

    private TimerTask mTask;
    private Timer mTimer;
    DisplayImageOptions imageOptions;
    /**
     * Seconds shown on the skip button; startCountDown resets it to 3.
     */
    private int mTick = 3;
    /**
     * Runs once per timer tick on the main thread, because the Handler is created with the
     * activity. It shows the remaining seconds, leaves when the count is 0, and then decrements.
     * Ticks at 0 s, 1 s, 2 s and 3 s show 3, 2, 1 and 0, so the jump happens on the fourth
     * message, about three seconds in.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTvSkip != null) {
                mTvSkip.setText("跳过 " + mTick);
            }
            if (mTick == 0) {
                jumpToMain();
            }
            mTick--;
        }
    };

    /**
     * Id of the running app download; 0 means none, and doUpdate relies on that to decide whether
     * to clear an earlier task.
     */
    private long downLoadId = 0;

    /**
     * Carries download progress in msg.what from the downloader callback to the progress view.
     */
    private Handler hDownloadFile = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showUpdatingProgress(msg.what);
        }
    };

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvAd = findViewById(R.id.iv_loading_ad);
        mTvSkip = findViewById(R.id.tv_loading_skip);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText("V" + Utils.getVersionName(this));
        // Ad images are cached on disk only and decoded as RGB_565, which needs half the memory of
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        hasPermissionCheck = PermissionUtil.checkAllPermissions(this);
    }

    @Override
    protected void initData() {
        // The ad request runs beside the permission and upgrade flow; its result only fills mIvAd.
        getAdvertising();
    }

    @Override
    protected void doDestroy() {
        // Cancels the timer so it stops posting ticks once the activity is destroyed.
        stopCountDown();
    }

    @Override
    protected void pause() {

    }

    /**
     * Posted by the unzip thread when unpacking ends, whether it worked or not. It hides the
     * progress bar and calls startCountDown, which leaves at once because showCountDown is already
     * false.
     */
    private Handler hUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPvUpdate.hide();
            startCountDown();
        }
    };

    @Override
    protected void resume() {
        if (!hasPermissionCheck) {
            return;
        }
        // The first resume starts the upgrade check; later ones, once a callback has set
        // hasCheckUpgrade, go straight on.
        if (!hasCheckUpgrade) {
            checkUpgrade();
        } else {
            jumpToMain();
        }
    }

    private void jumpToMain() {
        stopCountDown();
        if (mIsLoadingAd) {
            return;
        }
        YkcApp.getInstance().getMainActivity().setReload(true);
        // GUIDE_KEY defaults to true, so the guide screen is shown unless that preference has been
        // stored as false.
        jumpToPage(PreferencesUtil.readBoolean(this, GuideActivity.GUIDE_KEY, true) ? GuideActivity.class : MainActivity.class, null, true);
    }

    private void startCountDown() {
        // After an H5 unzip or download there is no countdown: mTick 0 and a single message make
        // mHandler jump at once.
        if (!showCountDown) {
            mTick = 0;
            mHandler.sendEmptyMessage(0);
            return;
        }
        mTick = 3;
        // Swaps the H5 update panel for the skip button.
        lyUpdating.setVisibility(View.INVISIBLE);
        mTvSkip.setVisibility(View.VISIBLE);
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick fires immediately, then every 1000 ms on the Timer's own thread, which is
        // why ticks go through mHandler.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopCountDown() {
        // TimerTask.cancel stops this task and Timer.cancel ends the timer thread; both stay null
        // if no real countdown has run.
        if (mTask != null) {
            mTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 检查更新回调
     */
    @Override
    public void onGetUpgradeSuccess(boolean isNeedUpgrade, UpgradeBean bean) {
        // Set before branching, so a later resume skips a second check whatever the user chooses.
        hasCheckUpgrade = true;
        hideProgress();
        if (!isNeedUpgrade) {
            checkH5Version(bean);
            return;
        }
        // A version whose skip_<versionNo> preference is true is treated as if no upgrade were
        // needed.
        if (PreferencesUtil.readBoolean(this, "skip_" + bean.getVersionNo(), false)) {
            checkH5Version(bean);
            return;
        }
        // Choosing to upgrade starts the download and leaves the countdown unstarted; choosing to
        // skip goes straight to the countdown.
        DialogUtil.showUpdateDialog(this, bean, new OnUpgradeListener() {
            @Override
            public void goUpgrade(String url) {
                doUpdate(url);
            }

            @Override
            public void skipUpgrade() {
                startCountDown();
            }
        });

    }

    /**
     * 获取升级信息失败
     */
    @Override
    public void onGetUpgradeFailed(String e) {
        Log.d("h5 resource update", "h5 resource update " + e);
        hideProgress();
        hasCheckUpgrade = true;
        // Clears the H5 URL, as the other failure paths do, so no downloaded H5 folder is
        // selected.
        YkcApp.getInstance().setH5Url("");
        startCountDown();
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        ALiteLoadingDialog.showDialog(this,
                "", 0, false, null);
        // Sends the current version name; the answer arrives in onGetUpgradeSuccess or
        // onGetUpgradeFailed.
        new UpgradePresenter(this, this).doCheckUpgrde(Utils.getVersionName(this));
    }


    public void doUpdate(String url) {
        if (downloadManagerUtil == null) {
            downloadManagerUtil = new DownloadManagerUtil(this);
        }
        // Only one app download is kept: any earlier task is cleared before a new one starts.
        if (downLoadId != 0) {
            downloadManagerUtil.clearCurrentTask(downLoadId);
            downLoadId = 0;
        }
        // The title is the app name; the description tells the user to tap to install once the
        // download finishes.
        downLoadId = downloadManagerUtil.download(url, Utils.getString(R.string.app_name), "下载完成后点击安装");
    }

    @Override
    public void hideProgress() {
        // runOnUiThread lets this be called from any thread, including presenter callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ALiteLoadingDialog.hideDialog();
            }
        });
    }

    /**
     * 检查H5版本
     */
    private void checkH5Version(UpgradeBean upgradeBean) {
        Log.d("H5VERSION", "H5VERSION " + upgradeBean.toString());
        // Without both an H5 version and a download URL there is nothing to fetch, so the H5 URL
        // is cleared.
        if (Utils.isStringEmpty(upgradeBean.getH5VersionNo()) || Utils.isStringEmpty(upgradeBean.getH5Url())) {
            YkcApp.getInstance().setH5Url("");
            startCountDown();
            return;
        }
        //是否需要更新
        hideProgress();
        String newerVersion = upgradeBean.getH5VersionNo();
        String hyBuildVersion = "20.08.03.01";

        hyBuildVersion = hyBuildVersion.replace(".", "");
        newerVersion = newerVersion.replace(".", "");
        if (TypeConvert.toInt(hyBuildVersion) >= TypeConvert.toInt(newerVersion)) {
            // 内置版本可以直接使用
            Log.d("h5 resource update", "h5 resource update 本地版本比较新 ");
            YkcApp.getInstance().setH5Url("");
            startCountDown();
            return;
        }


        // Each H5 version unpacks into its own folder, <external cache>/.H5/<version>, with its
        // archive beside it as <version>.zip.
        String h5Directory = YkcApp.getInstance().getApplicationContext().getExternalCacheDir().getAbsolutePath();
        String newerH5Directory = h5Directory + "/.H5/" + upgradeBean.getH5VersionNo();
        File h5File = new File(newerH5Directory);
        //如果本地存在最新的
        if ((h5File.exists() && FolderUtil.isFolderAuthed(newerH5Directory))) {
            hideProgress();
            Log.d("h5 resource update", "h5 resource update 本地存在最新的版本 ");
            YkcApp.getInstance().setH5Url(newerH5Directory);
            startCountDown();
            return;
        }

        //如果本地不存在最新的 则下载
        showCountDown = false;
        lyUpdating.setVisibility(View.VISIBLE);
        mTvSkip.setVisibility(View.INVISIBLE);
        final String zipPath = newerH5Directory + ".zip";

        File zipFile = new File(zipPath);
        // A zip left by an earlier run is unpacked instead of being downloaded again.
        if (zipFile.exists()) {
            Log.d("h5 resource update", "h5 resource update 本地存在最新版本的压缩包 ");
            unzipFile(zipPath, newerH5Directory);
            return;
        }
        Log.d("h5 resource update", "h5 resource update 从服务器下载最新版本 ");
        File oldH5Folder = new File(h5Directory + "/.H5");
        // The whole .H5 folder, with every older version and archive in it, is deleted before the
        // new download.
        if (oldH5Folder.exists()) {
            Utils.deleteFile(oldH5Folder);
        }
        FileDownloader.getInstance().downloadFile(upgradeBean.getH5Url(), zipPath, new FileDownloader.DownLoadListener() {
            @Override
            public void onDownloading(int progress) {
                Log.d("downloading file", "downloading file " + progress);
                // Progress goes through hDownloadFile so the view is updated on the main thread.
                hDownloadFile.sendEmptyMessage(progress);
            }

            @Override
            public void onDownloadSuccess() {
                Log.d("downloading file", "downloading file success");
                Log.d("downloading file", "downloading file zip start");
                // Sets the bar to full before unpacking starts.
                hDownloadFile.sendEmptyMessage(100);
                unzipFile(zipPath, newerH5Directory);
                Log.d("downloading file", "downloading file zip end");
            }

            @Override
            public void onDownloadFailed(String errcode) {
                Log.d("downloading file", "downloading file failed" + errcode);
                // Clears the H5 URL; startCountDown then leaves at once, since showCountDown is
                // already false.
                YkcApp.getInstance().setH5Url("");
                startCountDown();
            }
        });
    }

    private void showUpdatingProgress(int progress) {
        mPvUpdate.setProgress(progress);
    }

    /**
     * 解压文件
     */
    private void unzipFile(final String zipPath, final String outPath) {
        showUpdatingProgress(100);
        // Unpacking runs on a new thread; hUpdate brings the result back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.unZip(zipPath, outPath)) {
                    YkcApp.getInstance().setH5Url(outPath);
                    // Marks the folder so that a later checkH5Version can reuse it.
                    FolderUtil.genFolderAuth(outPath);
                } else {
                    YkcApp.getInstance().setH5Url("");
                    // An archive that fails to unpack is deleted, so the next launch downloads it
                    // again rather than retrying the same zip.
                    new File(zipPath).delete();
                }
                hUpdate.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Result", requestCode + " " + permissions.length + " " + grantResults.length);
        // Any result, granted or not, lets resume() proceed; the grant results are only logged.
        hasPermissionCheck = true;
    }

    private void getAdvertising() {
        new AdvertisingPresenter(this, this).getAdvertising();
    }

    private void displayAd(Advertisting ad) {
        // No ad, or an empty image URL, leaves mIvAd untouched.
        if (ad == null || Utils.isStringEmpty(ad.getAdvertisingImgUrl())) {
            return;
        }
        ImageLoader.getInstance().displayImage(ad.getAdvertisingImgUrl(), mIvAd, imageOptions);
    }

    @Override
    public void onGetAdvertisingSuccess(List<Advertisting> adList) {
        // Only the first ad in the list is shown.
        if (!Utils.isListEmpty(adList)) {
            displayAd(adList.get(0));
        }
    }

    /**
     * Does nothing; startup goes on regardless of the ad.
     */
    @Override
    public void onGetAdvertisingFailed(String message) {
    }
}
