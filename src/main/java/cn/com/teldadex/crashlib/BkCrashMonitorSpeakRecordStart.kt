/*
 * Emits the speak-timeout label set through the monitor's emit.
 */
package cn.com.teldadex.crashlib

/**
 * 记录朗读超时
 */
private suspend inline fun BkCrashMonitor.speakRecordStart() {
    emit(
        Label.SPEAK_TIMEOUT.labels
    )
}
