/*
 * Configures a RecyclerViewPager as a vertical, non-reversed list with spacing taken from
 * dimension resources, a 0.15 trigger offset and a zero fling factor, then attaches an
 * ItemTouchHelper and the adapter. setUp stores the pager in a field that bindAdapter reads, so
 * setUp must run first.
 */
package com.raldavan.widget.recyclerviewpager;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.teldadex.R;

public class RecyclerViewPagerSetup {
    private RecyclerViewPager recyclerViewPager;

    public RecyclerViewPagerSetup() {
        super();
    }

    public void setUp(Context context, RecyclerViewPager recyclerViewPager) {
        this.recyclerViewPager = recyclerViewPager;
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.recyclerViewPager.setLayoutManager(linearLayoutManager);
        int headerSpace = (int) context.getResources().getDimension(R.dimen.space_15);
        int topSpace = (int) context.getResources().getDimension(R.dimen.space_20);
        context.getResources().getDimension(R.dimen.space_30);
        // The same topSpace value is passed as both the first and the third argument, with
        // headerSpace as the second.
        SpaceItemDecoration space =
                new SpaceItemDecoration(topSpace, headerSpace, topSpace, 0);
        this.recyclerViewPager.addItemDecoration(space);
        this.recyclerViewPager.setTriggerOffset(0.15f);
        this.recyclerViewPager.setFlingFactor(0f);
        this.recyclerViewPager.setHasFixedSize(true);
        this.recyclerViewPager.setLongClickable(true);
    }

    /**
     * Attaches the ItemTouchHelper before setting the adapter. Both steps use the pager stored by
     * setUp, and the adapter itself comes from the provider's getAdapter().
     */
    public <T> void bindAdapter(AdapterProvider<T> adapter) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new
                ItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(this.recyclerViewPager);
        this.recyclerViewPager.setAdapter(adapter.getAdapter());
    }

}
