/*
 * Shows a web page in a bridge-enabled WebView under a top bar titled from the launching intent.
 * initVariables reads the url and title extras, initViews sets up the status bar spacer and link
 * handling, and initData loads the page if a URL was given. Both the bar's back button and the
 * back key step back through web history first and close the screen only when none is left. Links
 * using the listed app, mail and phone schemes are handed to other apps.
 */
package com.evradex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evradex.R;
import com.evradex.utils.Utils;
import com.evradex.views.TopView;

import wendu.dsbridge.DWebView;

public class WebPageActivity extends BaseActivity {

    @BindView(R.id.view_top)
    TopView mTopView;
    @BindView(R.id.wv_page)
    DWebView mWebView;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;

    private String mPageUrl;

    private String title = "示例应用";

    @Override
    protected void initVariables() {
        Bundle b = getIntent().getExtras();
        // Without extras, mPageUrl stays null, so initData loads nothing, and the default title is
        // kept.
        if (b != null && b.containsKey("url")) {
            mPageUrl = b.getString("url", "");
        }
        if (b != null && b.containsKey("title")) {
            title = b.getString("title", "示例应用");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopView.showBack(true);
        // The spacer is sized to the status bar only on Lollipop and newer; older versions keep
        // its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
            layoutParams.height = Utils.getStatusBarHeight(this);
            viewStatusBar.setLayoutParams(layoutParams);
        }
        mTopView.setListener(new TopView.OnTopViewListener() {
            @Override
            public void onBack() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onAction() {

            }
        });
        mTopView.setTitle(title);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    // These schemes open through an ACTION_VIEW intent and return true, so the
                    // WebView does not load them itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel://")//电话
                            || url.startsWith("tel:")
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    @Override
    protected void initData() {
        if (!Utils.isStringEmpty(mPageUrl)) {
            mWebView.loadUrl(mPageUrl);
        }
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected boolean keyBack() {
        // Returning true consumes the key while there is history to go back through.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.keyBack();
        }
    }
}
