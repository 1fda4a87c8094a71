/*
 * Shows an issue's catalog as a side panel covering 80% of the screen width. handleIntentExtras
 * reads the issue, read type, catalog list and download flag. initView builds a single
 * CatalogFragment from those values and puts it in a one-tab pager. Picking a catalog entry saves
 * that page as the issue's read position through ReadPositionDao, returns RESULT_OK and closes the
 * panel.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.model.LocatorEx;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.db.ReadPositionDao;
import com.raldavan.fragment.epub.EPubTocNode;
import com.raldavan.fragment.read.CatalogFragment;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.ReadPositionRecord;

import java.util.ArrayList;

public class ReaderCatalogAndNoteActivity extends BaseNavActivity {
    @BindView(cn.com.teldadex.R.id.tabs)
    SlidingScaleTabLayout mTabLayout;
    @BindView(cn.com.teldadex.R.id.vp)
    ViewPager mViewPager;
    private IssueInfo issueInfo = null;
    private String readType = null;
    private ArrayList<FlatCategory> catalogs = null;

    /**
     * This flag defaults to false and is only passed on to CatalogFragment.
     */
    private boolean isFromDownload;//从下载中进入

    /**
     * Fragments and tabTitles are parallel lists, so the title at index i labels the fragment at
     * index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    private void addCatalogFragment() {
        // Both lists are cleared first, so rebuilding does not add duplicate tabs.
        fragments.clear();
        tabTitles.clear();
        CatalogFragment catalogFragment = CatalogFragment.newInstance(issueInfo, readType, catalogs, isFromDownload);
        catalogFragment.setCatalogListener(catalogListener);
        fragments.add(catalogFragment);
        tabTitles.add(AppHelper.appContext.getString(cn.com.teldadex.R.string.str_book_catalog));
    }

    /** A catalog row's page becomes the issue's saved position, which the reader restores on RESULT_OK. */
    private final ReaderCatalogAndNoteFragmentV2.ReaderListener catalogListener = new ReaderCatalogAndNoteFragmentV2.ReaderListener() {
        @Override
        public void onPageJump(int pageIndex) {
            ReadPositionRecord record = new ReadPositionRecord();
            // This needs the "classitem" extra; issueInfo is null without it.
            record.issueid = issueInfo.getIssueId();
            record.page = pageIndex;
            // Any earlier record for the issue is removed before the new one is saved, so the
            // chosen page becomes the stored position.
            ReadPositionDao.getInstance().deleteReadPosition(record.issueid);
            ReadPositionDao.getInstance().saveReadPosition(record);
            setResult(RESULT_OK);
            finish();
        }

        // The remaining callbacks do nothing on this screen; only onPageJump acts.
        @Override
        public void onPageIndexChanged(int pageIndex) {
        }

        @Override
        public void onLocatorSelected(LocatorEx locatorEx) {
        }

        @Override
        public void onUrlOpened(String url) {
        }

        @Override
        public void onLocatorJump(LocatorEx locatorEx) {
        }

        @Override
        public void onTocNodeSelected(EPubTocNode node) {
        }

        @Override
        public void onNoteSelected(BookNoteModel bookNoteModel) {
        }

        @Override
        public void onDecorationSelected(Decoration decoration) {
        }
    };

    private void setupViewPager() {
        FragmentArrayPagerAdapter mAdapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, which keeps every page alive; here that is 1.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        // The titles array must match the fragment count for the tabs to line up with the pages.
        mTabLayout.setViewPager(mViewPager, tabTitles.toArray(new String[0]));
    }

    @Override
    protected void initView() {
        addCatalogFragment();
        setupViewPager();
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.FADE;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarSpaceHidden() {
        return true;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return cn.com.teldadex.R.layout.activity_catalog_note;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // These keys match ReaderCatalogAndNoteFragment.newArguments, so a bundle built there fits
        // here too.
        readType = bundle.getString("readType");
        issueInfo = bundle.getParcelable("classitem");
        catalogs = bundle.getParcelableArrayList("catalogs");
        isFromDownload = bundle.getBoolean("isFromDownload", false);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // show as a left-side panel covering 80% of the screen width
        getWindow().getAttributes().gravity = Gravity.LEFT;
        // The width is truncated to an int; for example, a screenWidth of 1080 gives 864 pixels.
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void finish() {
        // The transition is applied after super.finish so the exit animation is used for this
        // close.
        super.finish();
        overridePageTransition();
    }
}
