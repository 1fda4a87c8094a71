/*
 * Binds the tab bar and view pager of BookanVoiceMagazineNativeFragment from a given root view and
 * clears both on unbind. setupTabs dereferences both fields, so binding must come before it.
 */
package com.raldavan.voice.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SegmentTabLayout;

public class BookanVoiceMagazineNativeFragment_ViewBinding implements Unbinder {
  private BookanVoiceMagazineNativeFragment target;

  @UiThread
  public BookanVoiceMagazineNativeFragment_ViewBinding(BookanVoiceMagazineNativeFragment target,
      View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong class throws IllegalStateException naming
    // the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.magazine_tabs, "field 'tabLayout'", SegmentTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_magazine, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookanVoiceMagazineNativeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
