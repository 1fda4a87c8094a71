/*
 * Binds the ad activity's viewPager field to the vp_viewpager view and clears it again. The
 * one-argument constructor searches the window's decor view, and unbind nulls the target so that a
 * second call throws IllegalStateException.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class AdV2Activity_ViewBinding implements Unbinder {
  private AdV2Activity target;

  @UiThread
  public AdV2Activity_ViewBinding(AdV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdV2Activity_ViewBinding(AdV2Activity target, View source) {
    this.target = target;

    // Fails when the view is absent or not a ViewPager, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
