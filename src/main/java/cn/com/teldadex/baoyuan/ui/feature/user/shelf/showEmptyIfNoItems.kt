/*
 * Turns on the empty state for a shelf type when its page for the given resource type has no
 * items.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.data.remote.dto.PageInfo
import cn.com.teldadex.baoyuan.env.ResourceType

internal fun showEmptyIfNoItems(
    resourceListMap: SnapshotStateMap<BookShelfViewModel.ShelfType, List<Pair<ResourceType, PageInfo<IssueInfo>?>>>,
    shelfType: BookShelfViewModel.ShelfType,
    viewmodel: BookShelfViewModel,
    resourceType: ResourceType
) {
    // A missing shelf entry, resource pair, page or list all count as empty, and a non-empty list
    // leaves the state as it is.
    val list = resourceListMap[shelfType]
        ?.firstOrNull { it.first == resourceType }
        ?.second
        ?.list
        .orEmpty()
    if (list.isEmpty()) {
        viewmodel.showEmptyState(shelfType, true)
    }
}
