/*
 * Passes index unchanged to the pager state's t member, with no range check here.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.t(index)
}
