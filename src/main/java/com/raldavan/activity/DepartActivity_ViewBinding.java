/*
 * Binds DepartActivity's list, refresh layout, search field, search button and loading overlay by
 * view id, using the window's decor view as the root by default, and sets them all to null again
 * in unbind.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class DepartActivity_ViewBinding implements Unbinder {
  private DepartActivity target;

  @UiThread
  public DepartActivity_ViewBinding(DepartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartActivity_ViewBinding(DepartActivity target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent or the view has a different type, so the
    // layout must contain all five ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_departmrnts_list, "field 'mRecyclerView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'searchEditView'", EditText.class);
    target.searchSubmit = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'searchSubmit'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.searchEditView = null;
    target.searchSubmit = null;
    target.loadingLayout = null;
  }
}
