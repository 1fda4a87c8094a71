/*
 * Moves the local read-record update onto Dispatchers.IO and hands it, with the same arguments, to
 * LocalReadRecordWriter; the caller suspends until the write finishes.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程更新本地阅读记录。 */
internal class LocalReadRecordUpdater(
    private val recordType: Int,
    private val viewModel: BookReadViewModel,
    private val chapterId: String,
    private val sentenceId: String,
    private val page: Int?
) {
    suspend fun run() = withContext(
        Dispatchers.IO
    ) {
        LocalReadRecordWriter(
            recordType = recordType,
            viewModel = viewModel,
            chapterId = chapterId,
            sentenceId = sentenceId,
            page = page
        ).run()
    }
}
