/*
 * Wires SearchV5PrepareActivity's six bound views and its back, search and searchVoice handlers to
 * the layout. For each handler it looks the view up by id, attaches a debouncing listener that
 * calls the handler, and keeps the view in view2131296416, view2131296418 or view2131296890 so
 * that unbind can remove the listener later. unbind nulls every field it set and refuses a second
 * call.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MyEditText;

public class SearchV5PrepareActivity_ViewBinding implements Unbinder {
  private SearchV5PrepareActivity target;

  private View view2131296416;

  private View view2131296418;

  private View view2131296890;

  @UiThread
  public SearchV5PrepareActivity_ViewBinding(SearchV5PrepareActivity target) {
    // Binding against the decor view lets the lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchV5PrepareActivity_ViewBinding(final SearchV5PrepareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view's class does
    // not match, so the declared types here must agree with the layout.
    target.editTextView = Utils.findRequiredViewAsType(source, R.id.base_search_edit, "field 'editTextView'", MyEditText.class);
    target.deleteOkVew = Utils.findRequiredViewAsType(source, R.id.tv_delete_ok, "field 'deleteOkVew'", TextView.class);
    target.deleteAllOkVew = Utils.findRequiredViewAsType(source, R.id.tv_delete_all_ok, "field 'deleteAllOkVew'", TextView.class);
    target.deleteVew = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteVew'", ImageView.class);
    target.rankRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rankRecyclerView'", RecyclerView.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_history_all, "field 'historyRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.base_search_back, "method 'back'");
    view2131296416 = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_search_search, "method 'search'");
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_voice, "method 'searchVoice'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchVoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchV5PrepareActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second call fail at once
    // with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextView = null;
    target.deleteOkVew = null;
    target.deleteAllOkVew = null;
    target.deleteVew = null;
    target.rankRecyclerView = null;
    target.historyRecyclerView = null;

    // Only the three clickable views need to be kept here, because the bound view fields live on
    // the activity and were cleared above.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
  }
}
