/*
 * Waits for one press and release on the pointer input. If the gesture completes, it scrolls the
 * pager to a fixed page from a separate coroutine.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 等待点击完成后滚动到指定页面
 */
internal suspend fun AwaitPointerEventScope.awaitTapAndScroll(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int,
) {
    // The Initial pass sees the event before child handlers. Nothing is consumed here, so children
    // still receive it.
    awaitFirstDown(pass = PointerEventPass.Initial)
    val upOrCancel = waitForUpOrCancellation(pass = PointerEventPass.Initial)
    // A null result means the gesture was cancelled, so no scroll happens.
    if (upOrCancel != null) {
        // scrollToPage cannot run inside the restricted pointer scope, so it is launched in the
        // given coroutine scope.
        coroutineScope.launch {
            pagerState.scrollToPage(index)
        }
    }
}
