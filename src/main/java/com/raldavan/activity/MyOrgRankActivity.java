/*
 * Shows a ranking screen with two tabs, backed by a ViewPager whose pages are OrgRankFragment
 * instances. The tab titles come from string resources in the application context. The length of
 * the title array is the number of pages. initView attaches the pager adapter first and then hands
 * the pager and titles to the sliding tab layout.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.OrgRankFragment;

public class MyOrgRankActivity extends BaseNavActivity {
    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.vp_rank)
    ViewPager rankViewPager;
    /**
     * Resolved when the activity object is constructed, so AppHelper.appContext must already be
     * set. Its length of two fixes the page count.
     */
    private final String[] tabTitles = {AppHelper.appContext.getString(R.string.str_rank_week), AppHelper.appContext.getString(R.string.str_rank_month)};

    @Override
    protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.str_rank));
        setSubtitle(AppHelper.appContext.getString(R.string.str_rank_detail));

        // The child fragments are managed by the activity's fragment manager, so they follow its
        // lifecycle.
        OrgRankPagerAdapter adapter = new OrgRankPagerAdapter(getSupportFragmentManager());
        rankViewPager.setAdapter(adapter);

        // Runs after the adapter is attached, because the tab layout builds its tabs from the
        // pager.
        tabLayout.setViewPager(rankViewPager, tabTitles);
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    public void onBackClicked() {
        finish();
    }

    private class OrgRankPagerAdapter extends FragmentPagerAdapter {
        public OrgRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The position is passed straight through: page 0 pairs with the first title and page
            // 1 with the second.
            return OrgRankFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * An empty override means the superclass never detaches pages that scroll out of range, so
         * each created fragment stays attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_org_rank;
    }

    /**
     * Returning null means no specific view is supplied as the snackbar anchor.
     */
    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return TransitionType.LEFT;
    }
}
