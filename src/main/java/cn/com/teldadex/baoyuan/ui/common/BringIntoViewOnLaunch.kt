/*
 * Scrolls the current page's requester into view when the pager is relaunched. The first call only
 * clears the first-launch flag. Later calls do nothing when the feature is disabled or no
 * requesters are given.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

/**
 * 保持重新启动的时候Pager 进入选定的Page
 */
internal suspend fun bringIntoViewOnLaunch(
    enableBringIntoView: Boolean,
    requesters: List<@JvmSuppressWildcards BringIntoViewRequester>,
    isFirstLaunch: MutableState<Boolean>,
    pagerState: PagerState
) {
    // 首次启动时不进行滚动
    if (isFirstLaunch.value) {
        isFirstLaunch.value = false
        return
    }

    if (!enableBringIntoView || requesters.isEmpty()) {
        return
    }

    // [BringIntoViewRequester] 异常捕获
    try {
        // 先让出执行
        yield()
        // getOrNull means a current page past the end of the list does nothing.
        requesters.getOrNull(pagerState.currentPage)?.bringIntoView()
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being printed.
        throw e
    } catch (e: Throwable) {
        // BringIntoViewRequester 出错时只打印错误
        println("Throwable Error: $e")
    }
}
