/*
 * Single-method callback, onLoadMore, that a listener implements to load more items.
 */
package com.raldavan.widget.refresh;

public interface OnLoadMoreListener{
	/**
	 * 加载更多
	 */
	void onLoadMore();
}
