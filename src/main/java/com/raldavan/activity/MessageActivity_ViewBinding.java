/*
 * Binds MessageActivity's view pager and tab layout by id under a root view, and nulls both in
 * unbind; construction must come first and unbind can run only once.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.google.android.material.tabs.TabLayout;
import com.raldavan.widget.UnscrollableViewPager;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_messagecontainer, "field 'mViewPager'", UnscrollableViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.messagecontainer_pager_tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second call throws here because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
