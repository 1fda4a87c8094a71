/*
 * Binds the eight annotated view fields of RegistV2Activity to views looked up by id, and sets all
 * of them back to null on unbind. Each binding object can be unbound only once.
 */
package com.raldavan.activity.loginv2;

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

public class RegistV2Activity_ViewBinding implements Unbinder {
  private RegistV2Activity activity;

  @UiThread
  public RegistV2Activity_ViewBinding(RegistV2Activity activity) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RegistV2Activity_ViewBinding(RegistV2Activity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws when a view is missing or has the wrong type, and the quoted
    // text names the field in that error.
    activity.phoneCodeView = Utils.findRequiredViewAsType(source, R.id.btn_phone_code, "field 'phoneCodeView'", Button.class);
    activity.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.mt_login_phone, "field 'mPhoneEt'", MyEditText.class);
    activity.mPhoneCodeEt = Utils.findRequiredViewAsType(source, R.id.met_registerv2_phonecode, "field 'mPhoneCodeEt'", MyEditText.class);
    activity.mPwdEt = Utils.findRequiredViewAsType(source, R.id.et_registerv2_pwd, "field 'mPwdEt'", MyEditText.class);
    activity.mRegisterOneBtn = Utils.findRequiredViewAsType(source, R.id.btn_registerv2_one, "field 'mRegisterOneBtn'", Button.class);
    activity.mGetPhoneCodeBtn = Utils.findRequiredViewAsType(source, R.id.tv_registerv2_getphonecode, "field 'mGetPhoneCodeBtn'", TextView.class);
    activity.mVCodeView = Utils.findRequiredViewAsType(source, R.id.met_registerv2_verification, "field 'mVCodeView'", MyEditText.class);
    activity.mVCodeShowView = Utils.findRequiredViewAsType(source, R.id.iv_met_registerv2_verification_pic, "field 'mVCodeShowView'", ImageView.class);
  }

  /**
   * this.activity is cleared first, so a second call finds null and throws "Bindings already
   * cleared." instead of clearing again.
   */
  @Override
  @CallSuper 
  public void unbind() {
    RegistV2Activity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.phoneCodeView = null;
    activity.mPhoneEt = null;
    activity.mPhoneCodeEt = null;
    activity.mPwdEt = null;
    activity.mRegisterOneBtn = null;
    activity.mGetPhoneCodeBtn = null;
    activity.mVCodeView = null;
    activity.mVCodeShowView = null;
  }
}
