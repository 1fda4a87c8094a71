/*
 * Jumps the pager straight to the given page, without animation.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToNextPage(pagerState: PagerState, nextPage: Int) {
    pagerState.scrollToPage(nextPage)
}
