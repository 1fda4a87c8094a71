/*
 * Fills MessageRecommendFragment's @BindView fields from an inflated view and clears them again.
 * The constructor looks up each id under source and casts it to the field's type, with the quoted
 * field name used in the error when a view is missing or has the wrong type. unbind nulls every
 * field and drops the stored target, so a second call throws IllegalStateException.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class MessageRecommendFragment_ViewBinding implements Unbinder {
  private MessageRecommendFragment target;

  /**
   * Must be given the root view that contains all nine ids. Any missing id stops the binding.
   */
  @UiThread
  public MessageRecommendFragment_ViewBinding(MessageRecommendFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRecyclerView'", RecyclerView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_edit_container, "field 'mEditContainer'", RelativeLayout.class);
    target.mAllCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_message_all, "field 'mAllCheckBox'", AppCompatCheckBox.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_message_delete, "field 'mDeleteTv'", TextView.class);
    target.mReadTv = Utils.findRequiredViewAsType(source, R.id.tv_message_read, "field 'mReadTv'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.base_messgae_error_container, "field 'mErrorContainer'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.base_message_takeview, "field 'mErrorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecommendFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContentContainer = null;
    target.mEditContainer = null;
    target.mAllCheckBox = null;
    target.mDeleteTv = null;
    target.mReadTv = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorContainer = null;
    target.mErrorLayout = null;
  }
}
