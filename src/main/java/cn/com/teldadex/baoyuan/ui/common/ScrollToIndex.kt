/*
 * Jumps the pager straight to the given page without animation.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.pager.PagerState

/**
 * 滚动到指定的页面
 */
internal suspend fun scrollToIndex(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.scrollToPage(index)
}
