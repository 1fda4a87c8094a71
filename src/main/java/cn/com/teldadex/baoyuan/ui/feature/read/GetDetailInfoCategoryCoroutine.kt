/*
 * Picks one category at random from a supplied list and requests the first page of resources in
 * that category.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import cn.com.teldadex.baoyuan.data.remote.dto.CategoryInfo
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlin.random.Random

internal class GetDetailInfoCategoryCoroutine(
    private val viewModel: BookDetailViewModel,
    private val resType: ResourceType,
) {

    suspend operator fun invoke(list: List<CategoryInfo>) {
        // An empty list sends no request, which also keeps Random.nextInt away from a zero bound,
        // where it would throw.
        if (list.isNotEmpty()) {
            // Load the first page of a randomly picked category
            val categoryId =
                list[Random.nextInt(list.size)].id ?: 0
            viewModel.resourceProvider.getResourceListByCategory(resType, categoryId, 1)
        }
    }
}
