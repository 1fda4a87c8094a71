package com.raldavan.widget.recyclerviewpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives RecyclerViewPagerSetup the list's adapter and the item operations the swipe-away gesture
 * needs.
 */
public interface AdapterProvider<T> {

    RecyclerView.Adapter getAdapter();

    void removeItem(int position);

    void insertItem(int position, T item);

    /**
     * Whether items can be swiped away sideways.
     */
    default boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Told of a swiped-away item before it is removed.
     */
    default void onSwiped(int layoutPosition, int adapterPosition) {
    }
}
