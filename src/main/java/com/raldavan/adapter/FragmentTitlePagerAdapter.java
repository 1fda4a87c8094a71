/*
 * Serves fragments to a view pager from a list and gives each page a tab title from a second list
 * at the same index.
 */
package com.raldavan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	private final List<Fragment> fragments;
	private final List<String> titles;

	/**
	 * Both lists are kept by reference, and titles needs at least as many entries as fragments,
	 * because getCount uses only the fragment list.
	 */
	public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	// Pages are kept; nothing is destroyed.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
