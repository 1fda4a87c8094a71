/*
 * Connects a SearchVoiceMagazineResultFragment to its layout. The constructor finds the empty text
 * view, the result list and the refresh layout under the source view by id and assigns them to the
 * fragment's fields. unbind sets the same three fields to null, so the fragment no longer
 * references those views. The fragment reads these fields in initViews and in its request
 * callbacks.
 */
package com.raldavan.fragment.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;

public class SearchVoiceMagazineResultFragment_ViewBinding implements Unbinder {
    private SearchVoiceMagazineResultFragment target;

    @UiThread
    public SearchVoiceMagazineResultFragment_ViewBinding(SearchVoiceMagazineResultFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted name
        // only labels the failure.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.search_result_textview, "field 'emptyView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'recyclerView'", RecyclerView.class);
        target.pullUpRefreshView = Utils.findRequiredViewAsType(source, R.id.erl_refresh, "field 'pullUpRefreshView'", EasyRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVoiceMagazineResultFragment target = this.target;
        // A second unbind on the same instance throws here, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.recyclerView = null;
        target.pullUpRefreshView = null;
    }
}
