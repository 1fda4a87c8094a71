/*
 * Wires FirstBootTagActivity's tag list and its two buttons from the layout and undoes this on
 * unbind. The constructor looks up rlv_tag, tv_jump and tv_enter under the source view and throws
 * for any that is missing. It forwards the buttons' clicks to jumpClick and enterClick through
 * debouncing listeners.
 */
package com.raldavan.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class FirstBootTagActivity_ViewBinding implements Unbinder {
  private FirstBootTagActivity activity;

  /**
   * The button views are kept so unbind can detach their click listeners.
   */
  private View jumpView;

  private View enterView;

  @UiThread
  public FirstBootTagActivity_ViewBinding(FirstBootTagActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FirstBootTagActivity_ViewBinding(final FirstBootTagActivity target, View source) {
    this.activity = target;
    target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_tag, "field 'tagRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_jump, "method 'jumpClick'");
    this.jumpView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter, "method 'enterClick'");
    this.enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstBootTagActivity activity = this.activity;
    // The activity reference is cleared on the first call, so unbinding twice throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.tagRecyclerView = null;

    // Removing the listeners drops the inner classes' references to the activity.
    jumpView.setOnClickListener(null);
    this.jumpView = null;
    enterView.setOnClickListener(null);
    this.enterView = null;
  }
}
