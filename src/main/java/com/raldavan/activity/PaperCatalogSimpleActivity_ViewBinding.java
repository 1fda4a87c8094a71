/*
 * Binds the activity_menu_listview view of PaperCatalogSimpleActivity to mListView, using the
 * window's decor view when no root is given. findRequiredViewAsType throws on a missing or wrongly
 * typed view. unbind nulls the field and throws if it is called a second time.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class PaperCatalogSimpleActivity_ViewBinding implements Unbinder {
  private PaperCatalogSimpleActivity target;

  @UiThread
  public PaperCatalogSimpleActivity_ViewBinding(PaperCatalogSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperCatalogSimpleActivity_ViewBinding(PaperCatalogSimpleActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_menu_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperCatalogSimpleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
