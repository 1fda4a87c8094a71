/*
 * Binds HomeActivity's tab layout and view pager from home_tabLayout and home_viewPager and clears
 * both on unbind. The one-argument constructor searches the activity window's decor view. Either
 * lookup throws if its view is missing or has the wrong type.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.google.android.material.tabs.TabLayout;
import com.raldavan.widget.UnscrollableViewPager;

public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity activity;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity activity, View source) {
    this.activity = activity;
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'mTabLayout'", TabLayout.class);
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'mViewPager'", UnscrollableViewPager.class);
  }

  @Override
  public void unbind() {
    HomeActivity activity = this.activity;
    // The activity reference is already null after a first unbind, so a second call throws here.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mTabLayout = null;
    activity.mViewPager = null;
  }
}
