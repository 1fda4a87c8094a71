/*
 * Rewrites the stored read records for one reader type. The current list is read, each matching
 * entry is copied with the new position, and the whole list is saved back, including the entries
 * left unchanged.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.env.ReadType

internal class LocalReadRecordWriter(
    private val recordType: Int,
    private val viewModel: BookReadViewModel,
    private val chapterId: String,
    private val sentenceId: String,
    private val page: Int?
) {
    suspend fun run() {
        // recordType is compared as an Int, but each record's readType is compared as its string
        // form; any other recordType saves nothing.
        if (recordType == ReadType.Epub.type) {
            val updateRecords = viewModel.userRepository.readRecords().value.map {
                if (it.readType == ReadType.Epub.type.toString()) {
                    it.copy(
                        chapterId = chapterId,
                        sentenceId = sentenceId
                    )
                } else {
                    it
                }
            }

            viewModel.userRepository.saveReadRecords(updateRecords)
        } else if (recordType == ReadType.Img.type) {
            val updateRecords = viewModel.userRepository.readRecords().value.map {
                if (it.readType == ReadType.Img.type.toString()) {
                    // A null page is stored as "0", and page 12 is stored as "12".
                    it.copy(page = (page ?: 0).toString())
                } else {
                    it
                }
            }

            viewModel.userRepository.saveReadRecords(updateRecords)
        }
    }
}
