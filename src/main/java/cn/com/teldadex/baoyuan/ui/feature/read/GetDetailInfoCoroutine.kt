/*
 * Loads one issue's info, then requests the category list and passes each delivered list to
 * GetDetailInfoCategoryCoroutine, which fetches a random category's first page.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.env.ResourceType

internal class GetDetailInfoCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resourceType: Int,
    private val issueId: String,
) {

    suspend operator fun invoke() {
        val resType = ResourceType.fromValue(resourceType)
        viewModel.resourceProvider.loadIssueInfo(
            resourceType,
            issueId,
        )
        // The callback reuses the ResourceType resolved above instead of converting resourceType
        // again each time a list arrives.
        viewModel.resourceProvider.getCategoryList(resourceType) { list ->
            GetDetailInfoCategoryCoroutine(viewModel, resType).invoke(list)
        }
    }
}
