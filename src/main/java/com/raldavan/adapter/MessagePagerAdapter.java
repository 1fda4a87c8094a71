/*
 * Serves message fragments as pager pages whose titles embed live counts. Page 0 must be a
 * MessageNoticeFragment and page 1 a MessageRecommendFragment, because getPageTitle casts them to
 * read their list sizes.
 */
package com.raldavan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.raldavan.base.BaseNavFragment;
import com.raldavan.fragment.MessageNoticeFragment;
import com.raldavan.fragment.MessageRecommendFragment;

import java.util.List;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    private final List<BaseNavFragment> fragments;
    private final List<String> titles;

    public MessagePagerAdapter(FragmentManager fm, List<BaseNavFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public BaseNavFragment getItem(int position) {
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
        if (position == 0) {
            // Every "n" character in the title is replaced by the count, so a title of "Msg(n)"
            // with 3 notices reads "Msg(3)"; any other lowercase n in the title is replaced as
            // well. Positions past 1 get an empty title.
            return titles.get(position).replace("n", ((MessageNoticeFragment) fragments.get(position)).noticeMessages.size() + "");
        } else if (position == 1) {
            return titles.get(position).replace("n", ((MessageRecommendFragment) fragments.get(position)).recommendList.size() + "");
        } else {
            return "";
        }
    }
}
