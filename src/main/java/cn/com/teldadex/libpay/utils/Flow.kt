/*
 * Adds a flow operator that drops a value equal to the last emitted one if it arrives within
 * durationMillis of that emission.
 */
package cn.com.teldadex.libpay.utils

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.throttleSameValue(durationMillis: Long): Flow<T> {
    return flow {
        var last: Any? = ThrottleSentinel.UNSET
        var lastTime = 0L
        collect { value ->
            // 在 durationMillis 内丢弃与上一次相同的值
            val now = SystemClock.elapsedRealtime()
            val prev = last
            // Dropped repeats leave lastTime unchanged, so the window always counts from the last
            // emission.
            if (prev != ThrottleSentinel.UNSET && prev == value && now - lastTime < durationMillis) {
                return@collect
            }
            last = value
            lastTime = now
            emit(value)
        }
    }
}
