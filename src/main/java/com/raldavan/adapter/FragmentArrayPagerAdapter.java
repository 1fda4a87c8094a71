/*
 * Serves a fixed set of fragments to a view pager by index, taken from an array or from a list
 * that is copied into an array once at construction.
 */
package com.raldavan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentArrayPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	private final Fragment[] fragments;

	public FragmentArrayPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	// Pages are kept; nothing is destroyed.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	public FragmentArrayPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// toArray gives a new array, so later changes to the caller's list do not change the
		// pages.
		this.fragments = fragments.toArray(new Fragment[0]);
	}


}
