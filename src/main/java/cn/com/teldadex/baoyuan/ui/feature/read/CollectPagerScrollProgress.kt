/*
 * Turns one page's list scroll position into a 0–1 value in scrollProgress, suspending to keep it
 * updated while the list scrolls.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

suspend fun collectPagerScrollProgress(
    lazyListStateMap: Map<Int, LazyListState>,
    pageIndex: Int,
    threshold: Int,
    scrollProgress: MutableState<Float>,
) {
    // A page with no state in the map returns at once and leaves scrollProgress unchanged.
    lazyListStateMap[pageIndex]?.let {
        snapshotFlow {
            // Progress goes from 0 to 1 over the first threshold pixels of scrolling
            if (it.firstVisibleItemIndex > 0) {
                // Once the first item has scrolled past, offset no longer matters; on item 0 with
                // threshold 200, offset 50 gives 0.25.
                1f
            } else {
                (it.firstVisibleItemScrollOffset.toFloat() / threshold).coerceIn(0f, 1f)
            }
        }.collect { progress ->
            scrollProgress.value = progress
        }
    }
}
