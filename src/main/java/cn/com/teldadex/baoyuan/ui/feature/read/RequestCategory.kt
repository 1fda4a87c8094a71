/*
 * Launches loadCategories with the type's raw value and stores each delivered result in
 * categoryMap under that type.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.requestCategory(resourceType: ResourceType) {
    viewModelScope.launch {
        resourceProvider.loadCategories(resourceType.type) {
            // Adding the same ResourceType again replaces its earlier entry.
            categoryMap.update { maps ->
                maps + (resourceType to it)
            }
        }
    }
}
