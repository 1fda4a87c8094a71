/*
 * Binds OtherDepartPersionRankFragment's list and refresh layout to their views by id on
 * construction, throwing if either is absent or of the wrong class, and sets both to null in
 * unbind(), which may run only once.
 */
package com.raldavan.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

/**
 * 类名字：OtherDepartPersionRankFragment_ViewBinding<br>
 *
 */
public class OtherDepartPersionRankFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a later unbind() checks this to reject a repeat call.
   */
  private OtherDepartPersionRankFragment target;

  @UiThread
  public OtherDepartPersionRankFragment_ViewBinding(OtherDepartPersionRankFragment target,
      View view) {
    this.target = target;

    target.mRankRecyclerView = Utils.findRequiredViewAsType(view, R.id.rlv_rank, "field 'mRankRecyclerView'", RecyclerView.class);
    target.mRankRefreshLayout = Utils.findRequiredViewAsType(view, R.id.sfl_rank, "field 'mRankRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherDepartPersionRankFragment target = this.target;
    // Throws on a repeat call, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankRecyclerView = null;
    target.mRankRefreshLayout = null;
  }
}
