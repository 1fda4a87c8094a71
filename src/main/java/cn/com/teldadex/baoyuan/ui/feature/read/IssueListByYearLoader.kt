/*
 * Requests the issues of one resource for one year as a single page, page 1 with up to 100
 * entries; no later page is requested here.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** 按年拉期列表。 */
internal class IssueListByYearLoader(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val year: String
) {
    suspend fun run() {
        viewModel.resourceProvider.fetchIssuesByYear(
            resourceType = resourceType,
            resourceId = resourceId,
            year = year,
            page = 1,
            pageSize = 100
        )
    }
}
