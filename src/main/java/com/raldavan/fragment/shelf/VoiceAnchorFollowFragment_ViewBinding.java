/*
 * Looks up the list, the error container, the error layout and the refresh layout of a
 * VoiceAnchorFollowFragment by id in the source view and assigns them to its fields. Each lookup
 * is required, so a layout lacking any of these ids fails when binding. unbind clears all four
 * fields and the target reference, and a second unbind call throws IllegalStateException.
 */
package com.raldavan.fragment.shelf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;

public class VoiceAnchorFollowFragment_ViewBinding implements Unbinder {
  private VoiceAnchorFollowFragment target;

  @UiThread
  public VoiceAnchorFollowFragment_ViewBinding(VoiceAnchorFollowFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_voice_shelf, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.base_shelf_error_container, "field 'mErrorContainer'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.base_shelf_takeview, "field 'mErrorLayout'", RelativeLayout.class);
    target.mEasyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easy_refresh, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceAnchorFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeat call fail at the check above instead
    // of clearing the fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorContainer = null;
    target.mErrorLayout = null;
    target.mEasyRefreshLayout = null;
  }
}
