/*
 * Serves a fixed list of fragments as pager pages, each titled by the string at the same position
 * in a parallel list; destroyItem is overridden to do nothing.
 */
package com.raldavan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Indexed by page position, so it needs at least as many entries as fragments, or getPageTitle
     * throws for the later pages.
     */
    private final List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed here
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
