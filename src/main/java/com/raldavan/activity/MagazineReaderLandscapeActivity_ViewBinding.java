/*
 * Binds MagazineReaderLandscapeActivity's view fields to views found under a root view and
 * releases them in unbind. Most ids are looked up and cast in one step. Only the TTS and EPUB
 * containers get click listeners, which pass the clicked view to onTTSClick and onEpubClick, and
 * those two raw views are kept in fields so unbind can detach them. unbind must follow
 * construction and can run only once: it nulls every bound field, clears both listeners, and
 * throws IllegalStateException on a repeat call.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.raldavan.widget.CircleProgressBar;

import uk.co.senab.photoview.DirectionalViewPager;

public class MagazineReaderLandscapeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and the unbind guard relies on that.
   */
  private MagazineReaderLandscapeActivity target;

  /**
   * Kept only so unbind can clear its click listener; epubView below serves the same purpose.
   */
  private View ttsView;

  private View epubView;

  /**
   * Searches from the window's decor view, so the activity's content must already be in place or a
   * required lookup throws.
   */
  @UiThread
  public MagazineReaderLandscapeActivity_ViewBinding(MagazineReaderLandscapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws on the first failure, leaving the fields
   * assigned before it set and the later ones untouched.
   */
  @UiThread
  public MagazineReaderLandscapeActivity_ViewBinding(final MagazineReaderLandscapeActivity target,
      View source) {
    this.target = target;

    View view;
    // The old-list container uses the same id as in MagazineReaderActivity_ViewBinding, while the
    // next three use _land ids; none of these four gets a listener here.
    target.mRelayOld = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_oldlist_container, "field 'mRelayOld'", RelativeLayout.class);
    target.mRelayCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_container_land, "field 'mRelayCollection'", RelativeLayout.class);
    target.mRelayShare = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_share_container_land, "field 'mRelayShare'", RelativeLayout.class);
    target.mLinearLayoutCatalog = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_catalog_container_land, "field 'mLinearLayoutCatalog'", RelativeLayout.class);
    target.mDirectionalViewPager = Utils.findRequiredViewAsType(source, R.id.reader_pager_landscape, "field 'mDirectionalViewPager'", DirectionalViewPager.class);
    target.mLinearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.reader_land_bottom_container, "field 'mLinearLayoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_tts_container, "field 'mRelayBottomTTSContainer' and method 'onTTSClick'");
    target.mRelayBottomTTSContainer = Utils.castView(view, R.id.item_reader_bottom_tts_container, "field 'mRelayBottomTTSContainer'", RelativeLayout.class);
    ttsView = view;
    // The debounced handler passes the clicked container on as v, unlike the
    // MagazineReaderActivity handlers, which take no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTTSClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_epub_container, "field 'mRelayBottomEpubContainer' and method 'onEpubClick'");
    target.mRelayBottomEpubContainer = Utils.castView(view, R.id.item_reader_bottom_epub_container, "field 'mRelayBottomEpubContainer'", RelativeLayout.class);
    epubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEpubClick(v);
      }
    });
    // From here on each field is a plain lookup with no handler attached.
    target.mLinearLayoutOPContaier = Utils.findRequiredViewAsType(source, R.id.reader_bottom_container_landscape, "field 'mLinearLayoutOPContaier'", LinearLayout.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_land, "field 'tvCollection'", TextView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_land_img, "field 'ivCollection'", ImageView.class);
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_progress_land, "field 'mDownloadProgressBar'", CircleProgressBar.class);
    target.mRLDownloadContainer = Utils.findRequiredViewAsType(source, R.id.item_reader_botom_opop_container_land, "field 'mRLDownloadContainer'", RelativeLayout.class);
    target.mIVDownloadImg = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_img_land, "field 'mIVDownloadImg'", ImageView.class);
    target.mTVDownloadText = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_text_land, "field 'mTVDownloadText'", TextView.class);
    target.mLinearLayoutDone = Utils.findRequiredViewAsType(source, R.id.item_reader_botom_opdone_container_land, "field 'mLinearLayoutDone'", LinearLayout.class);
    target.mLinearLayoutTop = Utils.findRequiredViewAsType(source, R.id.reader_top_container_ladnscape, "field 'mLinearLayoutTop'", LinearLayout.class);
    target.mLinearLayoutProcess = Utils.findRequiredViewAsType(source, R.id.reader_item_process_land_container, "field 'mLinearLayoutProcess'", LinearLayout.class);
    // reader_pager_index, reader_count_container, reader_count and reader_index are the same ids
    // that MagazineReaderActivity_ViewBinding binds.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.reader_pager_index, "field 'mProgressBar'", ProgressBar.class);
    target.mRelayCountContainer = Utils.findRequiredViewAsType(source, R.id.reader_count_container, "field 'mRelayCountContainer'", RelativeLayout.class);
    target.mTVCount = Utils.findRequiredViewAsType(source, R.id.reader_count, "field 'mTVCount'", TextView.class);
    target.mTVIndex = Utils.findRequiredViewAsType(source, R.id.reader_index, "field 'mTVIndex'", TextView.class);
    target.mTVMagazineName = Utils.findRequiredViewAsType(source, R.id.item_reader_top_name, "field 'mTVMagazineName'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.item_reader_op_back, "field 'mIvBack'", ImageView.class);
  }

  /**
   * Subclasses overriding unbind must call this so the fields and both listeners are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    MagazineReaderLandscapeActivity target = this.target;
    // Detects a repeat call before ttsView and epubView, already nulled, would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that reads these fields after unbind gets null.
    target.mRelayOld = null;
    target.mRelayCollection = null;
    target.mRelayShare = null;
    target.mLinearLayoutCatalog = null;
    target.mDirectionalViewPager = null;
    target.mLinearLayoutBottom = null;
    target.mRelayBottomTTSContainer = null;
    target.mRelayBottomEpubContainer = null;
    target.mLinearLayoutOPContaier = null;
    target.tvCollection = null;
    target.ivCollection = null;
    target.mDownloadProgressBar = null;
    target.mRLDownloadContainer = null;
    target.mIVDownloadImg = null;
    target.mTVDownloadText = null;
    target.mLinearLayoutDone = null;
    target.mLinearLayoutTop = null;
    target.mLinearLayoutProcess = null;
    target.mProgressBar = null;
    target.mRelayCountContainer = null;
    target.mTVCount = null;
    target.mTVIndex = null;
    target.mTVMagazineName = null;
    target.mIvBack = null;

    // The listeners capture the activity, so removing them drops the views' hold on it.
    ttsView.setOnClickListener(null);
    ttsView = null;
    epubView.setOnClickListener(null);
    epubView = null;
  }
}
