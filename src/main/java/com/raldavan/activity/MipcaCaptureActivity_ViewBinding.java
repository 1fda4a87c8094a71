/*
 * Looks up the ZXingView marked with @BindView in MipcaCaptureActivity and assigns it to
 * mQRCodeView, failing when it is missing or has the wrong type; unbind clears the field.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.com.teldadex.R;

public class MipcaCaptureActivity_ViewBinding implements Unbinder {
  private MipcaCaptureActivity target;

  @UiThread
  public MipcaCaptureActivity_ViewBinding(MipcaCaptureActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MipcaCaptureActivity_ViewBinding(MipcaCaptureActivity target, View source) {
    this.target = target;
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MipcaCaptureActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
  }
}
