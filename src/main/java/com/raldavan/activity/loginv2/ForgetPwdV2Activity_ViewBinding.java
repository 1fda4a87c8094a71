/*
 * Binds the eight view fields of ForgetPwdV2Activity to their layout views and clears them on
 * unbind. The one-argument constructor searches from the activity window's decor view; the other
 * searches under the given view. Butter Knife's findRequiredViewAsType throws if a view is missing
 * or has another type, naming the field through the description string. unbind sets the same
 * fields to null and throws IllegalStateException if it is called a second time, because target is
 * cleared on the first call.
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

import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.widget.MyEditText;

public class ForgetPwdV2Activity_ViewBinding implements Unbinder {
  private ForgetPwdV2Activity target;

  @UiThread
  public ForgetPwdV2Activity_ViewBinding(ForgetPwdV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdV2Activity_ViewBinding(ForgetPwdV2Activity target, View source) {
    this.target = target;

    target.phoneCodeView = Utils.findRequiredViewAsType(source, R.id.btn_phone_code, "field 'phoneCodeView'", Button.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.mt_login_phone, "field 'mPhoneEt'", MyEditText.class);
    target.mGetPhoneCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_forgetpwdv2_getphonecode, "field 'mGetPhoneCodeTv'", TextView.class);
    target.mPhoneCodeEt = Utils.findRequiredViewAsType(source, R.id.met_forgetpwdv2_phonecode, "field 'mPhoneCodeEt'", MyEditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.et_forgetpwdv2_pwd, "field 'mPwdEt'", MyEditText.class);
    target.mResetPwdBtn = Utils.findRequiredViewAsType(source, R.id.btn_forgetpwdv2_confirm, "field 'mResetPwdBtn'", ActionProcessButton.class);
    target.mVCodeView = Utils.findRequiredViewAsType(source, R.id.met_registerv2_verification, "field 'mVCodeView'", MyEditText.class);
    target.mVCodeShowView = Utils.findRequiredViewAsType(source, R.id.iv_met_registerv2_verification_pic, "field 'mVCodeShowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneCodeView = null;
    target.mPhoneEt = null;
    target.mGetPhoneCodeTv = null;
    target.mPhoneCodeEt = null;
    target.mPwdEt = null;
    target.mResetPwdBtn = null;
    target.mVCodeView = null;
    target.mVCodeShowView = null;
  }
}
