/*
 * Runs a request and, only when it reports success, counts the shared countdown down from 60 each
 * second.
 */
package cn.com.teldadex.baoyuan.env

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * 调用 invoke，成功后开始 60 秒倒计时
 */
suspend fun msCodeCountdown(
    invoke: suspend () -> Boolean
) {
    if (invoke.invoke()) {
        MsCodeState.countdown.value = 60
        if (MsCodeState.countdown.value < 0) return
        delay(1000)
        // The value steps 60, 59, …, 0 a second apart, then reaches -1, which ends the loop.
        while (!MsCodeState.countdown.update { it - 1 }.run { MsCodeState.countdown.value < 0 }) { // 使用“非”使 value < 0 时停止循环
            delay(1000)
        }
    }
}
