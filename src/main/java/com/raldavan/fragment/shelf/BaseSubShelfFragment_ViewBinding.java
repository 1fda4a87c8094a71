/*
 * Finds the tab layout and view pager of BaseSubShelfFragment by id and stores them in its bound
 * fields, failing if either is missing. unbind clears both fields and the target, and it throws if
 * called twice.
 */
package com.raldavan.fragment.shelf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class BaseSubShelfFragment_ViewBinding implements Unbinder {
    private BaseSubShelfFragment target;

    @UiThread
    public BaseSubShelfFragment_ViewBinding(BaseSubShelfFragment target, View source) {
        this.target = target;

        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_res_tabs, "field 'mTablayout'", SlidingScaleTabLayout.class);
        target.resViewPager = Utils.findRequiredViewAsType(source, R.id.bookshelf_res_viewpager, "field 'resViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSubShelfFragment target = this.target;
        // The cleared target marks a binding that has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTablayout = null;
        target.resViewPager = null;
    }
}
