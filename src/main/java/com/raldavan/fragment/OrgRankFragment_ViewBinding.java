/*
 * Binds OrgRankFragment's seven @BindView fields to their views by id when constructed, throwing
 * if any id is absent or the view class does not match, and sets them back to null in unbind(),
 * which may run only once.
 */
package com.raldavan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

/**
 * 类名字：OrgRankFragment_ViewBinding<br>
 *
 */
public class OrgRankFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated call is detected.
   */
  private OrgRankFragment target;

  @UiThread
  public OrgRankFragment_ViewBinding(OrgRankFragment target, View view) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.srf_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rankTv = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'rankTv'", TextView.class);
    target.rankIv = Utils.findRequiredViewAsType(view, R.id.iv_rank, "field 'rankIv'", ImageView.class);
    target.rankIconIv = Utils.findRequiredViewAsType(view, R.id.iv_rank_icon, "field 'rankIconIv'", ImageView.class);
    target.rankNameTv = Utils.findRequiredViewAsType(view, R.id.tv_rank_name, "field 'rankNameTv'", TextView.class);
    target.rankScoreTv = Utils.findRequiredViewAsType(view, R.id.tv_rank_score, "field 'rankScoreTv'", TextView.class);
    target.rankRlv = Utils.findRequiredViewAsType(view, R.id.rl_rank, "field 'rankRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgRankFragment target = this.target;
    // A second call throws here; target is cleared before the fields so that it cannot succeed
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rankTv = null;
    target.rankIv = null;
    target.rankIconIv = null;
    target.rankNameTv = null;
    target.rankScoreTv = null;
    target.rankRlv = null;
  }
}
