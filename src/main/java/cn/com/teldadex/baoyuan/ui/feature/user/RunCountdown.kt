/*
 * Counts the shared timer state down by one each second, stopping at zero.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun runCountdown(timeLeft: MutableState<Int>) {
    // A start value of zero or below returns at once.
    while (timeLeft.value > 0) {
        delay(1000L)
        timeLeft.value -= 1
    }
}
