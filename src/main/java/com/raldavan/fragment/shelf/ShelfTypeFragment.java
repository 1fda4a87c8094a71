/*
 * Builds the top-level shelf screen as a pager of category tabs: collection, record and download,
 * with a follow tab added when the voice anchor library is enabled. applyTopInset builds the
 * parallel title and fragment arrays and wires the pager and tab layout, and the lazy load
 * triggers it. The fragment registers with EventBus in initViews and unregisters in onDestroyView.
 * A HomeTabChangeEvent hides either this fragment's nav or the current child's. Selecting a tab
 * logs an event whose tab type comes from the child's own current resource tab.
 */
package com.raldavan.fragment.shelf;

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
import com.raldavan.event.HomeTabChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfTypeFragment extends BaseNavFragment {
    @BindView(R.id.bookshelf_pager_tabs)
    SlidingScaleTabLayout mTablayout;
    @BindView(R.id.bookshelf_pager)
    ViewPager mViewPager;

    private String[] tabTitles;
    private BaseNavFragment[] tabFragments;

    public static ShelfTypeFragment newInstance() {
        return new ShelfTypeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Registration here is paired with the unregister in onDestroyView, so each bound view
        // registers once and unregisters once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLazyLoad() {
        applyTopInset();
    }

    @Override
    public void applyTopInset() {
        super.applyTopInset();
        // The titles and fragments are parallel arrays, so their positions must stay in step. The
        // follow tab uses VoiceAnchorFollowFragment, not BaseSubShelfFragment.
        if (FusionField.showVoiceAnchorLibrary()) {
            tabTitles = new String[]{
                    AppHelper.appContext.getString(R.string.str_shelf_collection),
                    AppHelper.appContext.getString(R.string.str_shelf_record),
                    AppHelper.appContext.getString(R.string.str_shelf_follow),
                    AppHelper.appContext.getString(R.string.str_shelf_download)
            };
            tabFragments = new BaseNavFragment[]{
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_COLLECTION),
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_RECORD),
                    VoiceAnchorFollowFragment.newInstance(BaseSubShelfFragment.TYPE_FOLLOW),
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_DOWNLOAD)
            };
        } else {
            tabTitles = new String[]{
                    AppHelper.appContext.getString(R.string.str_shelf_collection),
                    AppHelper.appContext.getString(R.string.str_shelf_record),
                    AppHelper.appContext.getString(R.string.str_shelf_download)
            };
            tabFragments = new BaseNavFragment[]{
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_COLLECTION),
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_RECORD),
                    BaseSubShelfFragment.newInstance(BaseSubShelfFragment.TYPE_DOWNLOAD)
            };
        }

        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager(), tabFragments);
        // Setting the limit to the tab count keeps every category page loaded while the pager
        // exists.
        mViewPager.setOffscreenPageLimit(tabFragments.length);
        mViewPager.setAdapter(adapter);
        mTablayout.setViewPager(mViewPager, tabTitles);
        mTablayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                try {
                    BaseNavFragment fragment = tabFragments[position];
                    int tabType = 0;
                    // For a sub-shelf, the tab type is whatever resource tab it is showing. For
                    // example, a record page on its book tab gives 3, and the follow page always
                    // gives 19.
                    if (fragment instanceof BaseSubShelfFragment) {
                        tabType = ((BaseSubShelfFragment) fragment).getCurrentTabType();
                    } else if (fragment instanceof VoiceAnchorFollowFragment) {
                        tabType = 19;
                    } else {
                        tabType = 1;
                    }

                    int remarkType = 0;
                    String pageName = "";
                    int pageCode = LogIds.VId.vid_shelf_subscribe;
                    // The page code and remark type are chosen by matching the title, and the
                    // title itself is logged as the page name.
                    String str = tabTitles[position];
                    if (str.equals(AppHelper.appContext.getString(R.string.str_shelf_collection))) {
                        remarkType = 0;
                        pageCode = LogIds.VId.vid_shelf_subscribe;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.str_shelf_record))) {
                        remarkType = 1;
                        pageCode = LogIds.VId.vid_shelf_history;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.str_shelf_follow))) {
                        remarkType = 2;
                        pageCode = LogIds.VId.vid_shelf_follow;
                    } else if (str.equals(AppHelper.appContext.getString(R.string.str_shelf_download))) {
                        remarkType = 3;
                        pageCode = LogIds.VId.vid_shelf_download;
                    }
                    pageName = tabTitles[position];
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

    }

    @Override
    public void onNavReset() {
        // Passes the reset on to the child on the current page.
        if (tabFragments != null && tabFragments[mViewPager.getCurrentItem()] != null)
            tabFragments[mViewPager.getCurrentItem()].onNavReset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabChange(HomeTabChangeEvent event) {
        // The pager is null while no view is bound, and the tab arrays are null until the lazy
        // load builds them; events arriving then are ignored.
        if (mViewPager == null || tabTitles == null) {
            return;
        }
        int pos = mViewPager.getCurrentItem();
        String title = tabTitles[pos];
        // On the follow tab this fragment hides its own nav. Other tabs pass the call to the
        // child, whose hideNav acts only on its listen tab.
        if (title.equals(AppHelper.appContext.getString(R.string.str_shelf_follow))) {
            hideNav();
        } else {
            try {
                tabFragments[mViewPager.getCurrentItem()].hideNav();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment whose view has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
