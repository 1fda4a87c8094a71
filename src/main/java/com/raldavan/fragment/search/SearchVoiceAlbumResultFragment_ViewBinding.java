/*
 * Fills SearchVoiceAlbumResultFragment's empty text, RecyclerView and refresh layout fields from
 * the inflated view by id, and fails at construction if one is missing or has the wrong type.
 * unbind sets those fields to null and drops the target, so the fragment must not use them
 * afterwards.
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

public class SearchVoiceAlbumResultFragment_ViewBinding implements Unbinder {
  private SearchVoiceAlbumResultFragment target;

  @UiThread
  public SearchVoiceAlbumResultFragment_ViewBinding(SearchVoiceAlbumResultFragment target,
      View source) {
    this.target = target;
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.search_result_textview, "field 'emptyView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'recyclerView'", RecyclerView.class);
    target.pullUpRefreshView = Utils.findRequiredViewAsType(source, R.id.erl_refresh, "field 'pullUpRefreshView'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVoiceAlbumResultFragment target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.recyclerView = null;
    target.pullUpRefreshView = null;
  }
}
