/*
 * Requests one 24-item page of a type's resources in a category, and tracks paging in page and
 * loadType. The callback given to loadResources advances page, copies the provider's current list
 * for the type into resourceMap, then sets loadType from the size of the delivered page.
 */
package cn.com.teldadex.baoyuan.ui.feature.read

import androidx.lifecycle.viewModelScope
import cn.com.teldadex.baoyuan.data.LoadType
import cn.com.teldadex.baoyuan.env.ResourceType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ReadHomeViewModel.requestResourceByCategoryId(
    isRest: Boolean, resourceType: ResourceType, categoryId: Int
) {
    viewModelScope.launch {
        // On a non-reset call, a LOAD_NO_DATA state is kept as it is rather than switched to
        // LOAD_MORE.
        if (isRest) {
            loadType.update { LoadType.LOAD_REFRESH }
        } else if (loadType.value != LoadType.LOAD_NO_DATA) {
            loadType.update { LoadType.LOAD_MORE }
        }
        if (isRest) {
            page = 1
        }
        // page advances only inside this callback, so a load that never invokes it leaves page
        // unchanged for the next request.
        val onDataBack: suspend (List<Any>) -> Unit = { resources ->
            page++
            val value: List<Any> = when (resourceType) {
                // ALL never reaches this callback, because the dispatch below makes no load for
                // it.
                ResourceType.ALL -> emptyList()
                ResourceType.ISSUE -> resourceProvider.issueAndBookResources().value

                ResourceType.BOOK -> resourceProvider.issueAndBookResources().value

                ResourceType.VIDEO -> resourceProvider.videoResources().value

                ResourceType.BOKE -> resourceProvider.bokeResources().value
            }
            resourceMap.update { it + (resourceType to value) }
            delay(100)
            // A full page holds 24 items; anything shorter means there is no more data
            loadType.update {
                when (resources.size) {
                    // For example, 24 delivered items give LOAD_END, and 10 or 0 give
                    // LOAD_NO_DATA.
                    24 -> LoadType.LOAD_END
                    else -> LoadType.LOAD_NO_DATA
                }
            }
        }
        // Every type except ALL makes the same call with the current page, which is 1 after a
        // reset.
        when (resourceType) {
            ResourceType.ALL -> {}
            ResourceType.ISSUE -> resourceProvider.loadResources(
                resourceType, categoryId, page, 24, onDataBack
            )

            ResourceType.BOOK -> resourceProvider.loadResources(
                resourceType, categoryId, page, 24, onDataBack
            )

            ResourceType.VIDEO -> resourceProvider.loadResources(
                resourceType, categoryId, page, 24, onDataBack
            )

            ResourceType.BOKE -> resourceProvider.loadResources(
                resourceType, categoryId, page, 24, onDataBack
            )
        }
    }
}
