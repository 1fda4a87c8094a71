/*
 * Binds SearchBookFragment's tab layout, view pager and location icon by id from the given root
 * view. unbind nulls all three fields and forgets the target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.raldavan.fragment.search;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class SearchBookFragment_ViewBinding implements Unbinder {
  private SearchBookFragment target;

  @UiThread
  public SearchBookFragment_ViewBinding(SearchBookFragment target, View source) {
    this.target = target;

    // Each view is required and type-checked; a missing id or a view of a different class makes
    // binding fail before the fragment's initViews can use the fields.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'viewPager'", ViewPager.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'locationView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.locationView = null;
  }
}
