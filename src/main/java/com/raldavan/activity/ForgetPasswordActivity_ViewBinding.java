/*
 * Binds ForgetPasswordActivity's seven views from its layout and clears them on unbind. The
 * one-argument constructor searches the activity window's decor view; the other searches the given
 * view. Each lookup throws an exception naming its field if the id is missing or has the wrong
 * type, so binding stops at the first failing lookup.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity activity;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity activity, View source) {
    this.activity = activity;
    // The phone, phone code, new password and captcha inputs are all bound as MyEditText.
    activity.phoneText = Utils.findRequiredViewAsType(source, R.id.med_find_pwd_phone, "field 'phoneText'", MyEditText.class);
    activity.phoneCodeText = Utils.findRequiredViewAsType(source, R.id.med_find_pwd_phone_code, "field 'phoneCodeText'", MyEditText.class);
    activity.passwordText = Utils.findRequiredViewAsType(source, R.id.med_find_pwd_newpwd, "field 'passwordText'", MyEditText.class);
    activity.getHoneCodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_find_pwd_get_phone_code, "field 'getHoneCodeBtn'", TextView.class);
    activity.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_find_pwd_confirm, "field 'confirmBtn'", Button.class);
    activity.mVCodeView = Utils.findRequiredViewAsType(source, R.id.met_registerv2_verification, "field 'mVCodeView'", MyEditText.class);
    activity.mVCodeShowView = Utils.findRequiredViewAsType(source, R.id.iv_met_registerv2_verification_pic, "field 'mVCodeShowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity reference is cleared first, so a second unbind throws. Nulling each field
    // afterwards drops the activity's references to the views.
    ForgetPasswordActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.phoneText = null;
    activity.phoneCodeText = null;
    activity.passwordText = null;
    activity.getHoneCodeBtn = null;
    activity.confirmBtn = null;
    activity.mVCodeView = null;
    activity.mVCodeShowView = null;
  }
}
