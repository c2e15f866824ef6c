/*
 * Butter Knife binding that fills MainActivity's three @BindView fields from a source view in its
 * constructor and sets them to null in unbind. findRequiredView fails on a missing id, and fyRoot
 * must also be a FrameLayout. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.evradex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_fill, "field 'viewStatusBar'");
    target.viewStatusImage = Utils.findRequiredView(source, R.id.view_status_bar_image, "field 'viewStatusImage'");
    target.fyRoot = Utils.findRequiredViewAsType(source, R.id.fy_root, "field 'fyRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewStatusBar = null;
    target.viewStatusImage = null;
    target.fyRoot = null;

    this.target = null;
  }
}
