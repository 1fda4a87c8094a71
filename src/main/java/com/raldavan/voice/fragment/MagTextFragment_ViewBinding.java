/*
 * Connects MagTextFragment's view fields to the views in its inflated layout and later clears
 * them. The constructor looks up each id in source and casts it to the field's type, so a missing
 * or wrongly typed view fails at bind time with a message naming the field. unbind nulls every
 * field and drops the fragment reference, and a second call throws.
 */
package com.raldavan.voice.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

public class MagTextFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MagTextFragment fragment;

  @UiThread
  public MagTextFragment_ViewBinding(MagTextFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted string names the field in that error.
    fragment.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_bookan_voice_playbtn, "field 'mPlayBtn'", ImageView.class);
    fragment.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_voice_text, "field 'mSeekBar'", SeekBar.class);
    fragment.mPlayedTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_play_time, "field 'mPlayedTime'", TextView.class);
    fragment.mTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_play_totaltime, "field 'mTotalTime'", TextView.class);
    fragment.mTextTv = Utils.findRequiredViewAsType(source, R.id.tv_bookan_voice_text, "field 'mTextTv'", TextView.class);
    fragment.mTextWeb = Utils.findRequiredViewAsType(source, R.id.tv_bookan_voice_text_web, "field 'mTextWeb'", WebView.class);
    fragment.mFromTv = Utils.findRequiredViewAsType(source, R.id.tv_bookan_voice_from, "field 'mFromTv'", TextView.class);
    fragment.mIssueRl = Utils.findRequiredViewAsType(source, R.id.item_issue_rl, "field 'mIssueRl'", RelativeLayout.class);
    fragment.mCoverIv = Utils.findRequiredViewAsType(source, R.id.item_year_cover, "field 'mCoverIv'", ImageView.class);
    fragment.mResourceNameTv = Utils.findRequiredViewAsType(source, R.id.item_year_context, "field 'mResourceNameTv'", TextView.class);
    fragment.mIssueNameTv = Utils.findRequiredViewAsType(source, R.id.item_year_issuename, "field 'mIssueNameTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MagTextFragment fragment = this.fragment;
    // A second unbind is rejected instead of silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After these assignments, any use of these fields by the fragment sees null, which is why the
    // fragment's onDestroy checks mTextWeb before destroying it.
    fragment.mPlayBtn = null;
    fragment.mSeekBar = null;
    fragment.mPlayedTime = null;
    fragment.mTotalTime = null;
    fragment.mTextTv = null;
    fragment.mTextWeb = null;
    fragment.mFromTv = null;
    fragment.mIssueRl = null;
    fragment.mCoverIv = null;
    fragment.mResourceNameTv = null;
    fragment.mIssueNameTv = null;
  }
}
