/*
 * Binds VideoDetailsFragment's view fields to views found under a root view and releases them
 * again. The constructor assigns each field from its id through Utils.findRequiredViewAsType,
 * which checks both that the view exists and that it has the field's type. unbind sets the same
 * fields and the stored target back to null.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.MarqueeSuperTextView;

public class VideoDetailsFragment_ViewBinding implements Unbinder {
  private VideoDetailsFragment target;

  @UiThread
  public VideoDetailsFragment_ViewBinding(VideoDetailsFragment target, View source) {
    this.target = target;

    // Each lookup is given a field description, which is used in the error message when the id is
    // missing or the view's type does not match.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_video_details, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.base_shelf_error_container, "field 'mErrorContainer'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.base_shelf_takeview, "field 'mErrorLayout'", RelativeLayout.class);
    target.mVidelListView = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'mVidelListView'", RecyclerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", MarqueeSuperTextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountView'", TextView.class);
    target.mSubjectView = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mSubjectView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment before clearing the fragment's view fields.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mErrorContainer = null;
    target.mErrorLayout = null;
    target.mVidelListView = null;
    target.mImageView = null;
    target.mTitleView = null;
    target.mCountView = null;
    target.mSubjectView = null;
  }
}
