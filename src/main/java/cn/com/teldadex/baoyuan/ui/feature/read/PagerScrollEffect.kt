/*
 * Jumps the pager straight to the given page without animation, suspending until done.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState

suspend fun pagerScrollEffect(
    pagerState: PagerState,
    nextPage: Int
) {
    pagerState.scrollToPage(nextPage)
}
