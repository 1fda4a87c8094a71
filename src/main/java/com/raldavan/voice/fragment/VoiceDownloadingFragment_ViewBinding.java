/*
 * Looks up each required view in source by id, casts it and assigns it to the matching
 * VoiceDownloadingFragment field; unbind later sets those same fields back to null. The
 * constructor must run before the fragment uses any bound view. unbind works only once: it clears
 * target on the first call, and a second call throws IllegalStateException.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class VoiceDownloadingFragment_ViewBinding implements Unbinder {
  /**
   * Set while bindings are live; null marks them as already cleared.
   */
  private VoiceDownloadingFragment target;

  @UiThread
  public VoiceDownloadingFragment_ViewBinding(VoiceDownloadingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in that error message.
    target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
    target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
    target.dataEmptyLl = Utils.findRequiredViewAsType(source, R.id.ll_dataempty_container, "field 'dataEmptyLl'", LinearLayout.class);
    target.dataEmptyBtn = Utils.findRequiredViewAsType(source, R.id.btn_data_empty, "field 'dataEmptyBtn'", Button.class);
    target.dataEmptyImgIv = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'dataEmptyImgIv'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_downloading, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_downloading, "field 'mRecyclerView'", RecyclerView.class);
    target.bottomOperLl = Utils.findRequiredViewAsType(source, R.id.ll_downloading_bottom, "field 'bottomOperLl'", LinearLayout.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.tv_download_delete, "field 'deleteTv'", TextView.class);
    target.pauseTv = Utils.findRequiredViewAsType(source, R.id.tv_download_pause, "field 'pauseTv'", TextView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.tv_download_start, "field 'startTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceDownloadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails the check above instead of nulling
    // fields again.
    this.target = null;

    target.errorLl = null;
    target.errorBtn = null;
    target.errorImgIv = null;
    target.dataEmptyLl = null;
    target.dataEmptyBtn = null;
    target.dataEmptyImgIv = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.bottomOperLl = null;
    target.deleteTv = null;
    target.pauseTv = null;
    target.startTv = null;
  }
}
