/*
 * Binds CatalogFragment's list view by id from the given root view, and unbind clears it again;
 * calling unbind a second time throws IllegalStateException.
 */
package com.raldavan.fragment.read;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class CatalogFragment_ViewBinding implements Unbinder {
  private CatalogFragment target;

  @UiThread
  public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks this id or the view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_menu_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
