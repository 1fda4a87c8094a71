/*
 * Wires the tabs and vp views found under a source view into the fragment's tab layout and pager
 * fields. Each lookup fails if the view is missing or has the wrong type. unbind nulls those
 * fields and the stored target.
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

public class ReaderCatalogAndNoteFragmentV2_ViewBinding implements Unbinder {
  private ReaderCatalogAndNoteFragmentV2 target;

  @UiThread
  public ReaderCatalogAndNoteFragmentV2_ViewBinding(ReaderCatalogAndNoteFragmentV2 target,
      View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SlidingScaleTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderCatalogAndNoteFragmentV2 target = this.target;
    // A second unbind finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
