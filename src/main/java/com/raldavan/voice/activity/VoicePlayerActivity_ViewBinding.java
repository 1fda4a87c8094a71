/*
 * Binds the player screen's views to fields of VoicePlayerActivity and releases them again. A
 * constructor looks up nineteen views by resource id inside a root view and assigns each one to
 * the activity. unbind later nulls the same fields, so the activity no longer holds the views.
 * Binding runs on the UI thread, and each binding may be unbound only once.
 */
package com.raldavan.voice.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.PlayerSeekBar;

public class VoicePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  private VoicePlayerActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content layout must already
   * be set, or every required lookup fails.
   */
  @UiThread
  public VoicePlayerActivity_ViewBinding(VoicePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoicePlayerActivity_ViewBinding(VoicePlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // of the given class, and the quoted field name goes into that message. A failure partway
    // through leaves the earlier fields already assigned.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_player_rootview, "field 'mRootView'", FrameLayout.class);
    target.actionLl = Utils.findRequiredViewAsType(source, R.id.ll_player_action, "field 'actionLl'", LinearLayout.class);
    target.actionShareTv = Utils.findRequiredViewAsType(source, R.id.tv_player_share, "field 'actionShareTv'", TextView.class);
    target.actionSubricbeTv = Utils.findRequiredViewAsType(source, R.id.tv_player_subscribe, "field 'actionSubricbeTv'", TextView.class);
    target.actionClockTv = Utils.findRequiredViewAsType(source, R.id.tv_player_clock, "field 'actionClockTv'", TextView.class);
    target.actionVoiceSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_player_voice_speed, "field 'actionVoiceSpeedTv'", TextView.class);
    target.actionCatalogTv = Utils.findRequiredViewAsType(source, R.id.tv_player_catalog, "field 'actionCatalogTv'", TextView.class);
    target.timePlayedTv = Utils.findRequiredViewAsType(source, R.id.tv_player_played_time, "field 'timePlayedTv'", TextView.class);
    // The layout must use PlayerSeekBar, or a subclass of it, for sb_player, since the lookup
    // checks the class.
    target.playSb = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'playSb'", PlayerSeekBar.class);
    target.timeTotleTv = Utils.findRequiredViewAsType(source, R.id.tv_player_total_time, "field 'timeTotleTv'", TextView.class);
    target.operPre15Iv = Utils.findRequiredViewAsType(source, R.id.tv_oper_pre_15, "field 'operPre15Iv'", ImageView.class);
    target.operPreIv = Utils.findRequiredViewAsType(source, R.id.tv_oper_pre, "field 'operPreIv'", ImageView.class);
    target.operPlayIv = Utils.findRequiredViewAsType(source, R.id.tv_oper_play, "field 'operPlayIv'", ImageView.class);
    target.operNextIv = Utils.findRequiredViewAsType(source, R.id.tv_oper_next, "field 'operNextIv'", ImageView.class);
    target.operNext15Iv = Utils.findRequiredViewAsType(source, R.id.tv_oper_next_15, "field 'operNext15Iv'", ImageView.class);
    target.issueCover = Utils.findRequiredViewAsType(source, R.id.iv_player_cover, "field 'issueCover'", ImageView.class);
    target.issueCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_player_cover_bg, "field 'issueCoverBg'", ImageView.class);
    target.radioNameTv = Utils.findRequiredViewAsType(source, R.id.tv_player_radio_issuename, "field 'radioNameTv'", TextView.class);
    target.radioFromTv = Utils.findRequiredViewAsType(source, R.id.tv_source_radio_from, "field 'radioFromTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoicePlayerActivity target = this.target;
    // The field is read and then cleared before anything else, so a second unbind throws instead
    // of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so adding a binding there means adding its
    // release here too.
    target.mRootView = null;
    target.actionLl = null;
    target.actionShareTv = null;
    target.actionSubricbeTv = null;
    target.actionClockTv = null;
    target.actionVoiceSpeedTv = null;
    target.actionCatalogTv = null;
    target.timePlayedTv = null;
    target.playSb = null;
    target.timeTotleTv = null;
    target.operPre15Iv = null;
    target.operPreIv = null;
    target.operPlayIv = null;
    target.operNextIv = null;
    target.operNext15Iv = null;
    target.issueCover = null;
    target.issueCoverBg = null;
    target.radioNameTv = null;
    target.radioFromTv = null;
  }
}
