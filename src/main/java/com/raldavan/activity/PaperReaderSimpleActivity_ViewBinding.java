/*
 * Looks up the reader screen's views from a root view, stores them in PaperReaderSimpleActivity's
 * fields, and wires six of them to the activity's click handlers. Those six are the collection,
 * share, catalog, setting, root and download containers. Each handler runs through ButterKnife's
 * DebouncingOnClickListener, which ignores a further click until the previous one has been
 * handled. The one-argument constructor uses the window's decor view as the root, so it needs the
 * content view to be set first. unbind undoes the work in two passes: it nulls every bound field
 * on the activity, then detaches the six listeners and drops the views that hold them.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.teldadex.R;

import com.google.android.material.appbar.AppBarLayout;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.widget.RaldavanViewPager;

public final class PaperReaderSimpleActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks this binder as already used.
     */
    private PaperReaderSimpleActivity target;
    /**
     * These six views carry the click listeners; they are kept only so unbind can detach the
     * listeners again.
     */
    private View collectionView;
    private View shareView;
    private View catalogView;
    private View settingView;
    private View rootView;
    private View downloadView;

    @UiThread
	public PaperReaderSimpleActivity_ViewBinding(PaperReaderSimpleActivity target) {
		// The decor view holds the whole window hierarchy, so every id below must already be
		// inflated there or the lookup throws.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PaperReaderSimpleActivity_ViewBinding(final PaperReaderSimpleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // of another type, and the quoted text names the field in that message.
        target.itemReaderBottomOldlistContainer = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_oldlist_container, "field 'itemReaderBottomOldlistContainer'", RelativeLayout.class);
        View view;
        // The lookup and the cast are split here because the same view also receives the click
        // listener.
        view = Utils.findRequiredView(source, R.id.item_reader_bottom_collection_container, "field 'mCollectionContainer' and method 'onCollectionClick'");
        target.mCollectionContainer = Utils.castView(view, R.id.item_reader_bottom_collection_container, "field 'mCollectionContainer'", RelativeLayout.class);
        collectionView = view;
        // Each anonymous listener captures the final target, so the view keeps a reference to the
        // activity until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onCollectionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_reader_bottom_share_container, "field 'mShareLayout' and method 'onShareClick'");
        target.mShareLayout = Utils.castView(view, R.id.item_reader_bottom_share_container, "field 'mShareLayout'", RelativeLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer' and method 'onCatalogClick'");
        target.itemCatalogContainer = Utils.castView(view, R.id.item_reader_bottom_catalog_container, "field 'itemCatalogContainer'", RelativeLayout.class);
        catalogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the collection and share handlers, the catalog and setting handlers
                // receive the clicked view.
                target.onCatalogClick(v);
            }
        });
        // This container is only bound; the download click handler is attached to a different
        // container further down.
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
        // The root layout gets taps that no clickable child consumes, because the bottom-bar
        // containers handle their own clicks.
        view = Utils.findRequiredView(source, R.id.paper_reader_root, "field 'mRootView' and method 'onRootClick'");
        target.mRootView = Utils.castView(view, R.id.paper_reader_root, "field 'mRootView'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onRootClick(v);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.paper_reader_viewpager, "field 'mViewPager'", RaldavanViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_pager_index, "field 'mProgressBar'", ProgressBar.class);
        target.mTvReadIndex = Utils.findRequiredViewAsType(source, R.id.tv_read_index, "field 'mTvReadIndex'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_tv, "field 'mTvTitle'", TextView.class);
        target.mLinearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.reader_bottom_container, "field 'mLinearLayoutBottom'", LinearLayout.class);
        target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection, "field 'mTvCollection'", TextView.class);
        target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_collection_img, "field 'mIvCollection'", AppCompatImageView.class);
        // The download handler is attached here, not to itemDownloadContainer.
        view = Utils.findRequiredView(source, R.id.item_reader_botom_opop_container, "field 'mRelayDownloadContainer' and method 'onDownloadClick'");
        target.mRelayDownloadContainer = Utils.castView(view, R.id.item_reader_botom_opop_container, "field 'mRelayDownloadContainer'", RelativeLayout.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        target.mIVDownloadImg = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_img, "field 'mIVDownloadImg'", AppCompatImageView.class);
        target.mTVDownloadText = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_text, "field 'mTVDownloadText'", TextView.class);
        target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_download_progress, "field 'mDownloadProgressBar'", CircleProgressBar.class);
        target.mLinearLayoutDone = Utils.findRequiredViewAsType(source, R.id.item_reader_botom_opdone_container, "field 'mLinearLayoutDone'", LinearLayout.class);
        target.mBottom_oldlist_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_oldlist_img, "field 'mBottom_oldlist_img'", AppCompatImageView.class);
        target.mBottom_catalog_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_catalog_img, "field 'mBottom_catalog_img'", AppCompatImageView.class);
        target.mBottom_share_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_share_img, "field 'mBottom_share_img'", AppCompatImageView.class);
        target.mBottom_setting_img = Utils.findRequiredViewAsType(source, R.id.item_reader_bottom_setting_img, "field 'mBottom_setting_img'", AppCompatImageView.class);
    }

	@Override
	public void unbind() {
        PaperReaderSimpleActivity target = this.target;
        // The binder works only once; a second unbind throws instead of silently doing nothing.
        if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
        // The field is cleared before the activity's fields, so any further call fails at the
        // guard above.
        this.target = null;

        // Nulling these fields stops the activity from holding views after unbind; code that
        // touches them afterwards gets null.
        target.itemReaderBottomOldlistContainer = null;
        target.mCollectionContainer = null;
        target.mShareLayout = null;
        target.itemCatalogContainer = null;
        target.itemDownloadContainer = null;
        target.itemReaderBottomSetting = null;
        target.mRootView = null;
        target.mViewPager = null;
        target.mProgressBar = null;
        target.mTvReadIndex = null;
        target.appBarLayout = null;
        target.mToolbar = null;
        target.mTvTitle = null;
        target.mLinearLayoutBottom = null;
        target.mTvCollection = null;
        target.mIvCollection = null;
        target.mRelayDownloadContainer = null;
        target.mIVDownloadImg = null;
        target.mTVDownloadText = null;
        target.mDownloadProgressBar = null;
        target.mLinearLayoutDone = null;
        target.mBottom_oldlist_img = null;
        target.mBottom_catalog_img = null;
        target.mBottom_share_img = null;
        target.mBottom_setting_img = null;

        // Removing each listener breaks the reference from the view back to the captured activity.
        collectionView.setOnClickListener(null);
        collectionView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        catalogView.setOnClickListener(null);
        catalogView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
	}
}
