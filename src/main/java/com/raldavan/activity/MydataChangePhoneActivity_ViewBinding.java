/*
 * Binds the seven views of MydataChangePhoneActivity to its fields by id and clears them again on
 * unbind. The one-argument constructor looks views up from the window's decor view.
 * findRequiredViewAsType throws if an id is absent or its view has another type, so a layout
 * mismatch fails at bind time rather than later.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MyEditText;

public class MydataChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MydataChangePhoneActivity target;

  @UiThread
  public MydataChangePhoneActivity_ViewBinding(MydataChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MydataChangePhoneActivity_ViewBinding(MydataChangePhoneActivity target, View source) {
    this.target = target;

    target.mGetPhoneCode = Utils.findRequiredViewAsType(source, R.id.btn_mydatachange_get_phone_code, "field 'mGetPhoneCode'", TextView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_mydatachange_confirm, "field 'mConfirmBtn'", Button.class);
    target.mPhoneCodeEd = Utils.findRequiredViewAsType(source, R.id.met_mydatachange_phone_code, "field 'mPhoneCodeEd'", MyEditText.class);
    target.mCountryCodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_phone_code, "field 'mCountryCodeBtn'", Button.class);
    target.mPhoneNumEd = Utils.findRequiredViewAsType(source, R.id.mt_login_phone, "field 'mPhoneNumEd'", MyEditText.class);
    target.mVCodeView = Utils.findRequiredViewAsType(source, R.id.met_registerv2_verification, "field 'mVCodeView'", MyEditText.class);
    target.mVCodeShowView = Utils.findRequiredViewAsType(source, R.id.iv_met_registerv2_verification_pic, "field 'mVCodeShowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MydataChangePhoneActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mGetPhoneCode = null;
    target.mConfirmBtn = null;
    target.mPhoneCodeEd = null;
    target.mCountryCodeBtn = null;
    target.mPhoneNumEd = null;
    target.mVCodeView = null;
    target.mVCodeShowView = null;
  }
}
