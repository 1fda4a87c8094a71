/*
 * Base for screens that show one fragment under a titled navigation bar with the left transition
 * enabled. Subclasses supply the fragment and the title, which initView places into fl_content.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.base.BaseNavActivity;

public abstract class CommonActivity extends BaseNavActivity {

    public abstract BaseFragment createContentFragment();

    public abstract String getTitleText();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initView() {
        setTitleText(getTitleText());
        // createContentFragment is called on each initView, so subclasses should return a new
        // fragment.
        replaceFragment(R.id.fl_content, createContentFragment());
    }

    /**
     * Public, so code outside the activity can change the title after initView has set it.
     */
    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }
}
