/*
 * Connects VoiceNewsFragment's five annotated view fields to views found by id under the
 * fragment's root view, and clears them again on unbind.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VoiceNewsFragment_ViewBinding implements Unbinder {
  private VoiceNewsFragment target;

  @UiThread
  public VoiceNewsFragment_ViewBinding(VoiceNewsFragment target, View source) {
    this.target = target;

    target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
    target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceNewsFragment target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLl = null;
    target.errorBtn = null;
    target.errorImgIv = null;
    target.mRefreshLayout = null;
    target.mRecycleView = null;
  }
}
