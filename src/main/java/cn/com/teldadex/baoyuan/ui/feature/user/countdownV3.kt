/*
 * Decrements a Compose state once per second, stopping at zero.
 */
package cn.com.teldadex.baoyuan.ui.feature.user

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 倒计时 */
private suspend fun countdownV3(timeLeft: MutableState<Int>) {
    // From 3, the state reads 2, 1, 0 over three seconds.
    while (timeLeft.value > 0) {
        delay(1000)
        timeLeft.value -= 1
    }
}
