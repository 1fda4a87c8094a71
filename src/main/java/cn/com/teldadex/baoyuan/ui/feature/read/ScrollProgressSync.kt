/*
 * Copies the scroll progress of one page's list into a Compose state, recomputing it whenever the
 * snapshot values it reads change.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

private suspend fun scrollProgressSync(
    lazyListStateMap: Map<Int, LazyListState>,
    pageIndex: Int,
    scrollThreshold: Int,
    scrollProgress: MutableState<Float>
) {
    // With no list state stored for this page, nothing happens; otherwise collection suspends
    // until the caller's coroutine is cancelled.
    lazyListStateMap[pageIndex]?.apply {
        snapshotFlow { this.pageScrollProgress(scrollThreshold) }
            .collect {
                scrollProgress.value = it
            }
    }
}
