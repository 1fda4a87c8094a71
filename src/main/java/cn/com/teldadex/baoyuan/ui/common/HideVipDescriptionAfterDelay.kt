/*
 * Waits three seconds, then collapses the expanded state. If the coroutine is cancelled during the
 * wait, the state stays expanded.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.runtime.MutableState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * 延迟执行并且收起对应的等级 VIP 的文字内容
 */
internal suspend fun hideVipDescriptionAfterDelay(
    isExpanded: MutableState<Boolean>
) {
    delay(3000.toDuration(DurationUnit.MILLISECONDS))
    isExpanded.value = false
}
