/*
 * Keeps the elapsed-realtime start of each monitored event in a concurrent map keyed by its label
 * list, so lists with equal contents share one entry.
 */
package cn.com.teldadex.crashlib

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 崩溃监控：按标签组记录监控事件的开始时刻
 */
object BkCrashMonitor {
    private const val TAG = "BkCrashMonitor"
    private val starts = ConcurrentHashMap<List<String>, Long>()

    /**
     * 记录一组标签的开始时刻，同一组标签再次记录时覆盖
     */
    suspend fun emit(labels: List<String>) {
        starts[labels] = SystemClock.elapsedRealtime()
        Log.d(TAG, "record start: $labels")
    }
}
