/*
 * Finds the three views of SearchVoiceRadioResultFragment by id and stores them in its bound
 * fields, failing if any is missing from the layout. unbind clears those fields and breaks the
 * link to the fragment, and it throws if called a second time.
 */
package com.raldavan.fragment.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;

public class SearchVoiceRadioResultFragment_ViewBinding implements Unbinder {
    private SearchVoiceRadioResultFragment target;

    @UiThread
    public SearchVoiceRadioResultFragment_ViewBinding(SearchVoiceRadioResultFragment target,
            View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.search_result_textview, "field 'emptyView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'recyclerView'", RecyclerView.class);
        target.pullUpRefreshView = Utils.findRequiredViewAsType(source, R.id.erl_refresh, "field 'pullUpRefreshView'", EasyRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVoiceRadioResultFragment target = this.target;
        // The target is set to null on the first unbind, so a second call fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.recyclerView = null;
        target.pullUpRefreshView = null;
    }
}
