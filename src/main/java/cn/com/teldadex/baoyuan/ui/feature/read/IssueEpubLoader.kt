/*
 * Loads one issue's Epub from the epub directory, where the file is named by issue id, then parses
 * it and publishes the book and its flattened contents to the view model. If the file is missing,
 * it is downloaded. If parsing fails, the file is deleted, an error is emitted, and the same
 * download runs.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.data.remote.dto.flat
import cn.com.teldadex.baoyuan.data.remote.dto.getEpubUrl
import cn.com.teldadex.baoyuan.env.AppEnv
import cn.com.teldadex.baoyuan.util.EpubDownloader
import cn.com.teldadex.reader.epub.model.el.NavPoint
import com.blankj.utilcode.util.FileUtils
import epubparser.EpubParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import java.io.File
import java.util.concurrent.CancellationException

/**
 * 一期 Epub 加载。本地文件存在时解析并发布目录;解析失败时删除文件并通过
 * [BookReadViewModel.errorFlow] 提示,随后重新下载。成功走 `catalogFlow` / `navFlow`。
 */
internal class IssueEpubLoader(
    private val issueInfo: IssueInfo,
    private val viewModel: BookReadViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        val targetFile = File(
            AppEnv.epubDir,
            "${issueInfo.issueId}.epub"
        )

        // runCatching is inline, so the return below leaves run itself, and a parsed local file
        // skips the download.
        runCatching {
            if (targetFile.exists()) {
                val epub = EpubParser.parse(
                    targetFile.path
                )
                val navPoints = mutableListOf<NavPoint>()
                epub.ncxDoc?.navMap?.let {
                    navPoints.addAll(
                        it
                    )
                }
                val flatNavPoints = mutableListOf<NavPoint>()
                navPoints.forEach {
                    flatNavPoints.addAll(
                        it.flat()
                    )
                }

                viewModel.catalogFlow.update { epub }
                viewModel.navFlow.update { flatNavPoints }
                return
            }
        }.onFailure {
            // Cancellation is rethrown here, so it never reaches the delete-and-report handler
            // below.
            if (it is CancellationException) throw it
            println("Throwable Error: $it")
        }.onFailure {
            FileUtils.delete(targetFile)
            viewModel.errorFlow.emit("资源加载失败,请稍后重试")
        }

        val downloader = EpubDownloader()

        // If download returns a null flow, nothing is collected and run simply ends.
        downloader.download(
            url = issueInfo.getEpubUrl(),
            target = targetFile
        )?.collect(EpubDownloadCollector(viewModel, targetFile, scope))
    }
}
