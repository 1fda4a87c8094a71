/*
 * Removes a record on the server through the user repository and, only when that call reports
 * success, deletes the same record id from local storage.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class RemoveIssueRecordCoroutine(
    private val viewModel: BookDetailViewModel,
    private val recordType: Int,
    private val resourceType: Int,
    private val recordId: String,
    private val delAll: String,
) {
    suspend operator fun invoke() {
        viewModel.userRepository
            .removeRecord(
                createRecordType = recordType,
                resourceType = resourceType,
                recordId = recordId,
                delAll = delAll,
            ).let {
                // A false result leaves the local record in place, so a failed server removal does
                // not drop the local copy.
                if (it) {
                    viewModel.userRepository.deleteRecordById(recordId)
                }
            }
    }
}
