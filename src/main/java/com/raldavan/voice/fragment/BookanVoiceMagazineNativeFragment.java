/*
 * Shows a voice magazine library as two swipeable pages, a latest page and an all-issues page,
 * switched by a segment tab bar. The arguments carry the LibraryListModel and an optional
 * AudioInfo, which initArguments stores. initViews wires the tab bar and pager, then creates the
 * two child fragments that the pager adapter hands out. Lazy-load and first-invisible callbacks go
 * to the child on the current page, while visible and invisible callbacks reach only the latest
 * page. Each tab tap is also reported to the analytics logger as a category click.
 */
package com.raldavan.voice.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickTabRemark;
import app.callback.PositionListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.voice.AudioInfo;

import java.util.ArrayList;

public class BookanVoiceMagazineNativeFragment extends BaseLoadingFragment{
    private static final String LIBRARY_MODEL_KEY = "libraryModel";

    /**
     * Resolved from the application context when the fragment object is created. Its length of two
     * fixes the adapter's page count, and its order maps index 0 to the latest page and index 1 to
     * all issues.
     */
    private final String[] tabTitles = {AppHelper.appContext.getString(R.string.str_voice_new_lastest), AppHelper.appContext.getString(R.string.str_voice_issues_all)};

    @BindView(R.id.magazine_tabs)
    SegmentTabLayout tabLayout;
    @BindView(R.id.vp_magazine)
    ViewPager viewPager;

    private LibraryListModel libraryModel;
    private AudioInfo audioInfo;
    private MagazinePagerAdapter pagerAdapter;

    /**
     * Created once in createChildFragments and kept, since the adapter returns these same
     * instances rather than building new ones.
     */
    private VoiceMagazineLasterFragment latestFragment;
    private VoiceMagazineFragment issuesFragment;

    /**
     * Uses the same keys that initArguments reads back; audioInfo may be null.
     */
    public static BookanVoiceMagazineNativeFragment newInstance(LibraryListModel model, AudioInfo audioInfo) {
        BookanVoiceMagazineNativeFragment fragment = new BookanVoiceMagazineNativeFragment();
        Bundle args = new Bundle();
        args.putParcelable(LIBRARY_MODEL_KEY, model);
        args.putParcelable("audioInfo", audioInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_fragment_magazine_native;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // setupTabs attaches the adapter before createChildFragments runs. getItem returns
        // latestFragment and issuesFragment as they are at the moment the pager asks for them, so
        // both must exist by then.
        setupTabs();
        createChildFragments();
    }

    @Override
    protected void initArguments(Bundle arguments) {

        libraryModel = arguments.getParcelable(LIBRARY_MODEL_KEY);
        audioInfo = arguments.getParcelable("audioInfo");
    }

    @Override
    public void onFirstInvisible(){
        super.onFirstInvisible();
        // viewPager is null until the views are bound, so an earlier call does nothing. Only the
        // child on the current page is told; the other page gets no callback.
        if (viewPager!=null){
            if(viewPager.getCurrentItem() == 0){
                latestFragment.onFirstInvisible();
            }else if(viewPager.getCurrentItem() == 1){
                issuesFragment.onFirstInvisible();
            }
        }
    }

    @Override
    public void onLazyLoad() {
        // Same routing as onFirstInvisible: page 0 goes to latestFragment, page 1 to
        // issuesFragment, and any other index is ignored.
        if (viewPager!=null){
            if(viewPager.getCurrentItem() == 0){
                latestFragment.onLazyLoad();
            }else if(viewPager.getCurrentItem() == 1){
                issuesFragment.onLazyLoad();
            }
        }

    }

    @Override
    protected void onInvisible() {
        // Unlike the two callbacks above, this forwards only to the latest page. When the
        // all-issues page is current, issuesFragment gets no onInvisible call.
        if(viewPager!=null&&viewPager.getCurrentItem()==0) {
            latestFragment.onInvisible();
        }
        Log.e("TAGReal", "BookanVoiceMagazineNativeFragment onRealHide");
    }

    @Override
    public void onVisible() {
        // Mirrors onInvisible: only latestFragment hears about visibility, and only while page 0
        // is shown.
        if(viewPager!=null&&viewPager.getCurrentItem()==0) {
            latestFragment.onVisible();
        }
        Log.e("TAGReal", "BookanVoiceMagazineNativeFragment onRealVisible");
    }

    public void createChildFragments() {
        // Both children get the same libraryModel; only the latest page receives audioInfo.
        latestFragment = VoiceMagazineLasterFragment.newInstance(libraryModel,audioInfo);
        issuesFragment = VoiceMagazineFragment.newInstance(libraryModel);
    }


    public void setupTabs() {
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new MagazinePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabData(tabTitles);

        tabLayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected below, which sets the tab again to the
                // same position.
                viewPager.setCurrentItem(position);

                // Any exception while building or sending the analytics remark is printed and
                // swallowed, and the page switch above has already happened.
                try {
                    ClickTabRemark remark = new ClickTabRemark();
                    if (libraryModel != null) {
                        remark.setLibraryType(libraryModel.getType());
                        // Library type and name are filled in only when libraryModel exists, and
                        // the name is a fixed string rather than one read from the model.
                        remark.setLibraryName(AppHelper.appContext.getString(R.string.str_shelf_voice_magazine));
                    }
                    ArrayList<ClickTabRemark.CateInfo> cateList = new ArrayList<>();
                    ClickTabRemark.CateInfo cateInfo = new ClickTabRemark.CateInfo();
                    // The remark describes a first-level category with id 0, named after the
                    // tapped tab. For position 1 that name is the all-issues title.
                    cateInfo.setLevel(1).setCate(0)
                            .setName(tabTitles[position]);
                    cateList.add(cateInfo);
                    remark.setCateList(cateList);

                    AliLogHelper.getInstance().logClickResTab(LogIds.VId.vid_res_category, remark);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes instead of tapping.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the latest page.
        viewPager.setCurrentItem(0);
    }

    private class MagazinePagerAdapter extends FragmentPagerAdapter {

        MagazinePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // With getCount at two, positions 0 and 1 are the only ones asked for; the blank
            // Fragment covers any other index.
            switch (position) {
                case 0:
                    return latestFragment;
                case 1:
                    return issuesFragment;
                default:
                    return new Fragment();
            }
        }

        // Pages are never destroyed, the child fragments are kept
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            // The page count follows the title array, so adding a title needs a matching case in
            // getItem.
            return tabTitles.length;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // position must be below tabTitles.length, or this throws
            // ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }
    }
}
