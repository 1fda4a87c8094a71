/*
 * Callback contract with one hook for refreshing and one for loading more.
 */
package com.raldavan.event;

public interface LoadEvent {

    void onRefreshing();

    void onLoadMore();
}
