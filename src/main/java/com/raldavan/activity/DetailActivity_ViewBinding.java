/*
 * Looks up each view the detail screen uses in a root view and stores it in the matching field of
 * the DetailActivity passed in; unbind later sets those fields back to null. The one-argument
 * constructor uses the activity window's decor view as that root, so it must run after the
 * activity has set its layout. Calling unbind a second time throws, because the first call has
 * already set target to null.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.ajguan.library.EasyRefreshLayout;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind tells that it has
   * already run.
   */
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // The lookup searches the whole window hierarchy. If this runs before the layout is set, the
    // ids are not found and each required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view of a different class, makes the call
    // throw with the quoted field description in its message. So a layout change that drops or
    // retypes one of these views fails at bind time, not later on a null field.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'scrollView'", NestedScrollView.class);
    target.issueNameView = Utils.findRequiredViewAsType(source, R.id.issue_name, "field 'issueNameView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'authorView'", TextView.class);
    target.pressView = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'pressView'", TextView.class);
    target.isbnView = Utils.findRequiredViewAsType(source, R.id.tv_isbn, "field 'isbnView'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagsView, "field 'tagView'", RecyclerView.class);
    target.textTypeView = Utils.findRequiredViewAsType(source, R.id.issue_type_text, "field 'textTypeView'", TextView.class);
    target.imgTypeView = Utils.findRequiredViewAsType(source, R.id.issue_type_img, "field 'imgTypeView'", TextView.class);
    target.introView = Utils.findRequiredViewAsType(source, R.id.issue_introduction_placeholder, "field 'introView'", TextView.class);
    target.issueDesView = Utils.findRequiredViewAsType(source, R.id.issue_des, "field 'issueDesView'", TextView.class);
    target.issueDesExpView = Utils.findRequiredViewAsType(source, R.id.issue_expansion, "field 'issueDesExpView'", TextView.class);
    target.expansionImgView = Utils.findRequiredViewAsType(source, R.id.iv_expansion, "field 'expansionImgView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_details, "field 'recyclerView'", RecyclerView.class);
    target.unlikeView = Utils.findRequiredViewAsType(source, R.id.tv_unlike, "field 'unlikeView'", TextView.class);
    target.likeView = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'likeView'", TextView.class);
    target.subscribeView = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'subscribeView'", TextView.class);
    target.mindView = Utils.findRequiredViewAsType(source, R.id.tv_mind, "field 'mindView'", TextView.class);
    target.readView = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'readView'", TextView.class);
    // The four tag images are bound as four separate fields, one per id, not as a collection.
    target.tag1View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_1, "field 'tag1View'", ImageView.class);
    target.tag2View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_2, "field 'tag2View'", ImageView.class);
    target.tag3View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_3, "field 'tag3View'", ImageView.class);
    target.tag4View = Utils.findRequiredViewAsType(source, R.id.item_iv_tag_4, "field 'tag4View'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rightRecycleView = Utils.findRequiredViewAsType(source, R.id.rlv_right_catalog, "field 'rightRecycleView'", RecyclerView.class);
    target.catalogRefreshView = Utils.findRequiredViewAsType(source, R.id.catalog_refresh, "field 'catalogRefreshView'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // The guard runs before any field is touched. Reading target into a local and nulling the
    // member first means a repeated call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the activity's references to the view hierarchy. Any
    // activity code that runs after unbind finds these fields null.
    target.coverView = null;
    target.scrollView = null;
    target.issueNameView = null;
    target.authorView = null;
    target.pressView = null;
    target.isbnView = null;
    target.tagView = null;
    target.textTypeView = null;
    target.imgTypeView = null;
    target.introView = null;
    target.issueDesView = null;
    target.issueDesExpView = null;
    target.expansionImgView = null;
    target.recyclerView = null;
    target.unlikeView = null;
    target.likeView = null;
    target.subscribeView = null;
    target.mindView = null;
    target.readView = null;
    target.tag1View = null;
    target.tag2View = null;
    target.tag3View = null;
    target.tag4View = null;
    target.drawerLayout = null;
    target.rightRecycleView = null;
    target.catalogRefreshView = null;
  }
}
