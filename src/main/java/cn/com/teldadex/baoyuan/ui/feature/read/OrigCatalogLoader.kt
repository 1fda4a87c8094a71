/*
 * Requests the original-page catalog for one issue, always with listId 1; the result is not used
 * here.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** 原版图目录请求。 */
internal class OrigCatalogLoader(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val issueId: String
) {
    suspend fun run() {
        viewModel.resourceProvider.fetchOrigCatalog(
            resourceType = resourceType,
            listId = 1,
            issueId = issueId
        )
    }
}
