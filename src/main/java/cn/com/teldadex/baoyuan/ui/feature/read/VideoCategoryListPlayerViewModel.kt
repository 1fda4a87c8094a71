/*
 * Loads category resources through ResourceProvider page by page and publishes them, with a load
 * status, as state flows. Each request runs in viewModelScope: it sets the status, fetches the
 * requested pages, copies the provider's list for the type into the map, then marks the load as
 * ended.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.data.provider.ResourceProvider
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 *@Description 分类视频列表视图模型
 */
class VideoCategoryListPlayerViewModel(private val resourceProvider: ResourceProvider) : ViewModel() {
    var loadTypeFlow = MutableStateFlow(LoadType.LOAD_NO_DATA)

    /**
     * The next page number to load. It is reset to 1 on refresh and advanced once per requested
     * page, even for ALL.
     */
    private var currentPage: Int = 0
    var resourceMapFlow = MutableStateFlow<Map<ResourceType, List<Any>>>(mapOf())

    fun requestResourceByCategoryId(
        isRest: Boolean,
        page: Int = 1,
        resourceType: ResourceType,
        categoryId: Int
    ) {
        viewModelScope.launch {
            if (isRest) {
                loadTypeFlow.update {
                    LoadType.LOAD_REFRESH
                }
            } else {
                // Without a reset, the status stays LOAD_NO_DATA if nothing has loaded yet, and
                // otherwise becomes LOAD_MORE.
                if (loadTypeFlow.value != LoadType.LOAD_NO_DATA) {
                    loadTypeFlow.update {
                        LoadType.LOAD_MORE
                    }
                }
            }
            if (isRest) currentPage = 1
            // For example, a refresh with page 3 loads pages 1, 2 and 3 and leaves currentPage at
            // 4.
            for (it in 0 until page) {
                if (resourceType != ResourceType.ALL) {
                    resourceProvider.loadResources(resourceType, categoryId, currentPage)
                }
                currentPage++
            }
            val data = when (resourceType) {
                ResourceType.ALL -> emptyList<Any>()
                ResourceType.ISSUE -> resourceProvider.issueList.value
                ResourceType.BOOK -> resourceProvider.issueList.value
                ResourceType.VIDEO -> resourceProvider.videoList.value
                ResourceType.BOKE -> resourceProvider.bokeList.value
            }
            resourceMapFlow.update {
                // Only this type's entry is replaced, so the other types keep their lists.
                it + Pair(resourceType, data)
            }
            loadTypeFlow.update {
                LoadType.LOAD_END
            }
        }
    }
}
