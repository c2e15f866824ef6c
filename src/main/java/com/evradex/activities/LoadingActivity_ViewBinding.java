/*
 * Fills LoadingActivity's mPvUpdate and lyUpdating fields from the inflated view tree, requiring
 * each id to be present with the stated type, and nulls both again on unbind.
 */
package com.evradex.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evradex.R;
import com.evradex.views.YKCProgress;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPvUpdate = Utils.findRequiredViewAsType(source, R.id.pv_update, "field 'mPvUpdate'", YKCProgress.class);
    target.lyUpdating = Utils.findRequiredViewAsType(source, R.id.ly_h5_updating, "field 'lyUpdating'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPvUpdate = null;
    target.lyUpdating = null;

    this.target = null;
  }
}
