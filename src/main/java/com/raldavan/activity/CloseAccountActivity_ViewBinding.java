/*
 * Butter Knife binding that assigns the five views of the account-deletion screen into the
 * activity's fields and clears them on unbind. Binding fails at once if any of them is missing
 * from the layout or has a different type.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.dd.processbutton.iml.ActionProcessButton;
import com.raldavan.widget.MyEditText;

public class CloseAccountActivity_ViewBinding implements Unbinder {
  private CloseAccountActivity target;

  @UiThread
  public CloseAccountActivity_ViewBinding(CloseAccountActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloseAccountActivity_ViewBinding(CloseAccountActivity target, View source) {
    this.target = target;

    // The field names in the messages appear in the error thrown when a view is missing or has the
    // wrong type.
    target.mVCodeView = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'mVCodeView'", MyEditText.class);
    target.mPhoneCodeEt = Utils.findRequiredViewAsType(source, R.id.et_phonecode, "field 'mPhoneCodeEt'", MyEditText.class);
    target.mGetPhoneCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_getphonecode, "field 'mGetPhoneCodeTv'", TextView.class);
    target.mVCodeShowView = Utils.findRequiredViewAsType(source, R.id.iv_verification_pic, "field 'mVCodeShowView'", ImageView.class);
    target.closeAccountBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'closeAccountBtn'", ActionProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloseAccountActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity after unbinding.
    target.mVCodeView = null;
    target.mPhoneCodeEt = null;
    target.mGetPhoneCodeTv = null;
    target.mVCodeShowView = null;
    target.closeAccountBtn = null;
  }
}
