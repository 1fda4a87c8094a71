/*
 * Connects a SearchVoiceFragment to its inflated layout. The constructor looks up the tab layout
 * and the view pager under the given source view and stores them in the fragment's fields, and
 * unbind later sets those fields to null so the fragment no longer holds the views.
 */
package com.raldavan.fragment.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;

public class SearchVoiceFragment_ViewBinding implements Unbinder {
    private SearchVoiceFragment target;

    @UiThread
    public SearchVoiceFragment_ViewBinding(SearchVoiceFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted field
        // name only appears in that failure message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingScaleTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVoiceFragment target = this.target;
        // A second unbind on the same instance throws here, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
