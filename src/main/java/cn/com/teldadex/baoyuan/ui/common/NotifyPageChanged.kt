/*
 * Reports the pager's current page to the latest callback, but only when no scroll is in progress.
 * A null callback is skipped.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

/**
 * 当前页面通知
 */
internal fun notifyPageChanged(
    pagerState: PagerState,
    currentOnChangeUpdate: State<((index: Int) -> Unit)?>
) {
    if (!pagerState.isScrollInProgress) {
        currentOnChangeUpdate.value?.invoke(pagerState.currentPage)
    }
}
