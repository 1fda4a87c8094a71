/*
 * Butter Knife binding that finds the fragment's RecyclerViewPager in the inflated view and clears
 * that field again on unbind.
 */
package com.raldavan.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.recyclerviewpager.RecyclerViewPager;

public class BookRecommendFragment_ViewBinding implements Unbinder {
    private BookRecommendFragment target;

    @UiThread
    public BookRecommendFragment_ViewBinding(BookRecommendFragment target, View view) {
        this.target = target;
        // The lookup throws if the id is absent from the layout or the view is not a
        // RecyclerViewPager, so a broken layout fails at bind time.
        target.mRecyclerViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mRecyclerViewpager'", RecyclerViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookRecommendFragment target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerViewpager = null;
    }
}
