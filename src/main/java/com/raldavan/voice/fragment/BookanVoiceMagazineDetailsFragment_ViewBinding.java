/*
 * Binds the voice magazine details fragment's views to its fields and releases them later. The
 * constructor finds seventeen views by id inside the given source view and assigns them to the
 * fragment. unbind nulls the same fields. There is no single-argument constructor, so the caller
 * must always pass the root view to search.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookanVoiceMagazineDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private BookanVoiceMagazineDetailsFragment target;

  @UiThread
  public BookanVoiceMagazineDetailsFragment_ViewBinding(BookanVoiceMagazineDetailsFragment target,
      View source) {
    this.target = target;

    // Every id here must exist in source with a compatible class, or the lookup throws
    // IllegalStateException naming the field. The error-state views, the refresh layout and the
    // list are all required, not optional.
    target.errorLl = Utils.findRequiredViewAsType(source, R.id.ll_neterror_container, "field 'errorLl'", LinearLayout.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.btn_net_error, "field 'errorBtn'", Button.class);
    target.errorImgIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'errorImgIv'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rlv_news, "field 'mRecycleView'", RecyclerView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
    // subscribeView and the two read views are bound as TextView, so the layout may use any
    // TextView subclass for them, such as a Button.
    target.subscribeView = Utils.findRequiredViewAsType(source, R.id.bt_subscribe, "field 'subscribeView'", TextView.class);
    target.textReadView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textReadView'", TextView.class);
    target.imgReadView = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'imgReadView'", TextView.class);
    target.allMagazineView = Utils.findRequiredViewAsType(source, R.id.tv_all_magazine, "field 'allMagazineView'", TextView.class);
    // The four tag images go into separate fields, so item_iv_tag_1 through item_iv_tag_4 must all
    // be present in the layout.
    target.tag1View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_1, "field 'tag1View'", ImageView.class);
    target.tag2View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_2, "field 'tag2View'", ImageView.class);
    target.tag3View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_3, "field 'tag3View'", ImageView.class);
    target.tag4View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_4, "field 'tag4View'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookanVoiceMagazineDetailsFragment target = this.target;
    // Throws on a repeated call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every field the constructor set; keep this list in step with the constructor when
    // bindings change.
    target.errorLl = null;
    target.errorBtn = null;
    target.errorImgIv = null;
    target.mRefreshLayout = null;
    target.mRecycleView = null;
    target.coverView = null;
    target.titleView = null;
    target.numberView = null;
    target.countView = null;
    target.subscribeView = null;
    target.textReadView = null;
    target.imgReadView = null;
    target.allMagazineView = null;
    target.tag1View = null;
    target.tag2View = null;
    target.tag3View = null;
    target.tag4View = null;
  }
}
