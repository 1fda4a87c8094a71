/*
 * Looks up the two views that MessageDetailActivity marks with @BindView and assigns them to its
 * fields, failing when a view is missing or has the wrong type; unbind clears those fields.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity activity) {
    // Searches the whole window through its decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;
    target.mUrlTv = Utils.findRequiredViewAsType(source, R.id.tv_message_url, "field 'mUrlTv'", TextView.class);
    target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mMessageRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUrlTv = null;
    target.mMessageRv = null;
  }
}
