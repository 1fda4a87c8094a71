/*
 * Shows one shelf category, chosen by shelfType, as a pager of resource tabs: magazine, book,
 * paper and listen, each included only when its library flag is on. initViews reads shelfType from
 * the arguments, and onLazyLoad needs it, since it passes shelfType and a fixed index from 0 to 3
 * to each tab fragment. Selecting a tab logs an analytics event whose page code and remark come
 * from shelfType and whose tab type comes from the tab's title. Visibility and nav calls are
 * passed on to the fragment of the current page.
 */
package com.raldavan.fragment.shelf;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;

import app.callback.PositionListener;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickTabRemark;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;

import java.util.LinkedHashSet;

public class BaseSubShelfFragment<T> extends BaseNavFragment {
    /**
     * Passed by ShelfTypeFragment as shelfType. The tab-select log maps each one to a page code
     * and a remark type.
     */
    public static final int TYPE_COLLECTION = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_FOLLOW = 3;
    public static final int TYPE_DOWNLOAD = 4;
    @BindView(R.id.bookshelf_res_tabs)
    SlidingScaleTabLayout mTablayout;
    @BindView(R.id.bookshelf_res_viewpager)
    ViewPager resViewPager;
    private String[] tabTitles;
    private BaseShelfFragment[] tabFragments;
    /**
     * Read from the arguments in initViews, before onLazyLoad uses it.
     */
    private int shelfType;

    public static BaseNavFragment newInstance(int shelfType) {
        Bundle binding = new Bundle();
        binding.putInt("shelfType", shelfType);
        BaseSubShelfFragment fragment = new BaseSubShelfFragment();
        fragment.setArguments(binding);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shelf_base;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        shelfType = getArguments().getInt("shelfType");
    }

    @Override
    protected void onLazyLoad() {
        // Insertion-ordered sets keep the titles and fragments in step, so tabTitles[i] labels
        // tabFragments[i].
        LinkedHashSet<String> titles = new LinkedHashSet<>();
        LinkedHashSet<BaseShelfFragment> fragments = new LinkedHashSet<>();
        if (FusionField.showMagazineLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_magazine));
            // The second argument is the tab's fixed index: magazine 0, book 1, paper 2, listen 3.
            // It keeps the same value even when earlier tabs are missing.
            fragments.add(BookResShelfFragment.newInstance(shelfType, 0));
        }
        if (FusionField.showBookLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_book));
            fragments.add(BookResShelfFragment.newInstance(shelfType, 1));
        }
        if (FusionField.showPaperLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_paper));
            fragments.add(BookResShelfFragment.newInstance(shelfType, 2));
        }
        if (FusionField.showListenerLibrary()) {
            titles.add(AppHelper.appContext.getString(R.string.bookstore_type_listen));
            fragments.add(VoiceResShelfFragment.newInstance(shelfType, 3));
        }
        tabTitles = titles.toArray(new String[0]);
        tabFragments = fragments.toArray(new BaseShelfFragment[0]);
        // When no library is enabled, no adapter is set. onVisible, hideNav and onNavReset check
        // for empty arrays for this reason.
        if (tabTitles.length == 0) {
            return;
        }
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager(), tabFragments);
        resViewPager.setAdapter(adapter);
        mTablayout.setViewPager(resViewPager, tabTitles);
        mTablayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                try {
                    String pageName = "";
                    // These defaults cover TYPE_COLLECTION, which keeps the subscribe page code
                    // and remark type 0.
                    int pageCode = LogIds.VId.vid_shelf_subscribe;
                    int remarkType = 0;
                    // For example, TYPE_RECORD logs the history page code with remark type 1, and
                    // TYPE_DOWNLOAD logs the download page code with remark type 3.
                    switch (shelfType) {
                        case TYPE_COLLECTION:
                            pageName = AppHelper.appContext.getString(R.string.str_shelf_collection);
                            break;
                        case TYPE_DOWNLOAD:
                            pageCode = LogIds.VId.vid_shelf_download;
                            remarkType = 3;
                            pageName = AppHelper.appContext.getString(R.string.str_shelf_download);
                            break;
                        case TYPE_RECORD:
                            pageCode = LogIds.VId.vid_shelf_history;
                            remarkType = 1;
                            pageName = AppHelper.appContext.getString(R.string.str_shelf_record);
                            break;
                        case TYPE_FOLLOW:
                            pageCode = LogIds.VId.vid_shelf_follow;
                            remarkType = 2;
                            pageName = AppHelper.appContext.getString(R.string.str_shelf_follow);
                            break;
                        default:
                            break;
                    }
                    // The tab type is found by comparing the selected title with each resource
                    // string: magazine 1, book 3, paper 2, listen 19.
                    int tabType = 1;
                    String str = tabTitles[position];
                    if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_magazine))) {
                        tabType = 1;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_book))) {
                        tabType = 3;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_paper))) {
                        tabType = 2;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_listen))) {
                        tabType = 19;
                    }
                    AliLogHelper.getInstance().logClickShelfTab(pageCode, tabType, new ClickTabRemark(remarkType, pageName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onVisible() {
        // Becoming visible is passed on only to the fragment on the current page.
        if (tabFragments != null && tabFragments.length != 0)
            tabFragments[resViewPager.getCurrentItem()].onVisible();
    }

    @Override
    public void hideNav() {
        // The nav is hidden only while the listen tab is showing; on other tabs the call does
        // nothing.
        if (resViewPager == null || tabTitles == null || tabTitles.length == 0) {
            return;
        }
        int pos = resViewPager.getCurrentItem();
        String title = tabTitles[pos];
        if (title.equals(AppHelper.appContext.getString(R.string.bookstore_type_listen))) {
            super.hideNav();
        }
    }

    @Override
    public void onNavReset() {
        if (tabFragments != null && tabFragments.length != 0)
            tabFragments[resViewPager.getCurrentItem()].onNavReset();
    }

    /**
     * Uses the same title-to-code mapping as the tab-select log, with 1 for an unknown title. It
     * reads the tab layout's current tab, so it needs onLazyLoad to have built tabTitles.
     * ShelfTypeFragment uses it to log which resource tab its child is showing.
     */
    public int getCurrentTabType() {
        String str = tabTitles[mTablayout.getCurrentTab()];
        int tabType;
        if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_magazine))) {
            tabType = 1;
        } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_book))) {
            tabType = 3;
        } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_paper))) {
            tabType = 2;
        } else if (str.equals(AppHelper.appContext.getString(R.string.bookstore_type_listen))) {
            tabType = 19;
        } else {
            tabType = 1;
        }
        return tabType;
    }
}
