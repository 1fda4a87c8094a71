/*
 * Serves the home pages from a list of pairs, each holding a fragment and a (title, icon resource
 * id) pair, and builds the bottom tab view for each index. A fragment matches a pager view only
 * when that view is the fragment's root view. saveState returns null, so the adapter hands the
 * pager no saved state.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.teldadex.R;

import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.widget.MyBadgeView;

import java.util.List;

public class HomeBottomPagerAdapter extends FragmentPagerAdapter {

    /**
     * A single badge is shared by the adapter, and each createTabView call for the last index
     * points it at that tab's update view again.
     */
    public MyBadgeView badgeView = new MyBadgeView(AppHelper.appContext);
    private final Context context;
    private final List<Pair<BaseNavFragment, Pair<String, Integer>>> items;

    public HomeBottomPagerAdapter(FragmentManager fm, Context context, List<Pair<BaseNavFragment, Pair<String, Integer>>> items) {
        super(fm);
        this.context = context;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).first;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((Fragment) o).getView();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).second.first;
    }

    public View createTabView(int index) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.item_home_bottom, null);
        // Each tab is a third of the screen width whatever the tab count: on a display 1080 pixels
        // wide every tab is 360 pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        tabView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        AppCompatImageView imageView = tabView.findViewById(R.id.item_home_imageview);
        TextView textView = tabView.findViewById(R.id.item_home_textview);
        // The icon resource id and the title both come from the inner pair of the item at this
        // index.
        imageView.setImageResource(items.get(index).second.second);
        textView.setText(items.get(index).second.first);
        // Only the last tab carries the badge
        ImageView update = tabView.findViewById(R.id.item_home_update);
        if (index == items.size() - 1) {
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            badgeView.setTargetView(update);
            update.setVisibility(View.VISIBLE);
        }
        return tabView;
    }
}
