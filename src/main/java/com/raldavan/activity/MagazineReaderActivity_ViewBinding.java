/*
 * Connects MagazineReaderActivity's view fields and click handlers to views found under a root
 * view, and undoes that in unbind. The constructor looks up each id, checks the view against the
 * field's declared type and assigns it. For six views it also keeps the raw View in a private
 * field and attaches a listener that forwards to a method on the activity. unbind later nulls
 * every activity field, removes those listeners and drops the kept views, so the constructor must
 * run first and unbind can run only once.
 */
package com.raldavan.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.google.android.material.appbar.AppBarLayout;
import com.raldavan.widget.CircleProgressBar;

/**
 * Implements Butter Knife's Unbinder, and each instance is tied to the single activity passed to
 * its constructor.
 */
public class MagazineReaderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats a null here as proof that it has
   * already run.
   */
  private MagazineReaderActivity target;

  /**
   * The raw views behind the click-bound fields are held in these six fields only so unbind can
   * detach their listeners afterwards.
   */
  private View oldListView;

  private View collectionView;

  private View shareView;

  private View catalogView;

  private View downloadView;

  /**
   * The back-app view carries both a click and a touch listener, so unbind clears both on it.
   */
  private View backAppView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * the content view must already be set, or the first required lookup throws.
   */
  @UiThread
  public MagazineReaderActivity_ViewBinding(MagazineReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the OnTouchListener set on the back-app view further down.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MagazineReaderActivity_ViewBinding(final MagazineReaderActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: findRequiredView returns a plain View for the listener,
    // then castView checks it against the field's type, and the description string names the field
    // and method in the exception thrown when the id is missing.
    View view;
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_oldlist_container, "field 'mRelayOldContainer' and method 'onPastIssueClick'");
    target.mRelayOldContainer = Utils.castView(view, R.id.item_reader_bottom_oldlist_container, "field 'mRelayOldContainer'", RelativeLayout.class);
    oldListView = view;
    // DebouncingOnClickListener drops any click on a debounced view until a re-enable posted to
    // the main thread runs, so a fast double tap calls onPastIssueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPastIssueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_collection_container, "field 'mRelayCollectionContainer' and method 'onCollectedClick'");
    target.mRelayCollectionContainer = Utils.castView(view, R.id.item_reader_bottom_collection_container, "field 'mRelayCollectionContainer'", RelativeLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_share_container, "field 'mRelayShareContainer' and method 'onShareClick'");
    target.mRelayShareContainer = Utils.castView(view, R.id.item_reader_bottom_share_container, "field 'mRelayShareContainer'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer' and method 'onCatelogClick'");
    target.itemCatalogContainer = Utils.castView(view, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer'", RelativeLayout.class);
    catalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCatelogClick();
      }
    });
    // Views without a handler are found and cast in one findRequiredViewAsType call, and each
    // still throws if its id is absent.
    target.itemDownloadContainer = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_container, "field 'itemDownloadContainer'", LinearLayout.class);
    target.itemReaderBottomSetting = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_setting_container, "field 'itemReaderBottomSetting'", RelativeLayout.class);
    target.mRelayCountContainer = Utils.findRequiredViewAsType(source, R.id.reader_count_container, "field 'mRelayCountContainer'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.reader_pager_index, "field 'mProgressBar'", ProgressBar.class);
    target.mTVCount = Utils.findRequiredViewAsType(source, R.id.reader_count, "field 'mTVCount'", TextView.class);
    target.mTVIndex = Utils.findRequiredViewAsType(source, R.id.reader_index, "field 'mTVIndex'", TextView.class);
    target.mLinearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.reader_bottom_container, "field 'mLinearLayoutBottom'", LinearLayout.class);
    // onDownloadClick is attached to this container, not to itemDownloadContainer bound above,
    // which gets no listener.
    view = Utils.findRequiredView(source, R.id.item_reader_botom_opop_container, "field 'mRLDownloadContainer' and method 'onDownloadClick'");
    target.mRLDownloadContainer = Utils.castView(view, R.id.item_reader_botom_opop_container, "field 'mRLDownloadContainer'", RelativeLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_progress, "field 'mDownloadProgressBar'", CircleProgressBar.class);
    target.mIVDownloadImg = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_img, "field 'mIVDownloadImg'", AppCompatImageView.class);
    target.mTVDownloadText = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_text, "field 'mTVDownloadText'", TextView.class);
    target.mLinearLayoutDone = Utils.findRequiredViewAsType(source, R.id.item_reader_botom_opdone_container, "field 'mLinearLayoutDone'", LinearLayout.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_img, "field 'ivCollection'", AppCompatImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection, "field 'tvCollection'", TextView.class);
    target.mBottom_oldlist_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_oldlist_img, "field 'mBottom_oldlist_img'", AppCompatImageView.class);
    target.mBottom_catalog_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_catalog_img, "field 'mBottom_catalog_img'", AppCompatImageView.class);
    target.mBottom_share_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_share_img, "field 'mBottom_share_img'", AppCompatImageView.class);
    target.mBottom_setting_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_setting_img, "field 'mBottom_setting_img'", AppCompatImageView.class);
    // One lookup serves the field and two handlers: a debounced click and a raw touch listener.
    view = Utils.findRequiredView(source, R.id.ll_back_voice_app, "field 'backAppLayout', method 'onBackAppCilck', and method 'onBackAppTouch'");
    target.backAppLayout = Utils.castView(view, R.id.ll_back_voice_app, "field 'backAppLayout'", LinearLayout.class);
    backAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackAppCilck();
      }
    });
    // If onBackAppTouch returns true the gesture is consumed before the view's own touch handling,
    // so onBackAppCilck does not fire for it; returning false lets a tap reach the click listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onBackAppTouch(v, event);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_tv, "field 'mTvTitle'", TextView.class);
    target.markView = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'markView'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.tv_reader_head, "field 'headView'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MagazineReaderActivity target = this.target;
    // Copying target to a local and then nulling the field makes a second call throw here, instead
    // of failing on the already-cleared listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields gets null, so it must not touch them
    // once unbind has run.
    target.mRelayOldContainer = null;
    target.mRelayCollectionContainer = null;
    target.mRelayShareContainer = null;
    target.itemCatalogContainer = null;
    target.itemDownloadContainer = null;
    target.itemReaderBottomSetting = null;
    target.mRelayCountContainer = null;
    target.mProgressBar = null;
    target.mTVCount = null;
    target.mTVIndex = null;
    target.mLinearLayoutBottom = null;
    target.mRLDownloadContainer = null;
    target.mDownloadProgressBar = null;
    target.mIVDownloadImg = null;
    target.mTVDownloadText = null;
    target.mLinearLayoutDone = null;
    target.ivCollection = null;
    target.tvCollection = null;
    target.mBottom_oldlist_img = null;
    target.mBottom_catalog_img = null;
    target.mBottom_share_img = null;
    target.mBottom_setting_img = null;
    target.backAppLayout = null;
    target.mToolbar = null;
    target.appBarLayout = null;
    target.mTvTitle = null;
    target.markView = null;
    target.headView = null;
    target.mDrawerLayout = null;

    // Each anonymous listener captures the activity, so clearing them removes the views'
    // references back to it.
    oldListView.setOnClickListener(null);
    oldListView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    catalogView.setOnClickListener(null);
    catalogView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    backAppView.setOnClickListener(null);
    backAppView.setOnTouchListener(null);
    backAppView = null;
  }
}
