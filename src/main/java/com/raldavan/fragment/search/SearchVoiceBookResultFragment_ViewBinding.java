/*
 * Connects the book result fragment to its layout. The constructor finds the empty text view, the
 * list and the refresh layout by id and writes them into the fragment's fields, and unbind sets
 * those fields back to null so the fragment no longer holds the views.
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

public class SearchVoiceBookResultFragment_ViewBinding implements Unbinder {
  private SearchVoiceBookResultFragment target;

  @UiThread
  public SearchVoiceBookResultFragment_ViewBinding(SearchVoiceBookResultFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.search_result_textview, "field 'emptyView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'recyclerView'", RecyclerView.class);
    target.pullUpRefreshView = Utils.findRequiredViewAsType(source, R.id.erl_refresh, "field 'pullUpRefreshView'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVoiceBookResultFragment target = this.target;
    // target is set to null before the fields are cleared, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.recyclerView = null;
    target.pullUpRefreshView = null;
  }
}
