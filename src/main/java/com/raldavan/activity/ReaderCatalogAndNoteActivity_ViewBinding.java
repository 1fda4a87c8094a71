/*
 * Looks up the tab layout and the view pager by id and stores them in
 * ReaderCatalogAndNoteActivity's fields. The class is not final and unbind carries @CallSuper, so
 * any override must call it to clear the fields. A second unbind throws.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class ReaderCatalogAndNoteActivity_ViewBinding implements Unbinder {
    private ReaderCatalogAndNoteActivity target;

    @UiThread
    public ReaderCatalogAndNoteActivity_ViewBinding(ReaderCatalogAndNoteActivity target) {
        // The window's decor view is the lookup root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReaderCatalogAndNoteActivity_ViewBinding(ReaderCatalogAndNoteActivity target, View source) {
        this.target = target;
        // This throws IllegalStateException if the id is missing or the view is not of the
        // expected type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SlidingScaleTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReaderCatalogAndNoteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
