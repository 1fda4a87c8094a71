/*
 * Supplies a do-nothing fragment: newInstance returns a fresh instance, the layout id is 0, the
 * loading target view is null, and the visibility, view-setup and lazy-load hooks all have empty
 * bodies.
 */
package com.raldavan.voice.fragment;

import android.view.View;

import com.raldavan.base.BaseFragment;
import com.raldavan.base.BaseLoadingFragment;

/**
 * 占位符Fragment
 */
public class PlaceholderFragment extends BaseLoadingFragment {

    public static BaseFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onVisible() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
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
}
