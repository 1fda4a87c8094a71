/*
 * Connects the fragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each required view by id and type through ButterKnife's Utils and stores it
 * on the target; unbind sets every field back to null. Fragment code that runs after unbind sees
 * null fields, which is why the callbacks check mRefreshLayout before using it.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookanVoiceReadingActivitiesFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private BookanVoiceReadingActivitiesFragment target;

  @UiThread
  public BookanVoiceReadingActivitiesFragment_ViewBinding(BookanVoiceReadingActivitiesFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type.
    target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
    target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'mRecycleView'", RecyclerView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'orgView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookanVoiceReadingActivitiesFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLl = null;
    target.errorBtn = null;
    target.errorImgIv = null;
    target.mRefreshLayout = null;
    target.mRecycleView = null;
    target.coverView = null;
    target.titleView = null;
    target.orgView = null;
    target.countView = null;
  }
}
