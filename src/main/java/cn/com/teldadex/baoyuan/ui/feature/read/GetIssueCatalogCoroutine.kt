/*
 * Requests one issue's catalog from the resource provider, which takes format before issueId,
 * unlike the constructor order.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

internal class GetIssueCatalogCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val issueId: String,
    private val format: Int,
) {
    suspend operator fun invoke() {
        viewModel.resourceProvider.getIssueCatalog(resourceType, format, issueId)
    }
}
