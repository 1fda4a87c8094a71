package com.raldavan.widget.recyclerviewpager;

/**
 * Adapter of a RecyclerViewPager, one item per page.
 */
public interface PagerItemAdapter<T> extends AdapterProvider<T> {

    /**
     * Whether the current page lets a pull refresh the pager.
     */
    default boolean isRefreshEnabled() {
        return true;
    }

    default void onPageSelected(int oldPosition, int newPosition) {
    }
}
