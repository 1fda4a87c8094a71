/*
 * Attaches the tab strip and the pager of a ShelfTypeFragment by looking up their ids in the
 * source view, and detaches both in unbind, which is meant to run once per binding.
 */
package com.raldavan.fragment.shelf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class ShelfTypeFragment_ViewBinding implements Unbinder {
  private ShelfTypeFragment target;

  @UiThread
  public ShelfTypeFragment_ViewBinding(ShelfTypeFragment target,
      View source) {
    this.target = target;

    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_pager_tabs, "field 'mTablayout'", SlidingScaleTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.bookshelf_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before clearing the fields makes any repeat unbind call fail
    // at the check above.
    this.target = null;

    target.mTablayout = null;
    target.mViewPager = null;
  }
}
