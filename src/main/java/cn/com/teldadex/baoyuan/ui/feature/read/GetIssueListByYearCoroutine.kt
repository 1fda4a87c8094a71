/*
 * Requests one resource's issue list for a given year from the view model's resource provider.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class GetIssueListByYearCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val year: String,
) {
    suspend operator fun invoke() {
        // The trailing arguments 1 and 100 are fixed, so every call sends the same two values
        // whatever the year.
        viewModel.resourceProvider.getIssueListByYear(
            resourceType,
            resourceId,
            year,
            1,
            100,
        )
    }
}
