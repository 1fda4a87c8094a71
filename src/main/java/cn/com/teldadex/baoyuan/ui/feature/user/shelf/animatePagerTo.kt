/*
 * Jumps the pager straight to the given page index without animation.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerTo(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}
