/*
 * Launches a category request for the current resource type only when the map has no entry for
 * that type or the entry is an empty list.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.remote.dto.CategoryInfo
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.launch

internal fun requestCategoryIfMissing(
    viewModel: ReadHomeViewModel,
    categoryMap: State<Map<ResourceType, List<CategoryInfo>>>,
    curType: State<ResourceType>,
) {
    if (categoryMap.value[curType.value].isNullOrEmpty()) {
        // The type is captured before launching, so the request uses this type even if curType
        // changes before the coroutine runs.
        val resourceType = curType.value
        viewModel.viewModelScope.launch {
            viewModel.requestCategory(resourceType)
        }
    }
}
