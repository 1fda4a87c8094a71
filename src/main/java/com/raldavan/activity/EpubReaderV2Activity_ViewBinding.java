/*
 * Binds the reader screen's views from a root view into fields of the EpubReaderV2Activity passed
 * in, and connects six bottom-bar containers to the activity's click handlers. For each clickable
 * container, the constructor finds the view, casts it into its field, keeps it in a private member
 * and sets a debouncing listener that forwards to the activity. unbind nulls the activity's
 * fields, then uses those private members to remove the listeners. The constructors are marked for
 * the UI thread and need the layout already set; a second unbind throws.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class EpubReaderV2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks for null here to reject a second call.
   */
  private EpubReaderV2Activity target;

  /**
   * These six members let unbind reach the clickable views after the activity's own fields have
   * been nulled. They are the only remaining handles for removing the listeners.
   */
  private View oldListView;
  private View collectionView;
  private View shareView;
  private View catalogView;
  private View settingView;
  private View downloadView;

  @UiThread
  public EpubReaderV2Activity_ViewBinding(EpubReaderV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EpubReaderV2Activity_ViewBinding(final EpubReaderV2Activity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found untyped first so the same reference can be
    // cast into its field and also given a listener.
    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_seekbar, "field 'seekBar'", SeekBar.class);
    target.seekbarTitle = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_seekbar_title, "field 'seekbarTitle'", TextView.class);
    // The description names both the field and the handler method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_oldlist_container, "field 'itemReaderBottomOldlistContainer' and method 'onOldIssue'");
    // castView throws if the found view is not a RelativeLayout; the id is passed so the error can
    // name the view.
    target.itemReaderBottomOldlistContainer = Utils.castView(view, R.id.item_reader_bottom_oldlist_container, "field 'itemReaderBottomOldlistContainer'", RelativeLayout.class);
    oldListView = view;
    // A debouncing listener ignores further debounced clicks until its re-enable post runs, so a
    // fast double tap reaches onOldIssue once. The anonymous class captures target, so this
    // listener holds a reference to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOldIssue(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_collection_container, "field 'mCollectionContainer' and method 'onCollectionClick'");
    target.mCollectionContainer = Utils.castView(view, R.id.item_reader_bottom_collection_container, "field 'mCollectionContainer'", RelativeLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_share_container, "field 'itemReaderBottomShareContainer' and method 'onShareClick'");
    target.itemReaderBottomShareContainer = Utils.castView(view, R.id.item_reader_bottom_share_container, "field 'itemReaderBottomShareContainer'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other five handlers, the share handler is called without the clicked view.
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer' and method 'onCatalogClick'");
    target.itemCatalogContainer = Utils.castView(view, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer'", RelativeLayout.class);
    catalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCatalogClick(v);
      }
    });
    // This container is bound as a plain field with no listener. The download click handler is
    // attached to a different container further down.
    target.itemDownloadContainer = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_container, "field 'itemDownloadContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_reader_bottom_setting_container, "field 'itemReaderBottomSetting' and method 'OnSettingClick'");
    target.itemReaderBottomSetting = Utils.castView(view, R.id.item_reader_bottom_setting_container, "field 'itemReaderBottomSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSettingClick(v);
      }
    });
    target.commonToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_tv, "field 'commonToolbarTitleTv'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.itemReaderBottomCollectionImg = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_img, "field 'itemReaderBottomCollectionImg'", AppCompatImageView.class);
    target.itemReaderBottomCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection, "field 'itemReaderBottomCollection'", TextView.class);
    target.itemReaderBottomDownloadImg = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_img, "field 'itemReaderBottomDownloadImg'", AppCompatImageView.class);
    target.itemReaderBottomDownloadProgress = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_progress, "field 'itemReaderBottomDownloadProgress'", CircleProgressBar.class);
    target.itemReaderBottomDownloadText = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_text, "field 'itemReaderBottomDownloadText'", TextView.class);
    // Same find, cast, store and listen pattern as above, here forwarding to onDownloadClick.
    // downloadView keeps the reference that unbind clears.
    view = Utils.findRequiredView(source, R.id.item_reader_botom_opop_container, "field 'itemReaderBotomOpopContainer' and method 'onDownloadClick'");
    target.itemReaderBotomOpopContainer = Utils.castView(view, R.id.item_reader_botom_opop_container, "field 'itemReaderBotomOpopContainer'", RelativeLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick(v);
      }
    });
    target.itemReaderBotomOpdoneContainer = Utils.findRequiredViewAsType(source, R.id.item_reader_botom_opdone_container, "field 'itemReaderBotomOpdoneContainer'", LinearLayout.class);
    target.mReaderContainer = Utils.findRequiredViewAsType(source, R.id.epub_reader_content, "field 'mReaderContainer'", FrameLayout.class);
    target.epubReaderBottomContainer = Utils.findRequiredViewAsType(source, R.id.epub_reader_bottom_container, "field 'epubReaderBottomContainer'", LinearLayout.class);
    target.mBottom_oldlist_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_oldlist_img, "field 'mBottom_oldlist_img'", AppCompatImageView.class);
    target.mBottom_catalog_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_catalog_img, "field 'mBottom_catalog_img'", AppCompatImageView.class);
    target.mBottom_share_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_share_img, "field 'mBottom_share_img'", AppCompatImageView.class);
    target.mBottom_setting_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_setting_img, "field 'mBottom_setting_img'", AppCompatImageView.class);
    target.backAppLayout = Utils.findRequiredViewAsType(source, R.id.ll_back_voice_app, "field 'backAppLayout'", LinearLayout.class);
    // The activity gets this drawer as mDrawerLayout. The id drawer_layout is looked up in the
    // same root as every other field.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpubReaderV2Activity target = this.target;
    // Throws on a second call before anything is cleared, so the listener removal below never runs
    // on null members.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled first. The clickable views remain reachable through the six private
    // members until the listeners are removed.
    target.appBarLayout = null;
    target.seekBar = null;
    target.seekbarTitle = null;
    target.itemReaderBottomOldlistContainer = null;
    target.mCollectionContainer = null;
    target.itemReaderBottomShareContainer = null;
    target.itemCatalogContainer = null;
    target.itemDownloadContainer = null;
    target.itemReaderBottomSetting = null;
    target.commonToolbarTitleTv = null;
    target.commonToolbar = null;
    target.itemReaderBottomCollectionImg = null;
    target.itemReaderBottomCollection = null;
    target.itemReaderBottomDownloadImg = null;
    target.itemReaderBottomDownloadProgress = null;
    target.itemReaderBottomDownloadText = null;
    target.itemReaderBotomOpopContainer = null;
    target.itemReaderBotomOpdoneContainer = null;
    target.mReaderContainer = null;
    target.epubReaderBottomContainer = null;
    target.mBottom_oldlist_img = null;
    target.mBottom_catalog_img = null;
    target.mBottom_share_img = null;
    target.mBottom_setting_img = null;
    target.backAppLayout = null;
    target.mDrawerLayout = null;

    // Removing each listener breaks the link from the view to the anonymous listener and, through
    // it, to the activity. Each member is then dropped. The constructor sets all six before
    // returning, so none is null here unless it threw.
    oldListView.setOnClickListener(null);
    oldListView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    catalogView.setOnClickListener(null);
    catalogView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
