/*
 * Runs forever, moving the pager to the next page every six seconds until the calling coroutine is
 * cancelled.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

suspend fun bannerAutoScroll(
    pagerState: PagerState,
    pageCount: Int,
) {
    while (true) {
        delay(6000.milliseconds)
        // Wraps past the end: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
        val nextPage = (pagerState.currentPage + 1) % pageCount
        pagerState.scrollToPage(nextPage)
    }
}
