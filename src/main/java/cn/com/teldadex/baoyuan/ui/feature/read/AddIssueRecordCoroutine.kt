/*
 * Creates a record on the server through the view model's user repository and, when that call
 * yields a record id, saves it locally as a single collected entry for the same resource.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.CollectedInfo

internal class AddIssueRecordCoroutine(
    private val viewModel: BookDetailViewModel,
    private val recordType: Int,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String,
) {
    suspend operator fun invoke() {
        viewModel.userRepository
            .addRecord(
                createRecordType = recordType,
                resourceType = resourceType,
                resourceId = resourceId,
                issueId = issueId,
            )
            .getOrNull()?.recordId
            ?.let {
                // Runs only when addRecord succeeds with a non-null recordId, so a failed result
                // or missing id skips the local save; the stored entry always uses recordType 1,
                // not the constructor's recordType.
                viewModel.userRepository.saveCollectedInfo(
                    listOf(
                        CollectedInfo(
                            id = it,
                            recordType = 1,
                            resourceType = resourceType,
                            resourceId = resourceId,
                        ),
                    ),
                    true,
                )
            }
    }
}
