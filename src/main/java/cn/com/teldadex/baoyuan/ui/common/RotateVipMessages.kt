/*
 * Advances currentIndex through messages every 3 seconds, wrapping back to 0 after the last, and
 * loops until its coroutine is cancelled.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * VIP 入口文案的轮播协程：每 3 秒切换到下一条。
 */
suspend fun rotateVipMessages(
    messages: List<String>,
    currentIndex: MutableIntState
) {
    delay(3000L)
    while (true) {
        currentIndex.intValue = (currentIndex.intValue + 1) % messages.size
        delay(3000L)
    }
}
