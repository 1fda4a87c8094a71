/*
 * Hosts the third-party login screen inside a navigation-style base activity. initView sets the
 * title from a string resource and places an OwnerLoginV2Fragment into the fl_content container.
 * Transitions are enabled and use the LEFT type. No intent extras are read, and no snackbar anchor
 * view is supplied.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.OwnerLoginV2Fragment;

/**
 * 第三方登录页面
 */
public class ThirdLoginActivity extends BaseNavActivity{

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_login;
    }

    /**
     * Left empty, so any extras in the launching intent are ignored.
     */
    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_login_third));

        replaceFragment(R.id.fl_content, new OwnerLoginV2Fragment());
    }


    @Override
    protected View getSnackbarAnchor() {
        // Returning null gives the base class no anchor view for snackbars on this screen.
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

}
