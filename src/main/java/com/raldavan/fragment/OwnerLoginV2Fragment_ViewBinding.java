/*
 * Connects the five @BindView fields of OwnerLoginV2Fragment to views in the inflated layout and
 * clears them again. The constructor looks up each id in source and casts it to the field's type,
 * failing if a view is missing or of another type. unbind nulls the same fields and may run only
 * once; a second call throws because target is already null.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MyEditText;

public class OwnerLoginV2Fragment_ViewBinding implements Unbinder {
  private OwnerLoginV2Fragment target;

  @UiThread
  public OwnerLoginV2Fragment_ViewBinding(OwnerLoginV2Fragment target, View source) {
    // Kept only so that unbind can reach the fragment, and cleared there.
    this.target = target;

    target.mOtherOrgNameEt = Utils.findRequiredViewAsType(source, R.id.met_otherorg_name, "field 'mOtherOrgNameEt'", MyEditText.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_otherorg_next, "field 'mNextBtn'", Button.class);
    target.mOtherOrgNameLl = Utils.findRequiredViewAsType(source, R.id.ll_otherorg_name, "field 'mOtherOrgNameLl'", LinearLayout.class);
    target.agreeView = Utils.findRequiredViewAsType(source, R.id.tv_content_tip, "field 'agreeView'", TextView.class);
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agreeCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerLoginV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherOrgNameEt = null;
    target.mNextBtn = null;
    target.mOtherOrgNameLl = null;
    target.agreeView = null;
    target.agreeCheckBox = null;
  }
}
