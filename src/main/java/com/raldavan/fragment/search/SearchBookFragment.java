/*
 * Book search screen with four tabs (name, title, content, author), each a
 * SearchBookResultFragment built with this fragment's searchResType and a tab index from 1 to 4 in
 * tab order. Keywords and visibility go only to the child on the current page. Selecting a tab
 * asks the host SearchV5Activity to run the search again. For searchResType 2 a location icon is
 * shown, and it opens a web page.
 */
package com.raldavan.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.api.ApiUrls;
import com.raldavan.config.AppHelper;

import app.callback.PositionListener;

public class SearchBookFragment extends BaseSearchFragment {
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.vp_search)
    ViewPager viewPager;
    @BindView(R.id.iv_location)
    ImageView locationView;

    private BaseSearchFragment[] fragments;
    /**
     * Titles must stay in the same order as fragments, since the tab layout pairs them by
     * position.
     */
    private final String[] tabTitles = new String[]{AppHelper.appContext.getString(R.string.str_res_name), AppHelper.appContext.getString(R.string.str_res_title), AppHelper.appContext.getString(R.string.str_res_content), AppHelper.appContext.getString(R.string.str_res_author)};

    public static BaseSearchFragment newInstance(int type) {
        SearchBookFragment fragment = new SearchBookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchResType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_book;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The location icon is shown only for search type 2.
        if (searchResType == 2) {
            locationView.setVisibility(View.VISIBLE);
        }

        fragments = new BaseSearchFragment[]{
                SearchBookResultFragment.newInstance(searchResType, 1),
                SearchBookResultFragment.newInstance(searchResType, 2),
                SearchBookResultFragment.newInstance(searchResType, 3),
                SearchBookResultFragment.newInstance(searchResType, 4),
        };
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager, tabTitles);

        tabLayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                if (getActivity() == null) return;
                ((SearchV5Activity) getActivity()).performSearch();
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(ApiUrls.paperAreaUrl()));
            }
        });
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // The key matches the one newInstance writes.
        searchResType = arguments.getInt("searchResType");
    }

    @Override
    protected void onLazyLoad() {
        // Forwards lazy loading to whichever child tab is currently shown.
        fragments[viewPager.getCurrentItem()].onVisible();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void setKeyword(String keyword) {
        // Before views are bound the keyword is dropped entirely, not stored.
        if (viewPager == null) return;
        this.keyword = keyword;
        // Only the current tab's fragment receives the keyword here.
        fragments[viewPager.getCurrentItem()].setKeyword(this.keyword);
    }
}
