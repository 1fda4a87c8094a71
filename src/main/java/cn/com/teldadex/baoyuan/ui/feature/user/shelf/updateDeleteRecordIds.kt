/*
 * Marks record ids for deletion: select-all flags every record id on the shelf's page for one
 * resource type, and deselect clears every mark in the map.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shelf

import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.data.remote.dto.PageInfo
import cn.com.teldadex.baoyuan.env.ResourceType

internal fun updateDeleteRecordIds(
    delAll: Boolean,
    resourceListMap: SnapshotStateMap<BookShelfViewModel.ShelfType, List<Pair<ResourceType, PageInfo<IssueInfo>?>>>,
    shelfType: BookShelfViewModel.ShelfType,
    delRecordIdMap: MutableMap<String, Boolean>,
    resourceType: ResourceType
) {
    if (delAll) {
        // Items without a recordId are skipped, earlier marks are kept, and a missing page adds
        // nothing.
        resourceListMap[shelfType]
            ?.firstOrNull { it.first == resourceType }
            ?.second?.list
            ?.mapNotNull { it.recordId }
            ?.forEach { recordId -> delRecordIdMap[recordId] = true }
    } else {
        delRecordIdMap.clear()
    }
}
