/*
 * Binds the activity's web view and refresh layout fields by view id, looking them up in the
 * window's decor view when no root is given, and clears them again in unbind.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.jsbridge.BridgeWebView;

public class DefaultWebViewActivity_ViewBinding implements Unbinder {
  private DefaultWebViewActivity target;

  @UiThread
  public DefaultWebViewActivity_ViewBinding(DefaultWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultWebViewActivity_ViewBinding(DefaultWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has a different
    // type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultWebViewActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mRefreshView = null;
  }
}
