/*
 * Calls the latest load-more callback whenever the current page changes to one near the end.
 */
package cn.com.teldadex.baoyuan.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * 加载更多的协程监听Pager
 */
suspend fun observeBottomReachedPager(
    pagerState: PagerState,
    buffer: Int,
    currentOnLoadMore: State<() -> Unit>
) {
    snapshotFlow {
        pagerState.currentPage
    }.collect{
        // With 10 pages and buffer 2, pages 7 through 9 trigger a load.
        if (it >= pagerState.pageCount - buffer - 1) currentOnLoadMore.value.invoke()
    }
}
