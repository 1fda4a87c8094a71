/*
 * Downloads the upgrade APK from upgradeInfo.url into apkFile and drives the caller's Compose
 * state from the downloader's event flow. Progress events update progress; completion and error
 * both call onCancel, and completion then invokes installAppLauncher.
 */
package cn.com.teldadex.baoyuan.ui.common

import androidx.compose.runtime.MutableState
import cn.com.teldadex.baoyuan.data.remote.dto.UpgradeInfo
import cn.com.teldadex.baoyuan.util.EpubDownloader
import java.io.File

/**
 * 版本升级时的 APK 下载协程；仅在显示下载进度时开始下载。
 */
suspend fun downloadUpgradeApk(
    upgradeInfo: UpgradeInfo,
    apkFile: File,
    isShowDownloadProgress: MutableState<Boolean>,
    onCancel: () -> Unit,
    installAppLauncher: () -> Unit,
    progress: MutableState<Float>
) {
    if (!isShowDownloadProgress.value) return
    val downloader = EpubDownloader()
    // If download returns null, nothing is collected and the function returns without calling
    // either callback.
    downloader.download(upgradeInfo.url, apkFile)?.collect { event ->
        when (event) {
            is EpubDownloader.DownloadEvent.Complete -> {
                onCancel()
                event.file.let {
                    installAppLauncher.invoke()
                }
            }

            is EpubDownloader.DownloadEvent.Error -> {
                onCancel()
            }

            EpubDownloader.DownloadEvent.None -> {}
            is EpubDownloader.DownloadEvent.Progress -> {
                progress.value = event.progress
            }
        }
    }
}
