/*
 * Finds the six views of VoiceListActivity by id and assigns them to its bound fields, then sets
 * those fields back to null on unbind.
 */
package com.raldavan.voice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class VoiceListActivity_ViewBinding implements Unbinder {
  private VoiceListActivity target;

  @UiThread
  public VoiceListActivity_ViewBinding(VoiceListActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceListActivity_ViewBinding(VoiceListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.fl_voice_list_img, "field 'mBg'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_voice_list, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.netErrorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'netErrorLl'", LinearLayout.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'mRetryBtn'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_voice_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceListActivity target = this.target;
    // unbind works once. The target is set to null first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg = null;
    target.mSwipeRefreshLayout = null;
    target.netErrorLl = null;
    target.mRetryBtn = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
