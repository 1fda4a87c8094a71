/*
 * Connects the reading-statistics activity's eight view fields to views under the given source and
 * routes taps on the tag icon to tagClick. Only that icon gets a listener, and its view is kept so
 * unbind can detach it. unbind clears the target first, then the fields, then the listener. A
 * second call throws because the target is already null. The one-argument constructor searches the
 * window's decor view.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class MyReadDataActivity_ViewBinding implements Unbinder {
  private MyReadDataActivity target;

  /**
   * Kept only so unbind can remove the tag icon's listener.
   */
  private View tagView;

  @UiThread
  public MyReadDataActivity_ViewBinding(MyReadDataActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyReadDataActivity_ViewBinding(final MyReadDataActivity activity, View source) {
    this.target = activity;

    View view;
    activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.columnChartView = Utils.findRequiredViewAsType(source, R.id.colum_chart, "field 'columnChartView'", ColumnChartView.class);
    activity.studyDurValueView = Utils.findRequiredViewAsType(source, R.id.tv_study_duration_value, "field 'studyDurValueView'", TextView.class);
    activity.subscribeValueView = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_count_value, "field 'subscribeValueView'", TextView.class);
    activity.voiceValueView = Utils.findRequiredViewAsType(source, R.id.tv_voice_count_value, "field 'voiceValueView'", TextView.class);
    activity.readValueView = Utils.findRequiredViewAsType(source, R.id.tv_read_count_value, "field 'readValueView'", TextView.class);
    activity.allValueView = Utils.findRequiredViewAsType(source, R.id.tv_all_count_value, "field 'allValueView'", TextView.class);
    activity.tagRecycleView = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'tagRecycleView'", RecyclerView.class);
    // The view is bound to a method only, with no field, so it is never cast and can be any View
    // type.
    view = Utils.findRequiredView(source, R.id.iv_tag, "method 'tagClick'");
    tagView = view;
    // The debouncing listener captures the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.tagClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReadDataActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated call fails the null check instead of dereferencing
    // tagView, which is already null.
    this.target = null;

    activity.swipeRefreshLayout = null;
    activity.columnChartView = null;
    activity.studyDurValueView = null;
    activity.subscribeValueView = null;
    activity.voiceValueView = null;
    activity.readValueView = null;
    activity.allValueView = null;
    activity.tagRecycleView = null;

    // Removing the listener drops the last reference this binding's anonymous class holds to the
    // activity.
    tagView.setOnClickListener(null);
    tagView = null;
  }
}
