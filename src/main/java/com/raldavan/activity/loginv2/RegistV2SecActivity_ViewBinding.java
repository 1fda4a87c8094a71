/*
 * Butter Knife–style binding that looks up nine views by id into the registration screen's fields
 * and nulls them all on unbind; unbinding twice throws.
 */
package com.raldavan.activity.loginv2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MyEditText;

public class RegistV2SecActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private RegistV2SecActivity target;

    @UiThread
    public RegistV2SecActivity_ViewBinding(RegistV2SecActivity target) {
        // Uses the window's decor view as the root so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistV2SecActivity_ViewBinding(RegistV2SecActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description when the id is missing or the view
        // has another type.
        target.mOrgCodeEt = Utils.findRequiredViewAsType(source, R.id.met_registerv2_org, "field 'mOrgCodeEt'", MyEditText.class);
        target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_registerv2_login, "field 'mLoginBtn'", Button.class);
        target.mGetOrgTv = Utils.findRequiredViewAsType(source, R.id.tv_registerv2_sec_getorg, "field 'mGetOrgTv'", TextView.class);
        target.mTrialTv = Utils.findRequiredViewAsType(source, R.id.tv_registerv2_sec_trial, "field 'mTrialTv'", TextView.class);
        target.mRegNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_register_name, "field 'mRegNameLayout'", LinearLayout.class);
        target.mRegDepartLayout = Utils.findRequiredViewAsType(source, R.id.ll_register_depart, "field 'mRegDepartLayout'", LinearLayout.class);
        target.mRegNameEt = Utils.findRequiredViewAsType(source, R.id.met_registerv2_name, "field 'mRegNameEt'", MyEditText.class);
        target.mRegDepartTv = Utils.findRequiredViewAsType(source, R.id.met_registerv2_depart, "field 'mRegDepartTv'", TextView.class);
        target.mWifiBtn = Utils.findRequiredViewAsType(source, R.id.btn_registerv2_wifi, "field 'mWifiBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistV2SecActivity target = this.target;
        // A second unbind finds no target and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind hits the guard above.
        this.target = null;

        target.mOrgCodeEt = null;
        target.mLoginBtn = null;
        target.mGetOrgTv = null;
        target.mTrialTv = null;
        target.mRegNameLayout = null;
        target.mRegDepartLayout = null;
        target.mRegNameEt = null;
        target.mRegDepartTv = null;
        target.mWifiBtn = null;
    }
}
