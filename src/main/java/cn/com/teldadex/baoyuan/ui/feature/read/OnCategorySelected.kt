/*
 * Requests resources for the selected category under the current resource type, passing true.
 * Nothing is requested when the category or its id is null.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import cn.com.teldadex.baoyuan.data.remote.dto.CategoryInfo
import cn.com.teldadex.baoyuan.env.ResourceType

internal fun onCategorySelected(
    viewModel: ReadHomeViewModel,
    curCategoryInfo: CategoryInfo?,
    curType: State<ResourceType>,
) {
    if (null != curCategoryInfo && null != curCategoryInfo.id) {
        viewModel.requestCategoryResources(curType.value, curCategoryInfo.id, true)
    }
}
