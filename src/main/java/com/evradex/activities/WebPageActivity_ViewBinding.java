/*
 * Fills WebPageActivity's top bar, web view and status bar spacer fields from the inflated view
 * tree, failing if an id is missing or has the wrong type. unbind nulls the fields again and
 * throws if called twice.
 */
package com.evradex.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evradex.R;
import com.evradex.views.TopView;

import wendu.dsbridge.DWebView;

public class WebPageActivity_ViewBinding<T extends WebPageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebPageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'mTopView'", TopView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_page, "field 'mWebView'", DWebView.class);
    // The spacer is bound as a plain View, so only its presence is checked, not its type.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopView = null;
    target.mWebView = null;
    target.viewStatusBar = null;

    this.target = null;
  }
}
