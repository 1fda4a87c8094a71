/*
 * Looks up the activity's list, container, refresh grid and count views by id and assigns them to
 * its fields; unbind later clears those fields.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.PullToRefreshGridView;

public final class MagazineHistoryActivity_ViewBinding implements Unbinder {
  private MagazineHistoryActivity target;

  @UiThread
  public MagazineHistoryActivity_ViewBinding(MagazineHistoryActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's layout or
    // the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagazineHistoryActivity_ViewBinding(MagazineHistoryActivity target, View source) {
    this.target = target;

    target.mListView= Utils.findRequiredViewAsType(source, R.id.raldavan_listview, "field 'mListView'", ListView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_fragment_pulllist_container, "field 'mLinearLayout'", LinearLayout.class);
    target.mPullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.raldavan_refresh_grid, "field 'mPullToRefreshGridView'", PullToRefreshGridView.class);
    target.mTVMagazineCount = Utils.findRequiredViewAsType(source, R.id.raldavan_magazine_tick, "field 'mTVMagazineCount'", TextView.class);

  }

  @Override
  public void unbind() {
    MagazineHistoryActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mListView = null;
    target.mLinearLayout = null;
    target.mPullToRefreshGridView = null;
    target.mTVMagazineCount = null;
  }
}
