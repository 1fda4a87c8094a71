/*
 * Binds the four view fields of OtherOrgRegisterSecActivity and clears them on unbind. The search
 * starts from the decor view in the one-argument constructor and from the given view otherwise.
 * Each findRequiredViewAsType fails with the field description if its view is missing or has the
 * wrong type. A second unbind throws IllegalStateException, because target is cleared on the first
 * call.
 */
package com.raldavan.activity.loginv2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.widget.MyEditText;

public class OtherOrgRegisterSecActivity_ViewBinding implements Unbinder {
  private OtherOrgRegisterSecActivity target;

  @UiThread
  public OtherOrgRegisterSecActivity_ViewBinding(OtherOrgRegisterSecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherOrgRegisterSecActivity_ViewBinding(OtherOrgRegisterSecActivity target, View source)
      {
    this.target = target;

    target.mOtherOrgTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_loginv2_other_title, "field 'mOtherOrgTitleTv'", TextView.class);
    target.mOtherOrgAccountEt = Utils.findRequiredViewAsType(source, R.id.met_loginv2_other_account, "field 'mOtherOrgAccountEt'", MyEditText.class);
    target.mOtherOrgPwdEt = Utils.findRequiredViewAsType(source, R.id.met_loginv2_other_pwd, "field 'mOtherOrgPwdEt'", MyEditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_loginv2_other_login, "field 'mLoginBtn'", ActionProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherOrgRegisterSecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherOrgTitleTv = null;
    target.mOtherOrgAccountEt = null;
    target.mOtherOrgPwdEt = null;
    target.mLoginBtn = null;
  }
}
