/*
 * Jumps to the initial page only when it is a valid tab index. Otherwise the pager stays where it
 * is.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.pager.PagerState

/**
 * 滚动到指定的页面
 */
internal suspend fun scrollToInitialPage(
    initialPage: Int,
    tabList: List<Any>,
    pagerState: PagerState,
) {
    if (initialPage in tabList.indices) {
        pagerState.scrollToPage(initialPage)
    }
}
