/*
 * Connects ShiftOrgActivity's annotated fields to views under a root view and sends taps on the
 * submit button to submit() through a debouncing listener. The one-argument constructor uses the
 * activity's decor view as the root. unbind reverses this: it nulls each view field and detaches
 * the click listener, and a second call throws because target is already null.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MyEditText;

public class ShiftOrgActivity_ViewBinding implements Unbinder {
  private ShiftOrgActivity target;

  private View submitView;

  @UiThread
  public ShiftOrgActivity_ViewBinding(ShiftOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShiftOrgActivity_ViewBinding(final ShiftOrgActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted field, if the id is absent or the view is of another
    // type.
    target.orgRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_org, "field 'orgRecyclerView'", RecyclerView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.et_org_input, "field 'inputView'", MyEditText.class);
    target.mDepartLayout = Utils.findRequiredViewAsType(source, R.id.ll_depart, "field 'mDepartLayout'", LinearLayout.class);
    target.mDepartTv = Utils.findRequiredViewAsType(source, R.id.met_depart, "field 'mDepartTv'", TextView.class);
    target.mWifiBtn = Utils.findRequiredViewAsType(source, R.id.btn_registerv2_wifi, "field 'mWifiBtn'", Button.class);
    // The submit view is kept so unbind can remove its listener.
    submitView = view = Utils.findRequiredView(source, R.id.bt_org_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiftOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgRecyclerView = null;
    target.inputView = null;
    target.mDepartLayout = null;
    target.mDepartTv = null;
    target.mWifiBtn = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
