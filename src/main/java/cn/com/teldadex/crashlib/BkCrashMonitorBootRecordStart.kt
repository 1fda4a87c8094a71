/*
 * Emits the boot-timeout label set through the monitor's emit.
 */
package cn.com.teldadex.crashlib

/**
 * 记录启动超时
 */
private suspend inline fun BkCrashMonitor.bootRecordStart() {
    emit(
        Label.BOOT_TIMEOUT.labels
    )
}
