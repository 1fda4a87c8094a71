/*
 * Placeholder navigation fragment: every BaseNavFragment hook returns a zero layout id, a null
 * loading view or has an empty body, so it shows nothing and reacts to no visibility change.
 */
package com.raldavan.fragment;

import android.view.View;

import com.raldavan.base.BaseNavFragment;

/**
 * 占位Fragment
 */
public class BlankFragment extends BaseNavFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

}
