/*
 * Connects VoiceWebFragment's five annotated view fields to views found by id under the fragment's
 * root view, and clears them again on unbind.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.widget.WebSwipeRefreshLayout;

public class VoiceWebFragment_ViewBinding implements Unbinder {
  private VoiceWebFragment target;

  @UiThread
  public VoiceWebFragment_ViewBinding(VoiceWebFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.webview_swiperefresh, "field 'mSwipeRefreshLayout'", WebSwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_bridgewebview, "field 'mWebView'", BridgeWebView.class);
    target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
    target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceWebFragment target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
    target.errorLl = null;
    target.errorBtn = null;
    target.errorImgIv = null;
  }
}
