/*
 * A fragment form of the catalog panel, set up from a bundle made by newArguments and read back in
 * initArguments. initViews always adds a catalog tab, adds a bookmark tab under two conditions,
 * and binds both lists to a ViewPager. The pager uses the child fragment manager. The lazy-load
 * and visibility hooks do nothing.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.fragment.read.BookMarkFragment;
import com.raldavan.fragment.read.CatalogFragment;
import com.raldavan.model.FlatCategory;
import com.raldavan.model.IssueInfo;

import java.util.ArrayList;

public class ReaderCatalogAndNoteFragment extends BaseFragment {

    private IssueInfo issueInfo = null;
    private String readType = null;
    private ArrayList<FlatCategory> catalogs = null;
    public boolean isFromDownload;//从下载中进入

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    @BindView(R.id.tabs)
    SlidingScaleTabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_catalog_note;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        addTabFragments();
        setupViewPager();
    }

    /**
     * The keys written here are the ones that initArguments and
     * ReaderCatalogAndNoteActivity.handleIntentExtras read.
     */
    public static Bundle newArguments(String readType, IssueInfo issueInfo, ArrayList<FlatCategory> catalogs, boolean isFromDownload) {
        Bundle bundle = new Bundle();
        bundle.putString("readType", readType);
        bundle.putParcelable("classitem", issueInfo);
        bundle.putParcelableArrayList("catalogs", catalogs);
        bundle.putBoolean("isFromDownload", isFromDownload);
        return bundle;
    }

    /**
     * An empty, zero-capacity list is passed in place of a catalog, so the "catalogs" entry is
     * never null.
     */
    public static Bundle newArgumentsWithoutCatalogs(String readType, IssueInfo issueInfo, boolean isFromDownload) {
        return newArguments(readType, issueInfo, new ArrayList<FlatCategory>(0), isFromDownload);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        readType = bundle.getString("readType");
        issueInfo = bundle.getParcelable("classitem");
        catalogs = bundle.getParcelableArrayList("catalogs");
        isFromDownload = bundle.getBoolean("isFromDownload", false);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    private void addTabFragments() {
        fragments.clear();
        tabTitles.clear();
        CatalogFragment catalogFragment = CatalogFragment.newInstance(issueInfo, readType, catalogs, isFromDownload);
        fragments.add(catalogFragment);
        tabTitles.add(AppHelper.appContext.getString(R.string.str_book_catalog));

        // A bookmark tab needs bookmarks to be switched on and a personal login; if either is
        // false, only the catalog tab exists.
        if (FusionField.isShowBookMark() && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            fragments.add(BookMarkFragment.newInstance(issueInfo, readType));
            tabTitles.add(AppHelper.appContext.getString(R.string.str_book_mark));
        }
    }

    private void setupViewPager() {
        // The child manager owns these nested pages, keeping them apart from the host activity's
        // fragments.
        FragmentArrayPagerAdapter mAdapter = new FragmentArrayPagerAdapter(getChildFragmentManager(), fragments);
        // The limit follows the tab count, 1 or 2, so both tabs stay loaded when the bookmark tab
        // is present.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, tabTitles.toArray(new String[0]));
    }
}
