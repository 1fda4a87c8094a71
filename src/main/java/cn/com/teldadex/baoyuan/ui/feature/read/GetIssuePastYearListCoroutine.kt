/*
 * Makes one suspending request to the resource provider for a resource's past-year issue list,
 * identified by type and id.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class GetIssuePastYearListCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val resourceId: String,
) {
    suspend operator fun invoke() {
        viewModel.resourceProvider.getIssuePastYearList(
            resourceType,
            resourceId,
        )
    }
}
