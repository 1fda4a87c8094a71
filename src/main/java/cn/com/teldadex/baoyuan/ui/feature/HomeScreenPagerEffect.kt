/*
 * Compares the pager state's d.a() with the ordinal of the requested HomeNavType and, when they
 * differ, passes that ordinal to t.
 */
package cn.com.teldadex.baoyuan.ui.feature

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.env.HomeNavType

internal suspend fun homeScreenPagerEffect(pagerState: PagerState, shiftHomeTab: State<HomeNavType>) {
        if (pagerState.d.a() != shiftHomeTab.value.ordinal) {
            pagerState.t(shiftHomeTab.value.ordinal)
        }
    }
