/*
 * Two-tab pager screen for one shelf voice resource. handleIntentExtras reads the model, and
 * initView closes the screen if it is missing. Otherwise initView titles the screen with the
 * resource name and builds the downloaded and downloading fragments once, which the adapter serves
 * by position. Pressing back reports RESULT_OK with no data.
 */
package com.raldavan.voice.activity;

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
import com.raldavan.base.BaseLoadingFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.voice.fragment.VoiceDownloadedFragment;
import com.raldavan.voice.fragment.VoiceDownloadingFragment;

public class VoiceDownloadSecActivity extends BaseNavActivity {

    @BindView(R.id.tablayout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.vp_rank)
    ViewPager rankViewPager;

    private ShelfVoiceResModel voiceModel;

    private BaseLoadingFragment[] fragments;
    /**
     * Resolved from AppHelper.appContext at construction, so that context must be set before this
     * activity is created. Its two entries also fix the page count.
     */
    private final String[] tabTitles = {AppHelper.appContext.getString(R.string.scan_download_downloaded), AppHelper.appContext.getString(R.string.reader_download_ing)};

    public static Bundle createArguments(ShelfVoiceResModel voiceModel) {
        Bundle args = new Bundle();
        args.putParcelable("voiceModel", voiceModel);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_download_sec;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void initView() {

        // Without a model neither fragment can be built, so the screen finishes instead of showing
        // empty tabs.
        if (voiceModel == null) {
            finish();
            return;
        }

        setTitleText(voiceModel.getResourceName());

        // The order matches tabTitles: index 0 is downloaded, index 1 is downloading.
        fragments = new BaseLoadingFragment[]{
                VoiceDownloadedFragment.newInstance(voiceModel),
                VoiceDownloadingFragment.newInstance(voiceModel)
        };
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager());
        rankViewPager.setAdapter(adapter);
        tabLayout.setViewPager(rankViewPager, tabTitles);

    }


    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        voiceModel = extras.getParcelable("voiceModel");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    private class FragmentsAdapter extends FragmentPagerAdapter {

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // Must equal fragments.length, or getItem would index past the end of the array.
            return tabTitles.length;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than a new one, so each position maps to the
            // same fragment for the activity's lifetime.
            return fragments[position];
        }
    }
}
