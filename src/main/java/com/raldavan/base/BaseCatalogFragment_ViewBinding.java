/*
 * Connects BaseCatalogFragment's RecyclerView field to its view. The constructor looks up
 * base_catalog_recyclerview in the source view and fails if it is missing or of the wrong type.
 * unbind clears both the field and the stored target.
 */
package com.raldavan.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class BaseCatalogFragment_ViewBinding implements Unbinder {
  private BaseCatalogFragment target;

  @UiThread
  public BaseCatalogFragment_ViewBinding(BaseCatalogFragment target, View source) {
    this.target = target;

    target.mBaseCatalogRecyclerview = Utils.findRequiredViewAsType(source, R.id.base_catalog_recyclerview, "field 'mBaseCatalogRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseCatalogRecyclerview = null;
  }
}
