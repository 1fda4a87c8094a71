/*
 * Connects the ranking activity's tab layout and view pager fields to views under the given
 * source, and clears them in unbind. Neither view has a click handler, so there are no listeners
 * to remove. The one-argument constructor searches the window's decor view. A repeated unbind
 * throws because the target is already null.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class MyOrgRankActivity_ViewBinding implements Unbinder {
  private MyOrgRankActivity target;

  @UiThread
  public MyOrgRankActivity_ViewBinding(MyOrgRankActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyOrgRankActivity_ViewBinding(MyOrgRankActivity activity, View source) {
    this.target = activity;


    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    activity.rankViewPager = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'rankViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrgRankActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second unbind call fails the null check above.
    this.target = null;

    activity.tabLayout = null;
    activity.rankViewPager = null;
  }
}
