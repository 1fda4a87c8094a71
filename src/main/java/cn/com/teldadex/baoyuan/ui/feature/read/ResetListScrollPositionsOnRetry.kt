/*
 * Makes the same three calls as resetListScrollPositions, in the same order: i(0) on the book
 * grid, j(0) on the boke list, then i(0) on the video staggered grid.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal suspend fun resetListScrollPositionsOnRetry(
    lazyBookListState: LazyGridState,
    lazyBokeListState: LazyListState,
    lazyVideoStaggeredListState: LazyStaggeredGridState,
) {
    lazyBookListState.i(0)
    lazyBokeListState.j(0)
    lazyVideoStaggeredListState.i(0)
}
