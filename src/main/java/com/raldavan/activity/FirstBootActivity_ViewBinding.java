/*
 * Binds FirstBootActivity's view pager from the vp_first id and clears it on unbind. The
 * one-argument constructor searches the activity window's decor view. The lookup throws if the
 * view is missing or is not a ViewPager.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class FirstBootActivity_ViewBinding implements Unbinder {
  private FirstBootActivity activity;

  @UiThread
  public FirstBootActivity_ViewBinding(FirstBootActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FirstBootActivity_ViewBinding(FirstBootActivity activity, View source) {
    this.activity = activity;
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_first, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstBootActivity activity = this.activity;
    // The activity reference is cleared on the first call, so a second unbind fails here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.viewPager = null;
  }
}
