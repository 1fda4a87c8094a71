/*
 * Hosts the audio search result pages as tabs. initViews adds one title and one result fragment
 * for each audio library that FusionField reports as enabled, always in the same order, and gives
 * them to a ViewPager with a tab strip. titles and fragments are parallel arrays, so index i of
 * each matches pager position i. search() stores the keyword and forwards it only to the page on
 * screen, and selecting a tab asks the host activity to search again. switchToTab picks a page
 * from a resource type number by looking up that page's title.
 */
package com.raldavan.fragment.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.activity.SearchV5Activity;
import com.raldavan.adapter.FragmentArrayPagerAdapter;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;

import java.util.LinkedList;
import java.util.List;

import app.callback.PositionListener;

/**
 * 搜索页-有声搜索结果框架fragment，按开通的有声库生成tab
 */
public class SearchVoiceFragment extends BaseSearchFragment {

    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.vp_search)
    ViewPager viewPager;

    //tablayout标题
    private String[] titles;
    //fragment of  viewpager
    private BaseSearchFragment[] fragments;

    public static BaseSearchFragment newInstance() {
        return new SearchVoiceFragment();
    }


    /**
     * Returns the index of the first title equal to tabTitle, or 0 when none matches, so a type
     * whose library is not enabled falls back to the first tab.
     */
    private int indexOfTitle(String tabTitle) {
        String[] myTitles = titles;
        int length = myTitles.length;
        for (int i = 0; i < length; i++) {
            if (myTitles[i].equals(tabTitle)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_voice;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        List<String> titleList = new LinkedList<>();
        List<BaseSearchFragment> fragmentList = new LinkedList<>();

        if (FusionField.showVoiceNewsLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_news));
            fragmentList.add(SearchVoiceNewsResultFragment.newInstance(19));
        }
        if (FusionField.showVoiceMagazineLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
            fragmentList.add(SearchVoiceMagazineResultFragment.newInstance(19));
        }
        if (FusionField.showVoiceBookLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_book));
            fragmentList.add(SearchVoiceBookResultFragment.newInstance(19));
        }
        if (FusionField.showVoiceAlbumLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_album));
            fragmentList.add(SearchVoiceAlbumResultFragment.newInstance(19));
        }
        if (FusionField.showVoiceAnchorLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_anchor));
            fragmentList.add(SearchVoiceAnchorResultFragment.newInstance(19));
        }
        if (FusionField.showVoiceRadioLibrary()) {
            titleList.add(AppHelper.appContext.getString(R.string.str_shelf_voice_radio));
            fragmentList.add(SearchVoiceRadioResultFragment.newInstance(19));
        }

        // Both arrays are built from lists that were filled together, so their indexes stay
        // aligned.
        titles = titleList.toArray(new String[0]);
        fragments = fragmentList.toArray(new BaseSearchFragment[0]);

        // With no library enabled, the pager gets no adapter and fragments stays empty; onLazyLoad
        // and search check for that and return early.
        if (titles.length == 0) return;

        FragmentArrayPagerAdapter pagerAdapter = new
                FragmentArrayPagerAdapter(
                getChildFragmentManager(), fragments
        );
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager, titles);
        //切换tab后重新搜索
        tabLayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // A detached fragment ignores the tab change. Otherwise the host must be a
                // SearchV5Activity, or the cast throws ClassCastException.
                if (getActivity() == null) return;
                ((SearchV5Activity) getActivity()).performSearch();
            }
        });

    }

    @Override
    protected void onLazyLoad() {
        if (fragments == null || fragments.length == 0) return;
        // Only the page on screen is told it is visible. That page then triggers the activity's
        // search.
        fragments[viewPager.getCurrentItem()].onVisible();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void search(String searchContentStr) {
        this.keyword = searchContentStr;
        if (fragments == null || fragments.length == 0) return;
        // The pager adapter was built from the fragments array, so the current item is a valid
        // index into it.
        int currentItem = viewPager.getCurrentItem();
        BaseSearchFragment baseSearchFragment = fragments[currentItem];
        baseSearchFragment.search(this.keyword);
    }


    // 按资源类型切换到对应的tab
    public void switchToTab(int defaultTab) {
        // Returns when the views are not yet bound. A defaultTab with no case below leaves the
        // current page unchanged.
        if (viewPager == null) return;
        switch (defaultTab) {
            case 8:
            case 9:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine)));
                break;

            case 5:
            case 10:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_book)));
                break;

            case 99:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_album)));
                break;

            case 15:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_radio)));
                break;

            case 16:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_news)));
                break;

            case 19:
                viewPager.setCurrentItem(indexOfTitle(AppHelper.appContext.getString(R.string.str_shelf_voice_anchor)));
                break;
        }
    }
}
