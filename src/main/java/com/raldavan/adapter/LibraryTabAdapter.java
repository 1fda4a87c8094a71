/*
 * Serves a fixed list of fragments as pager pages, each titled by the name of the library model at
 * the same position; destroyItem does nothing.
 */
package com.raldavan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.raldavan.model.instance.LibraryListModel;

import java.util.List;

public class LibraryTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Parallel to fragments: getPageTitle reads the entry at the page's position, so it needs at
     * least as many entries as there are pages.
     */
    private final List<LibraryListModel> libraries;

    public LibraryTabAdapter(FragmentManager fm, List<Fragment> fragments, List<LibraryListModel> libraries) {
        super(fm);
        this.fragments = fragments;
        this.libraries = libraries;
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
        return libraries.get(position).getName();
    }
}
