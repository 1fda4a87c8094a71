/*
 * Asks the resource provider for the past-year list of one resource; any result is discarded here.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** 过期年份列表请求。 */
internal class PastYearListLoader(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val resourceId: String
) {
    suspend fun run() {
        viewModel.resourceProvider.fetchPastYears(
            resourceType = resourceType,
            resourceId = resourceId
        )
    }
}
