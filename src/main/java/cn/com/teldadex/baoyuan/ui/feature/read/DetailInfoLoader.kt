/*
 * Runs three calls for one issue in a fixed order, each awaited before the next begins.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

/** 详情请求:缓存资源详情 → 拉期详情 → 保存期详情。 */
internal class DetailInfoLoader(
    private val viewModel: BookReadViewModel,
    private val resourceType: Int,
    private val resourceId: String,
    private val issueId: String
) {
    /**
     * An exception thrown by any step propagates out of run and the remaining steps do not run;
     * the fetched issue detail is not used here.
     */
    suspend fun run() {
        viewModel.userRepository.cacheResourceDetail(
            resourceType = resourceType,
            resourceId = resourceId,
            issueId = issueId
        )
        viewModel.resourceProvider.fetchIssueDetail(
            resourceType = resourceType,
            issueId = issueId
        )
        viewModel.userRepository.saveIssueDetail(
            isInit = 2,
            resourceType = resourceType,
            resourceId = resourceId,
            issueId = issueId
        )
    }
}
