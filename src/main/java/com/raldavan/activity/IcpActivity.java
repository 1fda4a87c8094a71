/*
 * Shows the activity_icp layout with the icp string as its title. It reads no intent extras, has
 * no snackbar anchor, returns no transition type and turns screen transitions off.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.teldadex.R;

import com.raldavan.base.BaseNavActivity;

public class IcpActivity extends BaseNavActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icp;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle intentExtras) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.icp));
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

}
