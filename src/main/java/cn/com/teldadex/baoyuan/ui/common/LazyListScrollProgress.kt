/*
 * Maps the lazy list's scroll position to a progress value no greater than 1 and passes each
 * non-null value to onProgress.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * 监听列表滚动位置，换算为进度后回调 [onProgress]。
 */
suspend fun collectLazyListScrollProgress(
    lazyListState: LazyListState,
    scrollThreshold: Int,
    onProgress: (progress: Float) -> Unit
) = snapshotFlow {
    val (index, offsetWithinItem) =
        if (lazyListState.layoutInfo.visibleItemsInfo.size <= scrollThreshold) {
            // When at most scrollThreshold items are visible, index 1 with offset 1 gives a ratio
            // above 1 if item 1 is visible, so progress reports 1.
            Pair(1, 1f)
        } else {
            Pair(lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset.toFloat())
        }
    val itemSize =
        lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.size?.toFloat()
            ?: return@snapshotFlow null
    // Index 0, offset 30 and item size 120 give 0.25; any later index already reaches 1.
    val previousItemsScrolledDistance = (itemSize * index).toDouble()
    ((previousItemsScrolledDistance + offsetWithinItem) / itemSize).toFloat()
        .takeIf { it <= 1f } ?: 1.0f
}.collect { progress ->
    progress?.let { onProgress(it) }
}
