/*
 * Connects the activity's tab layout and view pager fields to the views with ids tablayout and
 * vp_rank, looking them up in the window's decor view by default. unbind clears the fields again.
 */
package com.raldavan.voice.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class VoiceDownloadSecActivity_ViewBinding implements Unbinder {
  private VoiceDownloadSecActivity target;

  @UiThread
  public VoiceDownloadSecActivity_ViewBinding(VoiceDownloadSecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceDownloadSecActivity_ViewBinding(VoiceDownloadSecActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.rankViewPager = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'rankViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceDownloadSecActivity target = this.target;
    // Unbinding twice is an error, since the target is released on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.rankViewPager = null;
  }
}
