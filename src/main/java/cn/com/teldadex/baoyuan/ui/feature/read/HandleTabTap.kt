/*
 * Turns one press-and-release on a tab into three effects: a pager scroll through
 * scrollPagerToPage, the view model's onTabSelected call, and an update of
 * AppUtil.currentResourceType mapped from the tab's menu type.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import cn.com.teldadex.baoyuan.data.remote.dto.MenuInfo
import cn.com.teldadex.baoyuan.env.ResourceType
import cn.com.teldadex.baoyuan.util.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Waits for a completed tap on a tab, then scrolls the pager to it and
 * publishes the tab's resource type.
 */
internal suspend fun AwaitPointerEventScope.handleTabTap(
    coroutineScope: CoroutineScope,
    viewModel: ReadHomeViewModel,
    tabList: List<MenuInfo>,
    index: Int,
    pagerState: PagerState,
) {
    // Both waits use the Initial pass, so this handler sees the pointer events before child
    // composables see them in the Main pass.
    awaitFirstDown(pass = PointerEventPass.Initial)
    val down =
        waitForUpOrCancellation(
            pass = PointerEventPass.Initial,
        )
    // waitForUpOrCancellation returns null when the gesture is cancelled, for example when it is
    // consumed elsewhere, and then nothing happens.
    if (null != down) {
        // The scroll runs in its own coroutine, so onTabSelected and the type update below do not
        // wait for it to finish.
        coroutineScope.launch {
            scrollPagerToPage(pagerState, index)
        }
        viewModel.onTabSelected()
        // Skips the type update when index is out of range; with index 3 and two tabs, the current
        // type stays as it was.
        if (tabList.size > index) {
            val menuInfo = tabList[index]
            val type = menuInfo.type
            AppUtil.currentResourceType.update {
                ResourceType.fromType(type)
            }
        }
    }
}
