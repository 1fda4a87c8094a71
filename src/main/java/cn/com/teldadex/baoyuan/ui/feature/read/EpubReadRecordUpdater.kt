/*
 * Passes an Epub reading position, given as chapter and sentence ids for one issue of a resource,
 * to the user repository in a single suspending call.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** Epub 阅读记录上报。 */
internal class EpubReadRecordUpdater(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String,
    private val chapterId: String,
    private val sentenceId: String
) {
    suspend fun run() {
        viewModel.userRepository.saveEpubReadRecord(
            resourceId = resourceId,
            issueId = issueId,
            chapterId = chapterId,
            sentenceId = sentenceId,
            resourceType = resourceType
        )
    }
}
